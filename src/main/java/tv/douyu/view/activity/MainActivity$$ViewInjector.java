/*
 * Binds MainActivity's views. Eight required views are looked up by id and stored in the target's
 * fields, cast to their declared types. The home menu button gets a debouncing listener that calls
 * clickLiveFab. reset nulls exactly those eight fields; the menu button is not stored, so nothing
 * is cleared for it.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.NewBottomTabBar;

public class MainActivity$$ViewInjector {
  /**
   * A view whose type does not match its field's cast throws ClassCastException during binding.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.active_layout, "field 'active_layout'");
    target.active_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.title_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.promotion_layout, "field 'promotion_layout'");
    target.promotion_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.promotion_title_txt, "field 'promotion_title_txt'");
    target.promotion_title_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_frist_often_cover, "field 'layout_frist_often_cover'");
    target.layout_frist_often_cover = (RelativeLayout) view;
    // The field is mainVP while the id is main_vp; the description string carries the field name
    // for the error message.
    view = finder.findRequiredView(source, R.id.main_vp, "field 'mainVP'");
    target.mainVP = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs_rg, "field 'tabs_rg'");
    target.tabs_rg = (NewBottomTabBar) view;
    // Only a listener is attached here; the view is not kept in any field.
    view = finder.findRequiredView(source, R.id.btn_home_menu, "method 'clickLiveFab'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickLiveFab();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.main_layout = null;
    target.active_layout = null;
    target.title_txt = null;
    target.promotion_layout = null;
    target.promotion_title_txt = null;
    target.layout_frist_often_cover = null;
    target.mainVP = null;
    target.tabs_rg = null;
  }
}
