/*
 * Binds the one grid field of VideoSearchVideoFragment and clears it again.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchVideoFragment target, Object source) {
    // This is a required lookup, so a layout without gridview_result fails during inject.
    target.mHeaderGridView = (HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchVideoFragment target) {
    target.mHeaderGridView = null;
  }
}
