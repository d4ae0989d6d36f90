/*
 * Binds the fragment's pull-to-refresh list field to the view with id game_center_list, and nulls
 * that field again on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class GameCenterHotFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameCenterHotFragment target, Object source)
    {
        // findRequiredView throws, naming the field, when source has no view with this id.
        target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView)finder.findRequiredView(source, R.id.game_center_list, "field \'mPullToRefreshListView\'");
    }

    public static void reset(tv.douyu.view.fragment.GameCenterHotFragment target)
    {
        target.mPullToRefreshListView = null;
    }
}
