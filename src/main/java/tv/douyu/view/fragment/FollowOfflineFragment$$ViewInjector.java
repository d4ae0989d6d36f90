/*
 * Binds R.id.follow_grid_view from the inflated source into FollowOfflineFragment's grid field;
 * findRequiredView fails, naming the quoted field, if the view is absent, and reset nulls the
 * field.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class FollowOfflineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowOfflineFragment target, Object source) {
    target.mPullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.follow_grid_view, "field 'mPullToRefreshGridView'");
  }

  public static void reset(FollowOfflineFragment target) {
    target.mPullToRefreshGridView = null;
  }
}
