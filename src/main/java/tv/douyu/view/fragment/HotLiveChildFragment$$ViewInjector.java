/*
 * Binds HotLiveChildFragment's pull-to-refresh list to the view with id lv_hot_live on inject, and
 * sets it back to null on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HotLiveChildFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HotLiveChildFragment target, Object source) {
    target.mPullRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_hot_live, "field 'mPullRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.HotLiveChildFragment target) {
    target.mPullRefreshListView = null;
  }
}
