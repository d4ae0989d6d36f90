/*
 * Binds MZVideoFlowFragment's views with ButterKnife. inject looks up each required view in
 * source, assigns it to the matching fragment field and wires the shooting, more and retry buttons
 * to the fragment's click methods. reset clears those fields again. inject must run after the
 * layout is inflated, since every lookup is required, and ButterKnife.inject in onCreateView
 * reaches it before any field is used.
 */
package tv.douyu.nf.fragment.mz;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MZVideoFlowFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZVideoFlowFragment target, Object source) {
        // The last argument names the field in the error findRequiredView raises when the id is
        // missing from the layout.
        target.ptrFrame = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
        // This id is taken from another package's R class, so the inflated layout must contain a
        // view with exactly that id.
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, com.evmeto.yuba.R.id.recycler_view, "field 'recyclerView'");
        target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
        target.emptyMessage = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.loadingView = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.loadFailedView = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailedView'");
        target.loadEmptyView = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmptyView'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_shooting, "field 'btnShooting' and method 'clickShootingBtn'");
        target.btnShooting = (FrameLayout) view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, so a quick double tap reaches clickShootingBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShootingBtn();
            }
        });
        // more and retry are bound only for their click handlers and have no fragment field, which
        // is why reset does not touch them.
        view = finder.findRequiredView(source, R.id.more, "method 'errorMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorMore();
            }
        });
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
    }

    /**
     * Nulls every bound field so the fragment stops referencing the old view hierarchy; the click
     * listeners stay attached to the views themselves.
     */
    public static void reset(MZVideoFlowFragment target) {
        target.ptrFrame = null;
        target.recyclerView = null;
        target.errorMessage = null;
        target.emptyMessage = null;
        target.loadingView = null;
        target.loadFailedView = null;
        target.loadEmptyView = null;
        target.btnShooting = null;
    }
}
