/*
 * Connects LiveSearchAuthorFragment to its layout. inject finds the required view with id
 * lv_search_author through the finder and stores it in mPullToRefreshListView as a
 * PullToRefreshListView. reset sets that field back to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LiveSearchAuthorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.LiveSearchAuthorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search_author, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.search.LiveSearchAuthorFragment target) {
    target.mPullToRefreshListView = null;
  }
}
