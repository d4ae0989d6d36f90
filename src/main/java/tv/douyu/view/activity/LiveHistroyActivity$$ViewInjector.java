/*
 * Binds the history screen's tab strip and view pager to LiveHistroyActivity. inject looks up each
 * required view by id in source and stores it in the target's field, and reset sets both fields
 * back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class LiveHistroyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LiveHistroyActivity target, Object source) {
    target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.vp_history, "field 'mViewPager'");
  }

  public static void reset(LiveHistroyActivity target) {
    target.viewpagerStrip = null;
    target.mViewPager = null;
  }
}
