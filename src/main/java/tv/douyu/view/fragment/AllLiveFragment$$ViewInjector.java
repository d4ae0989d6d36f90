/*
 * Binds the pull-to-refresh list with id live_list_gv into AllLiveFragment's field, failing if
 * that view is missing; reset clears the field again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AllLiveFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AllLiveFragment target, Object source) {
        target.mPullRefreshGridView = (PullToRefreshListView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    }

    public static void reset(AllLiveFragment target) {
        target.mPullRefreshGridView = null;
    }
}
