/*
 * Binds the fragment's pull-to-refresh list field to the soaring_day_list_view view and clears it
 * again in reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SoaringDayListFragment$$ViewInjector
{
    public static void inject (final ButterKnife.Finder finder,final tv.douyu.view.fragment.SoaringDayListFragment target,Object source)
    {
        target.mPullToRefreshListView=(PullToRefreshListView)finder.findRequiredView(source,R.id.soaring_day_list_view,"field 'mPullToRefreshListView'");
    }

    public static void reset (tv.douyu.view.fragment.SoaringDayListFragment target)
    {
        target.mPullToRefreshListView=null;
    }
}
