/*
 * Binds ChatFragment's chat-area views by resource id and casts each to its field's widget type:
 * broadcast, danmu and horn widgets, ad containers, float views, view stubs and the lottery view.
 * Four views also receive debounced click listeners that call the fragment's handlers for the red
 * package, the one-hour anchor layout, the energy tip widget and the one-hour close button. reset
 * nulls every field that inject set. Because findRequiredView is used throughout, inject needs the
 * fragment's layout to contain every id listed here.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lotterylibrary.components.view.UserLotView;

import tv.douyu.view.view.CustomImageView;

public class ChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChatFragment target, Object source) {
    View view;
    // Each lookup fails with its quoted description when the id is missing, naming the field or
    // method that needed it.
    view = finder.findRequiredView(source, R.id.broadcast_widget, "field 'mUIBroadcastWidget'");
    target.mUIBroadcastWidget = (tv.douyu.view.mediaplay.UIBroadcastWidget) view;
    view = finder.findRequiredView(source, R.id.danmu_widget, "field 'danmu_widget'");
    target.danmu_widget = (tv.douyu.view.mediaplay.UIDanmuWidget) view;
    view = finder.findRequiredView(source, R.id.view_chat_layout, "field 'view_chat_layout'");
    target.view_chat_layout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout_ad_parent, "field 'adParentLayout'");
    target.adParentLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.p_advertise_layout, "field 'mAdLayout'");
    target.mAdLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.im_advertise, "field 'mImgAd'");
    target.mImgAd = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.lauout_system_message, "field 'mlauoutSystemMessage'");
    target.mlauoutSystemMessage = (tv.douyu.view.view.NewDanmuSystemMessageView) view;
    view = finder.findRequiredView(source, R.id.layout_ad, "field 'layout_ad'");
    target.layout_ad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.horn_widget, "field 'mHornBroadCastWidget'");
    target.mHornBroadCastWidget = (tv.douyu.view.mediaplay.UIHornBroadCastWidget) view;
    view = finder.findRequiredView(source, R.id.float_view_container, "field 'floatViewContainer'");
    target.floatViewContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_box, "field 'layout_box'");
    target.layout_box = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgb_biz_supt_half, "field 'mImgbBizSuptGame'");
    target.mImgbBizSuptGame = (CustomImageView) view;
    // The red package handler receives the clicked view; the other handlers bound here take no
    // argument.
    view = finder.findRequiredView(source, R.id.imgv_ali_redpkg, "field 'mImgvRedPkg' and method 'onClickRedPackage'");
    target.mImgvRedPkg = (ImageView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a handler runs once per burst of
    // taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickRedPackage(v
          );
        }
      });
    // The one-hour anchor layout is stored in a field and also opens its handler when tapped.
    view = finder.findRequiredView(source, R.id.one_hour_layout, "field 'mOneHourAnchorLayout' and method 'onClickOneHourAnchor'");
    target.mOneHourAnchorLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickOneHourAnchor(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.img_one_hour_anchor, "field 'mOneHourAnchorIv'");
    target.mOneHourAnchorIv = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.noble_danmu_float_view, "field 'nobleDanmuFloatView'");
    target.nobleDanmuFloatView = (tv.douyu.view.view.NobleDanmuFloatView) view;
    // These ViewStub fields keep the unexpanded stubs; inflating them is left to the fragment.
    view = finder.findRequiredView(source, R.id.vs_mobile_game_subpackage, "field 'mVsMobileGameSubpackage'");
    target.mVsMobileGameSubpackage = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.act_page_vs, "field 'mTopicPageVs'");
    target.mTopicPageVs = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.weekly_rank_layout, "field 'mWeeklyRankLayout'");
    target.mWeeklyRankLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
    target.mFollowLayout = (FrameLayout) view;
    // The energy tip widget calls the fragment's no-argument onClick when tapped.
    view = finder.findRequiredView(source, R.id.energyViewTipWidget, "field 'energyViewTipWidget' and method 'onClick'");
    target.energyViewTipWidget = (com.dy.live.widgets.EnergyViewTipWidget) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.vs_weekly_rank, "field 'mWeeklyRankVs'");
    target.mWeeklyRankVs = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.switch_image_view_stub, "field 'mSwitchImageVs'");
    target.mSwitchImageVs = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.rl_userlotview, "field 'rl_userlotview'");
    target.rl_userlotview = (UserLotView) view;
    // The close button is looked up only to attach its handler, so no field holds it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mg_one_hour_close, "method 'onCloseOneHourAnchor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onCloseOneHourAnchor(
          );
        }
      });
  }

  /**
   * Clears every field that inject assigned, in the same order; listeners already attached to the
   * views are left in place.
   */
  public static void reset(ChatFragment target) {
    target.mUIBroadcastWidget = null;
    target.danmu_widget = null;
    target.view_chat_layout = null;
    target.adParentLayout = null;
    target.mAdLayout = null;
    target.mImgAd = null;
    target.mlauoutSystemMessage = null;
    target.layout_ad = null;
    target.mHornBroadCastWidget = null;
    target.floatViewContainer = null;
    target.layout_box = null;
    target.mImgbBizSuptGame = null;
    target.mImgvRedPkg = null;
    target.mOneHourAnchorLayout = null;
    target.mOneHourAnchorIv = null;
    target.nobleDanmuFloatView = null;
    target.mVsMobileGameSubpackage = null;
    target.mTopicPageVs = null;
    target.mWeeklyRankLayout = null;
    target.mFollowLayout = null;
    target.energyViewTipWidget = null;
    target.mWeeklyRankVs = null;
    target.mSwitchImageVs = null;
    target.rl_userlotview = null;
  }
}
