/*
 * Gives ButterKnife the fragment's pull-to-refresh list view: inject looks up the required view by
 * id and stores it, cast, in the field, and reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChildLiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChildLiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = (PullToRefreshListView) view;
  }

  public static void reset(ChildLiveFragment target) {
    target.mPullRefreshGridView = null;
  }
}
