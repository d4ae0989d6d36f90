/*
 * ButterKnife binding for VideoSearchAuthorFragment: inject assigns the required view
 * R.id.lv_search_author to mPullToRefreshListView, and reset clears that field to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class VideoSearchAuthorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchAuthorFragment target, Object source) {
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.lv_search_author, "field 'mPullToRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchAuthorFragment target) {
    target.mPullToRefreshListView = null;
  }
}
