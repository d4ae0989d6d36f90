/*
 * Binds AllSecondLevelFragment's injected fields to views found in source and hooks the more and
 * retry labels to errorMore and retry. Every lookup is required, so a layout missing any of these
 * ids fails binding with an exception; reset nulls every field again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AllSecondLevelFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.AllSecondLevelFragment target, Object source) {
        target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        View view;
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView) view;
        // A debounced listener, so rapid repeated taps on the label do not each run the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errorMore();
            }
        });
        view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        // Also debounced, so a quick double tap does not start two loads at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.emptyView = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyView'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        // The grid id comes from the bridge library's R class, not the app's.
        target.gridView = (GridView) finder.findRequiredView(source, com.evmeto.bridge.R.id.gridview, "field 'gridView'");
    }

    public static void reset(AllSecondLevelFragment target) {
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.loading = null;
        target.emptyView = null;
        target.loadFailed = null;
        target.gridView = null;
    }
}
