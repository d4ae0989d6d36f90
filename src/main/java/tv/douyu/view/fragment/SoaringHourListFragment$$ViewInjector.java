/*
 * Binds SoaringHourListFragment's pull-to-refresh list to the view with id soaring_hour_list_view
 * found through ButterKnife's Finder. reset clears that field again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SoaringHourListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.SoaringHourListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.soaring_hour_list_view, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Drops the view reference, so inject must run again before the fragment uses the list.
   */
  public static void reset(tv.douyu.view.fragment.SoaringHourListFragment target) {
    target.mPullToRefreshListView = null;
  }
}
