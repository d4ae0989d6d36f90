/*
 * Binds the vertical live fragment's only injected view, its pull-to-refresh list, and clears that
 * field again on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VerticalLiveFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final VerticalLiveFragment target, Object source) {
        // The lookup is required, so a layout without this id fails at injection time.
        target.mPullRefreshGridView = (PullToRefreshListView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    }

    public static void reset(VerticalLiveFragment target) {
        target.mPullRefreshGridView = null;
    }
}
