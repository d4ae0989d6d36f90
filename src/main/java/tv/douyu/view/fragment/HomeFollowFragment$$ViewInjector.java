/*
 * Binds HomeFollowFragment's title bar, tab strip and view pager to their layout ids. Each lookup
 * is required, so a missing view fails at inject time. reset nulls the three fields so the
 * fragment drops its view references.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFollowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HomeFollowFragment target, Object source) {
    target.flTitleBar = (FrameLayout) finder.findRequiredView(source, R.id.fl_title_bar, "field 'flTitleBar'");
    target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.follow_vp, "field 'mViewPager'");
  }

  public static void reset(tv.douyu.view.fragment.HomeFollowFragment target) {
    target.flTitleBar = null;
    target.viewpagerStrip = null;
    target.mViewPager = null;
  }
}
