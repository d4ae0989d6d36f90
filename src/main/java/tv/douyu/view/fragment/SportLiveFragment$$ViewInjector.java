/*
 * Fills SportLiveFragment's grid and main-layout fields from views found by id in the given
 * source, casting each view to its field's type. reset sets both fields back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class SportLiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.SportLiveFragment target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife uses in its error when a required view
    // is missing from source.
    view = finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = (PullToRefreshGridView) view;
    view = finder.findRequiredView(source, R.id.rl_mainlayout, "field 'rl_mainlayout'");
    target.rl_mainlayout = (RelativeLayout) view;
  }

  public static void reset(tv.douyu.view.fragment.SportLiveFragment target) {
    target.mPullRefreshGridView = null;
    target.rl_mainlayout = null;
  }
}
