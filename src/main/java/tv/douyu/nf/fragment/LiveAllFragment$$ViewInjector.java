/*
 * Binds LiveAllFragment's views after the PullRefreshFragment bindings. inject fills the recycler
 * view field and sends debounced clicks on the retry view to retry(). reset clears the superclass
 * fields before it nulls recyclerView.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveAllFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveAllFragment target, Object source) {
        // The superclass views are bound first, so the fields inherited from PullRefreshFragment
        // are set before this class's own.
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_all_recycler_view, "field 'recyclerView'");
        View view;
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.retry();
                    }
                });
    }

    public static void reset(LiveAllFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.recyclerView = null;
    }
}
