/*
 * Binds R.id.follow_list_view from the inflated source into FollowOnlineFragment's list field;
 * findRequiredView fails, naming the quoted field, if the view is absent, and reset nulls the
 * field.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FollowOnlineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowOnlineFragment target, Object source) {
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'mPullToRefreshListView'");
  }

  public static void reset(FollowOnlineFragment target) {
    target.mPullToRefreshListView = null;
  }
}
