/*
 * Binds FollowFragment's three view fields to views found by id in source, and findRequiredView
 * fails when one is absent. reset sets the same three fields back to null, so the fragment stops
 * holding those views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FollowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FollowFragment target, Object source) {
    target.llLogin = (LinearLayout) finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.tvLogin = (TextView) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'mPullToRefreshListView'");
  }

  public static void reset(FollowFragment target) {
    target.llLogin = null;
    target.tvLogin = null;
    target.mPullToRefreshListView = null;
  }
}
