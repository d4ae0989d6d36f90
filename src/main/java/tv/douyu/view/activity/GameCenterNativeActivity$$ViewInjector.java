/*
 * Binds GameCenterNativeActivity's tab strip and view pager fields to their layout views by id,
 * failing if either is missing; reset sets both fields to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class GameCenterNativeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GameCenterNativeActivity activity, Object source)
  {
    activity.viewpager_strip = ((PagerSlidingTabStrip)finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'"));
    activity.game_center_vp = ((ViewPager)finder.findRequiredView(source, R.id.game_center_vp, "field 'game_center_vp'"));
  }
  
  public static void reset(GameCenterNativeActivity activity)
  {
    activity.viewpager_strip = null;
    activity.game_center_vp = null;
  }
}
