/*
 * Binds RankAllView's btnClose field to the view with id btn_close found in the given source, and
 * reset sets that field back to null.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RankAllView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.view.RankAllView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = (ImageView) view;
  }

  public static void reset(tv.douyu.view.view.RankAllView target) {
    target.btnClose = null;
  }
}
