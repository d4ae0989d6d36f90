/*
 * Binds MoreFragment's views for ButterKnife. inject looks up each required id in source through
 * finder, casts it to the field's type and stores it on target; reset sets the same fields back to
 * null so target keeps no view references after unbinding. Any id missing from source makes
 * findRequiredView fail, with the quoted field name in its message, and a view of another class
 * fails at the cast. Field names and ids often differ, so a renamed layout id must also be changed
 * here.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.customview.CustomLinearLayout;
import tv.douyu.view.view.customview.CustomVipChargeLayout;

public class MoreFragment$$ViewInjector {
    /**
     * Lookups run in order, and the first failing one throws, leaving the fields assigned before
     * it set and the rest untouched.
     */
    public static void inject(ButterKnife.Finder finder, final MoreFragment target, Object source) {
        target.main_layout = ((RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'"));
        target.ivSetting = ((ImageView) finder.findRequiredView(source, R.id.iv_user_center_setting, "field 'ivSetting'"));
        target.iv_user_center_close = ((ImageView) finder.findRequiredView(source, R.id.iv_user_center_close, "field 'iv_user_center_close'"));
        // ivHistory is bound from history_img.
        target.ivHistory = ((ImageView) finder.findRequiredView(source, R.id.history_img, "field 'ivHistory'"));
        target.rlNoble = ((RelativeLayout) finder.findRequiredView(source, R.id.noble_layout, "field 'rlNoble'"));
        target.tvNobleLabel = ((TextView) finder.findRequiredView(source, R.id.tv_noble_label, "field 'tvNobleLabel'"));
        // ivNobleIcon and ivNobleIconLabel come from two different ids and are cast to different
        // classes, CustomImageView and ImageView, so the two must not be swapped.
        target.ivNobleIcon = ((CustomImageView) finder.findRequiredView(source, R.id.iv_usercenter_noble_cion, "field 'ivNobleIcon'"));
        target.ivNobleIconLabel = ((ImageView) finder.findRequiredView(source, R.id.iv_usercenter_noble_icon_label, "field 'ivNobleIconLabel'"));
        target.message_layout = ((LinearLayout) finder.findRequiredView(source, R.id.message_layout, "field 'message_layout'"));
        // msg_unread_reddot is bound from msg_unread_dot and is a TextView, unlike the ImageView
        // red dots below.
        target.msg_unread_reddot = ((TextView) finder.findRequiredView(source, R.id.msg_unread_dot, "field 'msg_unread_reddot'"));
        target.task_layout = ((LinearLayout) finder.findRequiredView(source, R.id.task_layout, "field 'task_layout'"));
        target.recharge_layout = ((RelativeLayout) finder.findRequiredView(source, R.id.recharge_layout, "field 'recharge_layout'"));
        target.red_dot_img_chongzhi = ((ImageView) finder.findRequiredView(source, R.id.red_dot_img_chongzhi, "field 'red_dot_img_chongzhi'"));
        target.avatar_image = ((CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'"));
        target.red_dot_img_task = ((ImageView) finder.findRequiredView(source, R.id.red_dot_img_task, "field 'red_dot_img_task'"));
        target.login_layout = ((LinearLayout) finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'"));
        target.tvLogin = ((TextView) finder.findRequiredView(source, R.id.tv_user_center_login, "field 'tvLogin'"));
        target.tvRegister = ((TextView) finder.findRequiredView(source, R.id.tv_user_center_register, "field 'tvRegister'"));
        target.userInfo_layout = ((RelativeLayout) finder.findRequiredView(source, R.id.userInfo_layout, "field 'userInfo_layout'"));
        target.user_txt = ((TextView) finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'"));
        target.yuwan_txt = ((TextView) finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'"));
        target.yuci_txt = ((TextView) finder.findRequiredView(source, R.id.yuci_txt, "field 'yuci_txt'"));
        target.tvUserLevel = ((TextView) finder.findRequiredView(source, R.id.tv_user_level, "field 'tvUserLevel'"));
        target.ivUserBg = ((ImageView) finder.findRequiredView(source, R.id.user_bg, "field 'ivUserBg'"));
        target.status_txt = ((TextView) finder.findRequiredView(source, R.id.status_txt, "field 'status_txt'"));
        // No cast is applied here, so avatar_round_img is a plain View; the same holds for
        // mLiveHelperGuideView below.
        target.avatar_round_img = finder.findRequiredView(source, R.id.avatar_round_img, "field 'avatar_round_img'");
        target.temp_view_iv = ((ImageView) finder.findRequiredView(source, R.id.temp_view_iv, "field 'temp_view_iv'"));
        target.advertise_img = ((CustomImageView) finder.findRequiredView(source, R.id.advertise_img, "field 'advertise_img'"));
        // anchorVerify comes from the id verify.
        target.anchorVerify = ((ImageView) finder.findRequiredView(source, R.id.verify, "field 'anchorVerify'"));
        target.tvGamePromoteLink = ((TextView) finder.findRequiredView(source, R.id.tv_game_promote_link, "field 'tvGamePromoteLink'"));
        target.mLiveHelperGuideView = finder.findRequiredView(source, R.id.live_helper_guide, "field 'mLiveHelperGuideView'");
        // These two fields use custom view classes, so the layout must declare those exact classes
        // at these ids or the cast fails.
        target.customLayout = ((CustomLinearLayout) finder.findRequiredView(source, R.id.custom_layout, "field 'customLayout'"));
        target.vipChargeLayout = ((CustomVipChargeLayout) finder.findRequiredView(source, R.id.vip_layout_enter, "field 'vipChargeLayout'"));
        // relUser is bound from user_bg_layout, separate from ivUserBg, which comes from user_bg.
        target.relUser = ((RelativeLayout) finder.findRequiredView(source, R.id.user_bg_layout, "field 'relUser'"));
        target.relMenu = ((RelativeLayout) finder.findRequiredView(source, R.id.rel_menu, "field 'relMenu'"));
    }

    /**
     * Clears exactly the fields set in inject; any field added to inject needs a matching null
     * here so target drops that view.
     */
    public static void reset(MoreFragment target) {
        target.main_layout = null;
        target.ivSetting = null;
        target.iv_user_center_close = null;
        target.ivHistory = null;
        target.rlNoble = null;
        target.tvNobleLabel = null;
        target.ivNobleIcon = null;
        target.ivNobleIconLabel = null;
        target.message_layout = null;
        target.msg_unread_reddot = null;
        target.task_layout = null;
        target.recharge_layout = null;
        target.red_dot_img_chongzhi = null;
        target.avatar_image = null;
        target.red_dot_img_task = null;
        target.login_layout = null;
        target.tvLogin = null;
        target.tvRegister = null;
        target.userInfo_layout = null;
        target.user_txt = null;
        target.yuwan_txt = null;
        target.yuci_txt = null;
        target.tvUserLevel = null;
        target.ivUserBg = null;
        target.status_txt = null;
        target.avatar_round_img = null;
        target.temp_view_iv = null;
        target.advertise_img = null;
        target.anchorVerify = null;
        target.tvGamePromoteLink = null;
        target.mLiveHelperGuideView = null;
        target.customLayout = null;
        target.vipChargeLayout = null;
        target.relUser = null;
        target.relMenu = null;
    }
}
