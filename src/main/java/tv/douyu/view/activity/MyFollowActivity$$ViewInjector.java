/*
 * Binds MyFollowActivity's tab strip, right button, pager and toolbar to their layout views and
 * routes back_btn clicks to onClickView; reset clears the same four fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class MyFollowActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field when the id is missing from source;
   * DebouncingOnClickListener ignores taps that repeat in quick succession.
   */
  public static void inject(ButterKnife.Finder finder, final MyFollowActivity target, Object source) {
    target.mTabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'mTabStrip'");
    target.mTvRight = (TextView) finder.findRequiredView(source, R.id.btn_right, "field 'mTvRight'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.vp_my_follow, "field 'mViewPager'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    finder.<View>findRequiredView(source, R.id.back_btn, "method 'onClickView'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickView(view);
        }
      });
  }

  public static void reset(MyFollowActivity target) {
    target.mTabStrip = null;
    target.mTvRight = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
