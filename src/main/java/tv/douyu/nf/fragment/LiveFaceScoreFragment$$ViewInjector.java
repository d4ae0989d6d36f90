/*
 * Binds the fragment's views from the inflated layout and releases them again. inject first runs
 * the PullRefreshFragment binder, then finds each required view by id, casts it and stores it in
 * the matching field of the target. It also routes clicks on the retry view to target.retry().
 * reset mirrors this order: parent first, then each field set to null.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.yuba.R;

public class LiveFaceScoreFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveFaceScoreFragment target, Object source) {
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, air.tv.douyu.king.R.id.empty_message, "field 'empty_message'");
        target.empty_message = (TextView) view;
        view = finder.findRequiredView(source, air.tv.douyu.king.R.id.empty_retry, "field 'empty_retry'");
        target.empty_retry = (TextView) view;
        view = finder.findRequiredView(source, air.tv.douyu.king.R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        // The debouncing listener drops clicks that follow in quick succession, so a double tap
        // sends only one retry request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
    }

    public static void reset(tv.douyu.nf.fragment.LiveFaceScoreFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        // Clearing these fields after the view is destroyed keeps the fragment from holding
        // detached views.
        target.recyclerView = null;
        target.empty_message = null;
        target.empty_retry = null;
        target.retry = null;
    }
}
