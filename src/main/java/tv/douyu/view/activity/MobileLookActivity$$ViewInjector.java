/*
 * Binds MobileLookActivity's views and its back button from a layout source by resource id. inject
 * fills five fields through the finder and sets a click listener on back_img that calls
 * target.back(). reset clears those five fields again, so it should run only after inject and once
 * the views are no longer used.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MobileLookActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileLookActivity target, Object source) {
    // The field name and the id differ: action_layout is bound from R.id.toolbar. The quoted text
    // names the field in the failure that findRequiredView reports when the id is absent.
    target.action_layout = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'action_layout'");
    target.ll_hot_near_container = (LinearLayout) finder.findRequiredView(source, R.id.ll_hot_near_container, "field 'll_hot_near_container'");
    target.view_pager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.tvHot = (TextView) finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvNear = (TextView) finder.findRequiredView(source, R.id.tv_near, "field 'tvNear'");
    View view;
    // back_img is only looked up to attach the listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the five fields are cleared; the listener stays on the back_img view.
   */
  public static void reset(MobileLookActivity target) {
    target.action_layout = null;
    target.ll_hot_near_container = null;
    target.view_pager = null;
    target.tvHot = null;
    target.tvNear = null;
  }
}
