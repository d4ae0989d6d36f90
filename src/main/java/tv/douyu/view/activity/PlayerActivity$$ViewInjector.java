/*
 * Binds the player screen's own views on top of those declared by its parent
 * AbsLandPlayerActivity, and releases them again. inject first delegates to the parent's injector
 * with the same finder, target and source. It then looks up sixteen ids, casts each view to its
 * field's type and stores it. reset likewise clears the parent's fields first and then nulls the
 * same sixteen. A new view must be added to both methods and to the layout, since every lookup is
 * required.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import tv.douyu.base.AbsLandPlayerActivity$$ViewInjector;
import tv.douyu.view.mediaplay.UI520LightBroadCastWidget;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.mediaplay.UILandFullDanmuBroadcast;
import tv.douyu.view.mediaplay.WindowPlayerInfoWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout;

public class PlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PlayerActivity target, Object source) {
    // Parent fields are bound before these, so code in either class can rely on all of them once
    // inject returns.
    AbsLandPlayerActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each findRequiredView fails when its id is missing, naming the field in the message; each
    // cast throws ClassCastException if the layout holds a different view class.
    view = finder.findRequiredView(source, R.id.gift_rocket_layout, "field 'gift_rocket_layout'");
    target.gift_rocket_layout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.horn_widget, "field 'mHornWidget'");
    target.mHornWidget = (UIHornBroadCastWidget) view;
    view = finder.findRequiredView(source, R.id.light520_widget, "field 'm520LightWidget'");
    target.m520LightWidget = (UI520LightBroadCastWidget) view;
    view = finder.findRequiredView(source, R.id.light520TipWidget, "field 'light520TipView'");
    target.light520TipView = (Light520TipView) view;
    view = finder.findRequiredView(source, R.id.l_layout_ad_parent, "field 'adParentLayout'");
    target.adParentLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fly_ad_parent_parent, "field 'adParentParentLayout'");
    // Typed only as ViewGroup, so any container class in the layout satisfies this cast.
    target.adParentParentLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.l_advertise, "field 'ad_l_layout'");
    target.ad_l_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.im_l_advertise, "field 'ad_img'");
    target.ad_img = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.danmakuLayout, "field 'mDanmakuLayout'");
    target.mDanmakuLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = (PlayMainBubbbleLayout) view;
    view = finder.findRequiredView(source, R.id.window_info_widget, "field 'window_info_widget'");
    target.window_info_widget = (WindowPlayerInfoWidget) view;
    view = finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
    target.control_view = (FrameLayout) view;
    // These two fields share the UILandFullDanmuBroadcast type but are bound to separate ids, so
    // they are two distinct widgets.
    view = finder.findRequiredView(source, R.id.danmu_broadcast_widget, "field 'mNobleDanmuWidget'");
    target.mNobleDanmuWidget = (UILandFullDanmuBroadcast) view;
    view = finder.findRequiredView(source, R.id.colorful_danmu_widget, "field 'mColorfulDanmuWidget'");
    target.mColorfulDanmuWidget = (UILandFullDanmuBroadcast) view;
    view = finder.findRequiredView(source, R.id.first_tip_bg, "field 'first_tip_bg'");
    // Kept as a plain View, so no cast is applied.
    target.first_tip_bg = view;
    view = finder.findRequiredView(source, R.id.fans_ques_entra_view, "field 'mFansQuestionEntraView'");
    target.mFansQuestionEntraView = (FansQuestionEntraView) view;
  }

  public static void reset(tv.douyu.view.activity.PlayerActivity target) {
    // Clears the parent's fields too, in the same order as inject.
    AbsLandPlayerActivity$$ViewInjector.reset(target);
    target.gift_rocket_layout = null;
    target.mHornWidget = null;
    target.m520LightWidget = null;
    target.light520TipView = null;
    target.adParentLayout = null;
    target.adParentParentLayout = null;
    target.ad_l_layout = null;
    target.ad_img = null;
    target.mDanmakuLayout = null;
    target.main_layout = null;
    target.window_info_widget = null;
    target.control_view = null;
    target.mNobleDanmuWidget = null;
    target.mColorfulDanmuWidget = null;
    target.first_tip_bg = null;
    target.mFansQuestionEntraView = null;
  }
}
