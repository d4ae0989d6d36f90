/*
 * ButterKnife binding for SearchIntroFragment: inject looks up R.id.lv_search_intro in source as a
 * required view and assigns it to mPullToRefreshListView, and reset sets that field back to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class SearchIntroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.SearchIntroFragment target, Object source) {
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.lv_search_intro, "field 'mPullToRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.search.SearchIntroFragment target) {
    target.mPullToRefreshListView = null;
  }
}
