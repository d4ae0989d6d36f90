/*
 * Binds GameCenterPresentActivity's expandable list field to the view with id game_center_list,
 * failing if it is absent; reset sets the field back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class GameCenterPresentActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GameCenterPresentActivity activity, Object source)
  {
    activity.mPullToRefreshListView = ((PullToRefreshExpandableListView)finder.findRequiredView(source, R.id.game_center_list, "field 'mPullToRefreshListView'"));
  }
  
  public static void reset(GameCenterPresentActivity activity)
  {
    activity.mPullToRefreshListView = null;
  }
}
