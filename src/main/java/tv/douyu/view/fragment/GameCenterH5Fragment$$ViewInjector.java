/*
 * Binds and unbinds the fragment's pull-to-refresh list: inject looks up the required view with id
 * game_center_list in the given source and stores it in the fragment's field, and reset clears
 * that field to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GameCenterH5Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameCenterH5Fragment target, Object source) {
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.game_center_list, "field 'mPullToRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.GameCenterH5Fragment target) {
    target.mPullToRefreshListView = null;
  }
}
