/*
 * Gives ButterKnife the fragment's pull-to-refresh grid: inject looks up the required view by id
 * and stores it, cast, in the field, and reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class ChildVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChildVideoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gl_room, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = (PullToRefreshGridView) view;
  }

  public static void reset(ChildVideoFragment target) {
    target.mPullRefreshGridView = null;
  }
}
