/*
 * Connects LiveSearchAllFragment to its layout. inject finds the view with id gridview_result in
 * the source through the finder, as a required view, and stores it in mHeaderGridView. reset sets
 * that field back to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.view.view.HeaderGridView;

public class LiveSearchAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.LiveSearchAllFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
    target.mHeaderGridView = (HeaderGridView) view;
  }

  public static void reset(tv.douyu.view.fragment.search.LiveSearchAllFragment target) {
    target.mHeaderGridView = null;
  }
}
