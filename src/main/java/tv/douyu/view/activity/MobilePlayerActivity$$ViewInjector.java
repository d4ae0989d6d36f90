/*
 * Binds MobilePlayerActivity's views from a layout source. inject first hands the shared fields to
 * AbsPlayerActivity's injector, then finds fifteen more views by id and casts each one to its
 * field's type. reset clears them in the same order: the base fields first, then the same fifteen
 * fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import tv.douyu.base.AbsPlayerActivity$$ViewInjector;
import tv.douyu.view.mediaplay.UI520LightBroadCastWidget;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

public class MobilePlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobilePlayerActivity target, Object source) {
    // Calling the base injector first binds the inherited fields before this class's own fields,
    // following the class hierarchy.
    AbsPlayerActivity$$ViewInjector.inject(finder, target, source);
    // Each cast must match the view type in the layout; a different view type under one of these
    // ids throws ClassCastException here. As with the other bindings, a missing id makes
    // findRequiredView fail and name the quoted field.
    target.mFlyPlayers = (FrameLayout) finder.findRequiredView(source, R.id.fly_player, "field 'mFlyPlayers'");
    target.coverImage = (ImageView) finder.findRequiredView(source, R.id.coverImage, "field 'coverImage'");
    target.loadingView = (ImageView) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.divImage = (ImageView) finder.findRequiredView(source, R.id.div_image, "field 'divImage'");
    target.leaveView = (ImageView) finder.findRequiredView(source, R.id.leave_view, "field 'leaveView'");
    target.irregularities_mobile_layout = (LinearLayout) finder.findRequiredView(source, R.id.irregularities_mobile_layout, "field 'irregularities_mobile_layout'");
    target.main_mobile_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_mobile_layout, "field 'main_mobile_layout'");
    target.mPlayerStatusView = (PlayerStatusView) finder.findRequiredView(source, R.id.mPlayerStatusView, "field 'mPlayerStatusView'");
    target.screenControlWidget = (ScreenControlWidget) finder.findRequiredView(source, R.id.screenControlWidget, "field 'screenControlWidget'");
    target.mBubbleView = (BubbleView2) finder.findRequiredView(source, R.id.bubble_view, "field 'mBubbleView'");
    target.mFlyVivo = (VivoAdFrameLayout) finder.findRequiredView(source, R.id.fly_vivo, "field 'mFlyVivo'");
    target.mUIHornBroadCastWidget = (UIHornBroadCastWidget) finder.findRequiredView(source, R.id.horn_widget, "field 'mUIHornBroadCastWidget'");
    target.m520LightWidget = (UI520LightBroadCastWidget) finder.findRequiredView(source, R.id.light520_widget, "field 'm520LightWidget'");
    target.light520TipView = (Light520TipView) finder.findRequiredView(source, R.id.light520TipWidget, "field 'light520TipView'");
    target.mUIDanmuBroadcastWidget = (UIDanmuBroadcastWidget) finder.findRequiredView(source, R.id.danmu_broadcast_widget, "field 'mUIDanmuBroadcastWidget'");
  }

  public static void reset(MobilePlayerActivity target) {
    // Clearing the base fields here mirrors inject, so inherited fields are not left holding views
    // after reset.
    AbsPlayerActivity$$ViewInjector.reset(target);
    target.mFlyPlayers = null;
    target.coverImage = null;
    target.loadingView = null;
    target.divImage = null;
    target.leaveView = null;
    target.irregularities_mobile_layout = null;
    target.main_mobile_layout = null;
    target.mPlayerStatusView = null;
    target.screenControlWidget = null;
    target.mBubbleView = null;
    target.mFlyVivo = null;
    target.mUIHornBroadCastWidget = null;
    target.m520LightWidget = null;
    target.light520TipView = null;
    target.mUIDanmuBroadcastWidget = null;
  }
}
