/*
 * ButterKnife binding for VideoSearchAllFragment: inject assigns the required view
 * R.id.gridview_result to mHeaderGridView, and reset sets it back to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class VideoSearchAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchAllFragment target, Object source) {
    target.mHeaderGridView = (tv.douyu.view.view.HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchAllFragment target) {
    target.mHeaderGridView = null;
  }
}
