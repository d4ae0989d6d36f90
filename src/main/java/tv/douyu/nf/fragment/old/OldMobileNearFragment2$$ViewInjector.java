/*
 * Binds OldMobileNearFragment2's views and click handler to its layout, and clears them again.
 * inject runs the PullRefreshFragment binding, then finds the list and permission views by id and
 * gives hot_reco_btn a debounced listener that calls emptyRetry. reset undoes the parent binding
 * and nulls both fields.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector;

public class OldMobileNearFragment2$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OldMobileNearFragment2 target, Object source) {
        // The parent binding runs first, so inherited fields are set before this class's own.
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recycler_mobile_near, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
        target.npPermission = view;
        view = finder.findRequiredView(source, R.id.hot_reco_btn, "method 'emptyRetry'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.emptyRetry();
                    }
                });
    }

    public static void reset(OldMobileNearFragment2 target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        // Only the two fields are cleared; the listener set on hot_reco_btn stays on that view.
        target.recyclerView = null;
        target.npPermission = null;
    }
}
