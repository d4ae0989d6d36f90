/*
 * Binds FollowFragmentOld's nine view fields to views found by id in source, and findRequiredView
 * fails when any one is absent. reset sets all nine back to null, so the fragment no longer holds
 * those views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class FollowFragmentOld$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FollowFragmentOld target, Object source) {
    target.view_title = (LinearLayout) finder.findRequiredView(source, R.id.view_title, "field 'view_title'");
    target.txt_title = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    // This id comes from com.evmeto.bridge.R rather than the app's R, the same id the field's
    // annotation names.
    target.btn_back = (ImageView) finder.findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "field 'btn_back'");
    target.view_logined = (LinearLayout) finder.findRequiredView(source, R.id.view_logined, "field 'view_logined'");
    target.view_unlogin = (LinearLayout) finder.findRequiredView(source, R.id.view_unlogin, "field 'view_unlogin'");
    target.viewpager_strip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");
    target.follow_vp = (ViewPager) finder.findRequiredView(source, R.id.follow_vp, "field 'follow_vp'");
    target.reco_list_view = (ListView) finder.findRequiredView(source, R.id.reco_list_view, "field 'reco_list_view'");
    target.btnManagerFollow = (TextView) finder.findRequiredView(source, R.id.btn_manager_follow, "field 'btnManagerFollow'");
  }

  /**
   * Clears every field set by inject; the set of fields here must match inject's.
   */
  public static void reset(FollowFragmentOld target) {
    target.view_title = null;
    target.txt_title = null;
    target.btn_back = null;
    target.view_logined = null;
    target.view_unlogin = null;
    target.viewpager_strip = null;
    target.follow_vp = null;
    target.reco_list_view = null;
    target.btnManagerFollow = null;
  }
}
