/*
 * Binds GameCateActivity's grid field to the view with id main in the given source, failing if it
 * is absent; reset sets the field back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class GameCateActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GameCateActivity activity, Object source)
  {
    activity.pullToRefreshGridView = ((PullToRefreshGridView)finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'"));
  }
  
  public static void reset(GameCateActivity activity)
  {
    activity.pullToRefreshGridView = null;
  }
}
