/*
 * Shows a user card dialog for a person picked in a live room. setUserInfo fills the header
 * (avatar, name, medal, level and fan badge), picks a plain or noble look, and shows or hides the
 * action buttons based on two role pairs in the bean, login state, content type and dialogType.
 * One shared click listener handles every button: opening the profile or a private letter, noble
 * purchase, the mute picker, appointing or removing an admin, ban confirmation, reporting and
 * local blocking. Most outcomes go out as EventBus posts and PointManager analytics; block results
 * arrive later through messageHandler. dialogType must be set before setUserInfo runs, and
 * setUserInfo must run before any button is clicked, because the click paths read userInfo.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.dy.live.activity.DanmuActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.ReportUserInfoDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;

/**
 * Every constructor ends in initView, so the content view, both child dialogs and the shared block
 * list exist before any setter is called.
 */
public class VipInfoDialog extends Dialog {
    private Context context;
    private FrameLayout nobleMiddle;
    private Button shieldButton;
    private ReportUserInfoDialog reportDialog;

    private UserInfoBean userInfo;
    private Button noSpeakButton;
    private RelativeLayout mainLayout;
    private TextView nameText;
    private ImageButton closeButton;
    private Button letterButton;
    private RelativeLayout outMainLayout;
    private CustomImageView degreeIcon;
    private CustomImageView vipLevelIcon;
    private Button roomMasterButton;
    private Button noSpeakAllButton;
    private Button topToolButton;
    private CustomImageView tipIcon;
    private CustomImageView vipIcon;
    private LinearLayout bottomLayout;
    private CustomImageView topBackground;
    private CustomImageView dialogVipIcon;
    /**
     * Parallel to noSpeakSeconds: the label at index i pairs with the duration at the same index,
     * for example index 3 "1小时" with 3600. buildNoSpeakTimeList loops over this array's length and
     * indexes the other, so both arrays must keep the same length.
     */
    private String[] noSpeakLabels = { "1分钟", "10分钟", "30分钟", "1小时", "8小时", "1天", "3天", "7天", "30天" };
    /**
     * Durations in seconds. 24 * 60 * 60 = 86400 is one day, 259200 = 3 × 86400, 604800 = 7 ×
     * 86400 and 2592000 = 30 × 86400, matching the labels at the same positions.
     */
    private long[] noSpeakSeconds = { 60, 600, 1800, 3600, 28800, 24 * 60 * 60, 259200, 604800, 2592000 };
    private TextView reportDanmuText;
    private SetNoSpeakDialog noSpeakDialog;
    private RankBean rankBean;
    private boolean showDefault = true;
    /**
     * Passed to the report dialog's setData. setUserInfo recomputes it on every call: true for any
     * nonzero dialogType, for super-admin targets and for several dialogType overrides.
     */
    private boolean hideOptions = false;
    /**
     * 0 is the default. setUserInfo branches on the values 2, 9, 10, 11, 12, 13 and 14; any other
     * value takes the default path.
     */
    private int dialogType;
    private View dividerView;
    private TextView dukeLevelText;
    private MyAlertDialog alertDialog;
    private ImageView fansLevelIcon;

    /**
     * Only stores the value. It changes nothing on screen until the next setUserInfo call.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public VipInfoDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VipInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * The type is stored before initView, but initView never reads it. It only takes effect once
     * setUserInfo runs.
     */
    public VipInfoDialog(Context context, int themeResId, int dialogType) {
        super(context, themeResId);
        this.context = context;
        this.setDialogType(dialogType);
        initView();
    }

    protected VipInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    private void initDefaults() {
    }

    /**
     * Applies the noble layout used by dialogType 11 and 12 and by the current user's own card.
     * Unlike applyCardStyle, both branches hide the divider, the report text and the bottom bar.
     * When level is true, it reads userInfo.getExtraP(), so userInfo must already be set.
     */
    private void applyNobleStyle(boolean level) {
        if (level) {
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(userInfo.getExtraP());
            // If NobleManager has no symbol for this level, null is passed, so the tip icon shows
            // no remote image but is still made visible.
            ImageLoader.getInstance().display(tipIcon, (null != nobleInfo) ? (nobleInfo.getSymbolPic3()) : null);
            tipIcon.setVisibility(View.VISIBLE);
            nobleMiddle.setBackgroundResource(R.drawable.middle_duke_tip_shape);
            nobleMiddle.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            // The same 303×196 dp params go to both the background image and mainLayout, so the
            // card content sits exactly over the background art.
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) Util.dpToPx(context, 303), (int) Util.dpToPx(context, 196));
            // The local drawable is stretched with FIT_XY as the placeholder while the remote
            // background loads and as the failure image if it can't load. The remote image fades
            // in over 300 ms.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(context.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY).build();
            topBackground.setHierarchy(hierarchy);
            topBackground.setLayoutParams(imageParam);
            ImageLoader.getInstance().display(topBackground, (null != nobleInfo) ? (nobleInfo.getCardBg2()) : (""));
            // An 18 dp side padding and a 49 dp top padding push the name and icons below the
            // decorative top of the noble background.
            mainLayout.setPadding((int) Util.dpToPx(context, 18), (int) Util.dpToPx(context, 49), (int) Util.dpToPx(context, 18), 0);
            mainLayout.setLayoutParams(imageParam);
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) Util.dpToPx(context, 303), ViewGroup.LayoutParams.WRAP_CONTENT);
            outMainLayout.setLayoutParams(rlParam);
            nameText.setTextColor(Color.WHITE);
            reportDanmuText.setTextColor(Color.WHITE);
            reportDanmuText.setVisibility(View.GONE);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size first.
            Drawable reportTopDrawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportTopDrawable.setBounds(0, 0, reportTopDrawable.getMinimumWidth(), reportTopDrawable.getMinimumHeight());
            reportDanmuText.setCompoundDrawables(reportTopDrawable, null, null, null);
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            // The bottom bar is 38 dp tall and sits below mainlayout. It is aligned to the
            // background's edges and inset 18.5 dp on each side, although this style then hides
            // it.
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(context, 38));
            bottomParams.setMargins((int) Util.dpToPx(context, 18.5f), 0, (int) Util.dpToPx(context, 18.5f), 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Plain branch: the tip is hidden, the card is 258×130 dp with a local shape
            // background, and the text is dark (#333333) instead of white.
            tipIcon.setVisibility(View.GONE);
            // #40ffffff is white with alpha 0x40, about 25% opacity. The middle strip is hidden
            // anyway in this branch.
            nobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddle.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) Util.dpToPx(context, 258), (int) Util.dpToPx(context, 130));
            topBackground.setImageResource(R.drawable.alert_duke_dialog_shape);
            topBackground.setLayoutParams(imageParam);
            mainLayout.setPadding(0, (int) Util.dpToPx(context, 5), 0, 0);
            mainLayout.setLayoutParams(imageParam);
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) Util.dpToPx(context, 258), ViewGroup.LayoutParams.WRAP_CONTENT);
            outMainLayout.setLayoutParams(rlParam);
            nameText.setTextColor(Color.parseColor("#333333"));
            reportDanmuText.setTextColor(Color.parseColor("#333333"));
            reportDanmuText.setVisibility(View.GONE);
            Drawable reportTopDrawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportTopDrawable.setBounds(0, 0, reportTopDrawable.getMinimumWidth(), reportTopDrawable.getMinimumHeight());
            reportDanmuText.setCompoundDrawables(reportTopDrawable, null, null, null);
            closeButton.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(context, 38));
            bottomParams.setMargins(0, 0, 0, 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Default styling, called first by setUserInfo with level = (extraP as int) > 0. Compared with
     * applyNobleStyle, it keeps the divider, the report text and the bottom bar visible, and it
     * uses getCardBg with the dialog_noble_bg placeholder.
     */
    public void applyCardStyle(boolean level) {
        if (level) {
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(userInfo.getExtraP());
            // An empty string, not null, is passed when no noble symbol exists for the level.
            ImageLoader.getInstance().display(tipIcon, (null != nobleInfo) ? (nobleInfo.getSymbolPic3()) : "");
            tipIcon.setVisibility(View.VISIBLE);
            nobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) Util.dpToPx(context, 303), (int) Util.dpToPx(context, 196));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(context.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(context.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY).build();
            topBackground.setHierarchy(hierarchy);
            topBackground.setLayoutParams(imageParam);
            // An empty URL when nobleInfo is null leaves the placeholder from the hierarchy above
            // on screen.
            ImageLoader.getInstance().display(topBackground, (null != nobleInfo) ? (nobleInfo.getCardBg()) : (""));
            mainLayout.setPadding((int) Util.dpToPx(context, 18), (int) Util.dpToPx(context, 49), (int) Util.dpToPx(context, 18), 0);
            mainLayout.setLayoutParams(imageParam);
            dividerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) Util.dpToPx(context, 303), ViewGroup.LayoutParams.WRAP_CONTENT);
            outMainLayout.setLayoutParams(rlParam);
            nameText.setTextColor(Color.WHITE);
            reportDanmuText.setTextColor(Color.WHITE);
            Drawable reportTopDrawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportTopDrawable.setBounds(0, 0, reportTopDrawable.getMinimumWidth(), reportTopDrawable.getMinimumHeight());
            reportDanmuText.setCompoundDrawables(reportTopDrawable, null, null, null);
            reportDanmuText.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            // The same bottom-bar placement as the noble style, but here the bar stays visible.
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(context, 38));
            bottomParams.setMargins((int) Util.dpToPx(context, 18.5f), 0, (int) Util.dpToPx(context, 18.5f), 0);
            bottomParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            // Plain card: 258×130 dp with the alert_top_dialog_shape background and dark text.
            // Divider, report text and bottom bar stay visible.
            tipIcon.setVisibility(View.GONE);
            nobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((int) Util.dpToPx(context, 258), (int) Util.dpToPx(context, 130));
            topBackground.setImageResource(R.drawable.alert_top_dialog_shape);
            topBackground.setLayoutParams(imageParam);
            mainLayout.setPadding(0, (int) Util.dpToPx(context, 5), 0, 0);
            mainLayout.setLayoutParams(imageParam);
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) Util.dpToPx(context, 258), ViewGroup.LayoutParams.WRAP_CONTENT);
            outMainLayout.setLayoutParams(rlParam);
            dividerView.setVisibility(View.VISIBLE);
            nameText.setTextColor(Color.parseColor("#333333"));
            reportDanmuText.setTextColor(Color.parseColor("#333333"));
            Drawable reportTopDrawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportTopDrawable.setBounds(0, 0, reportTopDrawable.getMinimumWidth(), reportTopDrawable.getMinimumHeight());
            reportDanmuText.setCompoundDrawables(reportTopDrawable, null, null, null);
            reportDanmuText.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(context, 38));
            bottomParams.setMargins(0, 0, 0, 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single listener for every clickable view, dispatched on the view id. Each branch reads
     * userInfo, so setUserInfo must have supplied a non-null bean before the dialog is shown.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_vip_iv:
                    // Opens the clicked user's page by uid, and leaves this dialog open.
                    DYSDKBridgeUtil.openUserPage(context, userInfo.getUid());
                    break;
                case R.id.fl_noble_middle:
                    // When logged out, a login prompt is shown and the branch breaks at once. This
                    // skips both the analytics report and the dismiss, so the card stays open.
                    // context must be an Activity for the cast to succeed.
                    if (!UserInfoManger.getInstance().isLogin()) {
                        LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(),"click_usercard_noble");
                        break;
                    } else {
                        // Player screens get BaseEvent(22) and handle the purchase flow
                        // themselves. DanmuActivity opens the purchase screen with the current
                        // room id, and any other host opens it with an empty room id.
                        if (context instanceof PlayerActivity || context instanceof MobilePlayerActivity) {
                            EventBus.getDefault().post(new BaseEvent(22));
                        } else if (context instanceof DanmuActivity) {
                            NoblePurchaseActivity.start(context, UserInfoManger.getInstance().getRoomId());
                        } else {
                            NoblePurchaseActivity.start(context, "");
                        }

                    }
                    // The level parameter is the raw extraP string, or "0" when userInfo is null.
                    String point = DotUtil.buildParams(new String[]{"level", (null != userInfo) ? (userInfo.getExtraP()) : ("0")});
                    PointManager.getInstance().reportEvent("click_usercard_noble|com_module", point);
                    dismiss();
                    break;
                case R.id.btn_no_speak:
                    // Content types 9, 15 and 12 skip the duration picker and post
                    // ThirdNoSpeakEvent with scope 1. The all-room button posts the same event
                    // with scope 2.
                    int type = NumberUtils.toInt(userInfo.getContentType());
                    if (type == 9 || type == 15 || type == 12) {
                        EventBus.getDefault().post(new ThirdNoSpeakEvent(userInfo.getUid(), type, userInfo.getName(), 1));
                        dismiss();
                        break;
                    }
                    // This card is dismissed before the picker is shown, so only one dialog is on
                    // screen. setAllRoom(false) limits the mute to this room, and the picker gets
                    // the nine durations built fresh on each click.
                    dismiss();
                    noSpeakDialog.setAllRoom(false);
                    noSpeakDialog.setData(userInfo, buildNoSpeakTimeList());
                    noSpeakDialog.show();
                    break;
                case R.id.btn_website_letter:
                    // extraP goes through NumberUtils.toInt here, so the level parameter is always
                    // an integer string. The noble click sends the raw value instead.
                    String postionDate = DotUtil.buildParams(new String[]{"level", String.valueOf(NumberUtils.toInt(userInfo.getExtraP()))});
                    PointManager.getInstance().reportEvent("click_usercard_prmsg|page_studio_l", postionDate);
                    if (!UserInfoManger.getInstance().isLogin()) {
                        // This path casts context to FragmentActivity, which is stricter than the
                        // Activity cast used in the noble branch.
                        LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "", "click_usercard_prmsg");
                    } else {
                        DYSDKBridgeUtil.openPrivateLetter(context, userInfo.getUid());
                    }
                    break;
                case R.id.close_rank_button:
                    dismiss();
                    break;
                // The button's action depends on the label setUserInfo gave it. "封号" opens a ban
                // confirmation, "解任" opens a remove-admin confirmation, and any other label
                // appoints an admin at once.
                case R.id.bt_top_tool:
                    dismiss();
                    if (topToolButton.getText().toString().equals("封号")) {
                        alertDialog = new MyAlertDialog(context);
                        alertDialog.setMessage("是否将用户【\t" + userInfo.getName() + "\t】封号");
                        alertDialog.setCancelText("取消");
                        alertDialog.setConfirmText("确认封号");
                        alertDialog.setEventCallBack(banCallback);
                        alertDialog.show();
                    } else if (topToolButton.getText().toString().equals("解任")) {
                        alertDialog = new MyAlertDialog(context);
                        alertDialog.setMessage("是否将用户【\t" + userInfo.getName() + "\t】解除房管");
                        alertDialog.setCancelText("取消");
                        alertDialog.setConfirmText("确认解除");
                        alertDialog.setEventCallBack(removeAdminCallback);
                        alertDialog.show();

                    } else {
                        // Appointing sets the local rankBean's rg to "4", a value resolveRole maps
                        // to room admin, so later reads of that bean see the new role. The success
                        // toast is shown right after posting, without waiting for any reply.
                        if (rankBean != null) {
                            rankBean.setRg("4");
                        }
                        EventBus.getDefault().post(new SetAdminEvrnt(userInfo.getUid(), 4));
                        ToastUtils.show("任命房管成功");
                    }
                    break;
                // The report dialog gets hideOptions and a reference to this dialog. This dialog
                // is not dismissed, so the report opens on top of it.
                case R.id.btn_report_danmu:
                    PointManager.getInstance().reportEvent("click_msg_username_sel|page_studio_l", DotUtil.buildParams(new String[]{"r_type", "1"}));
                    reportDialog.setData(userInfo, hideOptions, VipInfoDialog.this);
                    reportDialog.show();
                    break;
                // Same as the top tool button, but without a ban path: "解任" asks for confirmation,
                // and any other label appoints immediately.
                case R.id.btn_room_master:
                    dismiss();
                    if (roomMasterButton.getText().toString().equals("解任")) {
                        alertDialog = new MyAlertDialog(context);
                        alertDialog.setMessage("是否将用户【\t" + userInfo.getName() + "\t】解除房管");
                        alertDialog.setCancelText("取消");
                        alertDialog.setConfirmText("确认解除");
                        alertDialog.setEventCallBack(removeAdminCallback);
                        alertDialog.show();

                    } else {
                        if (rankBean != null) {
                            rankBean.setRg("4");
                        }
                        EventBus.getDefault().post(new SetAdminEvrnt(userInfo.getUid(), 4));
                        ToastUtils.show("任命房管成功");
                    }
                    break;
                case R.id.btn_no_speak_all:
                    // The all-room mute only acts for content types 9, 15 and 12. For any other
                    // type the click does nothing, not even dismiss.
                    int superAdminType = NumberUtils.toInt(userInfo.getContentType());
                    if (superAdminType == 9 || superAdminType == 15 || superAdminType == 12) {
                        EventBus.getDefault().post(new ThirdNoSpeakEvent(userInfo.getUid(), superAdminType, userInfo.getName(), 2));
                        dismiss();
                        break;
                    }
                    break;
                // Toggles local blocking by uid in the shared static list. A new block schedules
                // message 1 after 3000 ms. An unblock removes the uid and sends message 2 with no
                // delay. A null uid always takes the unblock path.
                case R.id.btn_shield_danmu:
                    dismiss();
                    if (userInfo.getUid() != null && !blockedUserIds.contains(userInfo.getUid())) {
                        blockedUserIds.add(userInfo.getUid());
                        Message blockMessage = new Message();
                        blockMessage.what = 1;
                        blockMessage.obj = userInfo.getName();
                        // The toast and BaseEvent(5) arrive 3 s after the click. The uid is
                        // already in the list by then, so a card reopened in the meantime shows
                        // "已屏蔽".
                        messageHandler.sendMessageDelayed(blockMessage, 3000);
                        PointManager.getInstance().reportEvent("click_msg_username_sel|page_studio_l", DotUtil.buildParams(new String[]{"r_type", "2"}));
                    } else {
                        blockedUserIds.remove(userInfo.getUid());
                        Message unblockMessage = new Message();
                        unblockMessage.what = 2;
                        unblockMessage.obj = userInfo.getName();
                        messageHandler.sendMessageDelayed(unblockMessage, 0);
                    }
                    break;
            }
        }
    };
    /**
     * Used for the ban confirmation. onPositive only closes the alert; the ban itself is posted
     * from onNegative.
     */
    private MyAlertDialog.EventCallBack banCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegative() {
            // Without a network connection only a toast is shown, and the alert stays open so the
            // user can retry.
            if (!SoraApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.show("网络异常");
            } else {
                // SealedUserEvent carries the uid and name. A new MyAlertDialog then reports
                // success; it is local to this branch and not kept in alertDialog.
                EventBus.getDefault().post(new SealedUserEvent(userInfo.getUid(), userInfo.getName()));
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setMessage("封号成功");
                dialog.setConfirmText("确定");
                dialog.show();
            }
        }
    };
    /**
     * Static, so every VipInfoDialog shares it and setUserInfo reads it to label the shield
     * button. initView assigns a new empty list, so constructing any new card clears the block
     * state recorded by earlier ones.
     */
    public static List<String> blockedUserIds;
    // what 1: user blocked, what 2: user unblocked; obj carries the user name
    Handler messageHandler = new Handler() {
        // dispatchMessage is overridden instead of handleMessage. The super call keeps normal
        // callback delivery, then the switch runs. The no-argument Handler is bound to the looper
        // of the thread that constructs the dialog.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (null != msg.obj) {
                        ToastUtils.show("【" + msg.obj.toString() + "】" + "屏蔽成功");
                    }
                    // BaseEvent(5) is posted even when obj is null, so listeners refresh after
                    // every block. Only the toast depends on a name.
                    EventBus.getDefault().post(new BaseEvent(5));
                    break;
                case 2:
                    if (null != msg.obj) {
                        ToastUtils.show("【" + msg.obj.toString() + "】" + "解除屏蔽成功");
                    }
                    EventBus.getDefault().post(new BaseEvent(5));
                    break;
            }
        }
    };
    /**
     * Used for the remove-admin confirmation. As with the ban callback, onPositive only closes the
     * alert and onNegative performs the action.
     */
    private MyAlertDialog.EventCallBack removeAdminCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegative() {
            // With no network connection only a toast is shown. Otherwise the local rankBean is
            // set back to rg "1", which resolveRole maps to no role, and SetAdminEvrnt is posted
            // with 1. The alert is not dismissed on this branch.
            if (!SoraApplication.getInstance().isNetworkAvailable()) {
                ToastUtils.show("网络异常");
            } else {
                if (rankBean != null) {
                    rankBean.setRg("1");
                }
                EventBus.getDefault().post(new SetAdminEvrnt(userInfo.getUid(), 1));
                ToastUtils.show("解除房管成功");
            }
        }
    };

    /**
     * Inflates the card with no parent root and sets it as the whole content view. It then creates
     * the report and mute dialogs with the same style and attaches the shared listener to the
     * clickable views. dukeLevelText gets no listener; the noble strip around it is what handles
     * taps.
     */
    private void initView() {
        View vipview = LayoutInflater.from(context).inflate(R.layout.view_vip_info, null);
        this.setContentView(vipview);
        // This replaces the static list for all instances, dropping any blocks recorded so far.
        blockedUserIds = new ArrayList<>();
        reportDialog = new ReportUserInfoDialog(context, R.style.MyDialogNoSpeakInfoStyle);
        noSpeakDialog = new SetNoSpeakDialog(context, R.style.MyDialogNoSpeakInfoStyle);


        dukeLevelText = (TextView) vipview.findViewById(R.id.tv_duke_level);
        dividerView = vipview.findViewById(R.id.line_divider_iv);
        outMainLayout = (RelativeLayout) vipview.findViewById(R.id.rl_out_mainlayout);
        topBackground = (CustomImageView) vipview.findViewById(R.id.iv_top_background);
        nobleMiddle = (FrameLayout) vipview.findViewById(R.id.fl_noble_middle);
        nobleMiddle.setOnClickListener(onClickListener);
        mainLayout = (RelativeLayout) vipview.findViewById(R.id.mainlayout);
        bottomLayout = (LinearLayout) vipview.findViewById(R.id.control_bottomlayout);
        letterButton = (Button) vipview.findViewById(R.id.btn_website_letter);
        letterButton.setOnClickListener(onClickListener);
        closeButton = (ImageButton) vipview.findViewById(R.id.close_rank_button);
        dialogVipIcon = (CustomImageView) vipview.findViewById(R.id.dialog_vip_iv);
        dialogVipIcon.setOnClickListener(onClickListener);
        tipIcon = (CustomImageView) vipview.findViewById(R.id.dialog_tip_iv);
        degreeIcon = (CustomImageView) vipview.findViewById(R.id.degree_icon);
        vipIcon = (CustomImageView) vipview.findViewById(R.id.vip_icon);
        vipLevelIcon = (CustomImageView) vipview.findViewById(R.id.vip_level_icon);
        nameText = (TextView) vipview.findViewById(R.id.vip_name_txt);
        topToolButton = (Button) vipview.findViewById(R.id.bt_top_tool);
        shieldButton = (Button) vipview.findViewById(R.id.btn_shield_danmu);
        roomMasterButton = (Button) vipview.findViewById(R.id.btn_room_master);
        noSpeakAllButton = (Button) vipview.findViewById(R.id.btn_no_speak_all);
        noSpeakButton = (Button) vipview.findViewById(R.id.btn_no_speak);
        reportDanmuText = (TextView) vipview.findViewById(R.id.btn_report_danmu);
        fansLevelIcon = (ImageView) vipview.findViewById(R.id.img_fans_level);
        topToolButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
        roomMasterButton.setOnClickListener(onClickListener);
        noSpeakButton.setOnClickListener(onClickListener);
        noSpeakAllButton.setOnClickListener(onClickListener);
        reportDanmuText.setOnClickListener(onClickListener);
        shieldButton.setOnClickListener(onClickListener);
        initDefaults();
        // Runs on every show and reads userInfo at that moment. If setUserInfo hasn't supplied a
        // bean yet, the level is reported as "0".
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String point = DotUtil.buildParams(new String[]{"level", (null != userInfo) ? (userInfo.getExtraP()) : ("0")});
                PointManager.getInstance().reportEvent("show_usercard|com_module", point);
            }
        });
    }

    /**
     * Pairs each label with its duration, stored as a decimal string, for example "1分钟" with "60".
     * A new list is built on each call, so the mute dialog never shares one between opens.
     */
    private List<NoSpeakTimeBean> buildNoSpeakTimeList(){
        List<NoSpeakTimeBean> list = new ArrayList<>();
        for(int i = 0, count = noSpeakLabels.length; i < count; ++i){
            NoSpeakTimeBean time = new NoSpeakTimeBean();
            time.setTimeText(noSpeakLabels[i]);
            time.setTimeSeconds(""+noSpeakSeconds[i]);
            list.add(time);
        }
        return list;
    }
    /**
     * Both beans are stored before the null check. A null userBean clears userInfo and leaves the
     * views as they were. Each later step can overwrite visibility set by an earlier one:
     * defaults, two-level role branches, login override, content-type override, dialogType
     * override, own-card style, super-admin target override, then the fan badge.
     */
    public void setUserInfo(UserInfoBean userBean, RankBean rankBean) {
        this.userInfo = userBean;
        this.rankBean = rankBean;
        if (null == userBean) {
            return;
        }
        // extraP is parsed as an int. Any value above 0 selects the noble card, and 0 or an
        // unparsable value selects the plain one.
        applyCardStyle(NumberUtils.toInt(userBean.getExtraP())>0);
        dukeLevelText.setText("了解贵族特权");
        MasterLog.f("VipInfoDialog", "UserInfoBean:" + userBean.toString());
        // The card can be reused for another user, so every call first restores default labels and
        // visibility before the role branches change them.
        letterButton.setVisibility(View.VISIBLE);
        degreeIcon.setVisibility(View.VISIBLE);
        topToolButton.setVisibility(View.GONE);
        roomMasterButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
        roomMasterButton.setText("任命");
        shieldButton.setText("屏蔽");
        vipLevelIcon.setVisibility(View.VISIBLE);
        roomMasterButton.setVisibility(View.VISIBLE);
        noSpeakAllButton.setVisibility(View.GONE);
        noSpeakButton.setText("禁言");
        noSpeakButton.setVisibility(View.VISIBLE);
        // hideOptions is recomputed on each call, so a value left over from an earlier user never
        // carries across.
        if (dialogType != 0) {
            hideOptions = true;
        } else {
            hideOptions = false;
            reportDanmuText.setVisibility(View.VISIBLE);
        }
        // Type 2 hides the shield button here. The later dialogType block hides it again along
        // with the other actions.
        if (dialogType == 2){
            shieldButton.setVisibility(View.GONE);
        }else{
            shieldButton.setVisibility(View.VISIBLE);
        }
        MasterLog.c("cici100", "mUserInfoBean.getLevel(): " + userInfo.getLevel());
        MasterLog.c("cici100", "mUserInfoBean.getUserurl(): " + userInfo.getUserUrl());
        MasterLog.c("cici100", "mUserInfoBean.getGt(): " + userInfo.getMedal());

        // A medal value that is the literal string "null" or empty hides the medal icon. The
        // display call below still runs with that value.
        if (TextUtils.equals("null", userInfo.getMedal()) || userInfo.getMedal().isEmpty()) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().display(vipIcon, userInfo.getMedal());
        if (TextUtils.equals("null", userInfo.getLevel()) || userInfo.getLevel().isEmpty()) {
            vipLevelIcon.setVisibility(View.GONE);
        } else {
            vipLevelIcon.setVisibility(View.VISIBLE);
        }
        // When isFullLever is true the level field is used directly as the image URL. Otherwise
        // RankInfoManager turns the level into an icon URL.
        if (userInfo.isFullLever()){
            ImageLoader.getInstance().display(vipLevelIcon,userInfo.getLevel());
        }else {
            ImageLoader.getInstance().display(vipLevelIcon, RankInfoManager.getInstance(context).getLevelIconUrl(userInfo.getLevel()));
        }
        ImageLoader.getInstance().display(dialogVipIcon, userInfo.getUserUrl());

        nameText.setText(userInfo.getName());

        // The outer branch is chosen by getRg with getMyRoomPg. The inner branch is chosen by
        // getRgValue with getPg, and that result is written back into rg. For example, rg "4" with
        // myRoomPg "1" gives "房管", and rgValue "" with pg "5" gives "超管".
        String role = "";
        String rgValue = userBean.getRg();
        String pgValue = userBean.getMyRoomPg();
        String rg = userBean.getRgValue();
        String pg = userBean.getPg();
        userBean.getBg();
        role = resolveRole(rgValue, pgValue);
        // Outer "房管" branch: admin and anchor targets lose the appoint and mute buttons. A target
        // with no role keeps mute but not appoint. The shield label shows whether the uid is
        // already in blockedUserIds.
        if (role.equals("房管")) {
            rg = resolveRole(rg, pg);
            if (rg.equals("房管")) {
                degreeIcon.setImageResource(R.drawable.icon_fg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            } else if (rg.equals("主播")) {
                degreeIcon.setImageResource(R.drawable.icon_zb);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setText("屏蔽");
                }
            }  else if (rg.equals("超管")) {
                // A super-admin target gets white name text and no report, shield or role icon.
                // degreeIcon is hidden even though its image is set.
                nameText.setTextColor(Color.WHITE);
                reportDanmuText.setVisibility(View.GONE);
                degreeIcon.setVisibility(View.GONE);
                degreeIcon.setImageResource(R.drawable.icon_cg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                hideOptions = true;
                shieldButton.setVisibility(View.GONE);
            } else {
                degreeIcon.setVisibility(View.GONE);
                roomMasterButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            }
        } else if (role.equals("主播")) {
            // Outer "主播" branch: an admin target gets the top button labelled "解任", a target with
            // no role gets "任命", and an anchor or super-admin target hides the moderation buttons
            // and sets hideOptions.
            rg = resolveRole(rg, pg);
            if (rg.equals("房管")) {
                degreeIcon.setImageResource(R.drawable.icon_fg);
                topToolButton.setVisibility(View.VISIBLE);
                topToolButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                topToolButton.setText("解任");

                noSpeakButton.setVisibility(View.GONE);
                roomMasterButton.setVisibility(View.GONE);
                // roomMasterButton is hidden, but its label is still set to "解任" so a later
                // visibility change would show the right action.
                roomMasterButton.setText("解任");
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            } else if (rg.equals("主播")) {
                degreeIcon.setImageResource(R.drawable.icon_zb);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                hideOptions = true;
                shieldButton.setVisibility(View.GONE);
            }else if (rg.equals("超管")) {
                nameText.setTextColor(Color.WHITE);
                degreeIcon.setVisibility(View.GONE);
                degreeIcon.setImageResource(R.drawable.icon_cg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                hideOptions = true;
                shieldButton.setVisibility(View.GONE);
            } else {
                topToolButton.setVisibility(View.VISIBLE);
                topToolButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                topToolButton.setText("任命");
                degreeIcon.setVisibility(View.GONE);
                roomMasterButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            }
        }  else if (role.equals("超管")) {
            // Outer "超管" branch: admin, anchor and no-role targets get the top button labelled
            // "封号". An admin target also keeps roomMasterButton, relabelled "解任", and shield is
            // hidden for all of them.
            rg = resolveRole(rg, pg);
            if (rg.equals("房管")) {
                topToolButton.setVisibility(View.VISIBLE);
                topToolButton.setBackgroundResource(R.drawable.btn_vip_selector);
                topToolButton.setText("封号");
                noSpeakButton.setVisibility(View.GONE);
                degreeIcon.setImageResource(R.drawable.icon_fg);
                roomMasterButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                roomMasterButton.setText("解任");
                shieldButton.setVisibility(View.GONE);
            } else if (rg.equals("主播")) {
                topToolButton.setVisibility(View.VISIBLE);
                topToolButton.setBackgroundResource(R.drawable.btn_vip_selector);
                topToolButton.setText("封号");
                degreeIcon.setImageResource(R.drawable.icon_zb);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                shieldButton.setVisibility(View.GONE);
            } else if (rg.equals("超管")) {
                nameText.setTextColor(Color.WHITE);
                degreeIcon.setVisibility(View.GONE);
                degreeIcon.setImageResource(R.drawable.icon_cg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                hideOptions = true;
                shieldButton.setVisibility(View.GONE);
            } else {
                topToolButton.setVisibility(View.VISIBLE);
                topToolButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                topToolButton.setText("封号");
                degreeIcon.setVisibility(View.GONE);
                shieldButton.setVisibility(View.GONE);
            }
        } else {
            // No outer role: appoint and mute are hidden for every inner result. Only the shield
            // button and its blocked state vary.
            rg = resolveRole(rg, pg);
            if (rg.equals("房管")) {
                degreeIcon.setImageResource(R.drawable.icon_fg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            } else if (rg.equals("主播")) {
                degreeIcon.setImageResource(R.drawable.icon_zb);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                shieldButton.setVisibility(View.VISIBLE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            }else if (rg.equals("超管")) {
                nameText.setTextColor(Color.WHITE);
                degreeIcon.setVisibility(View.GONE);
                degreeIcon.setImageResource(R.drawable.icon_cg);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                hideOptions = true;
                shieldButton.setVisibility(View.GONE);
            } else {
                degreeIcon.setVisibility(View.GONE);
                roomMasterButton.setVisibility(View.GONE);
                noSpeakButton.setVisibility(View.GONE);
                if (userInfo.getUid() != null && blockedUserIds.contains(userInfo.getUid())) {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_blocked_selector));
                    shieldButton.setText("已屏蔽");
                } else {
                    shieldButton.setTextColor(Util.getColorStateList(context, R.drawable.btn_other_selector));
                    shieldButton.setText("屏蔽");
                }
            }
        }

        // A logged-out user loses every admin action regardless of the role branches above, but
        // can still report.
        if (!UserInfoManger.getInstance().isLogin()) {
            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.VISIBLE);
        }

        // Content types other than empty, "0", "1", "2" and "3" hide every action. Only types 9,
        // 15 and 12 bring back mute, and only when the outer role is admin, anchor or super admin.
        // A super admin also gets the all-room button, with mute relabelled "本房间禁言".
        if(!TextUtils.isEmpty(userBean.getContentType()) && !TextUtils.equals(userBean.getContentType(),"0") && !TextUtils.equals(userBean.getContentType(),"1") && !TextUtils.equals(userBean.getContentType(),"2") && !TextUtils.equals(userBean.getContentType(),"3")){
            if(TextUtils.isEmpty(userBean.getLevel()) || TextUtils.equals(userBean.getLevel(),"null")) {
                vipLevelIcon.setVisibility(View.GONE);
            }
            letterButton.setVisibility(View.GONE);
            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.GONE);
            shieldButton.setVisibility(View.GONE);
            if ((TextUtils.equals(role,"超管") || TextUtils.equals(role,"房管") || TextUtils.equals(role,"主播")) && (TextUtils.equals(userBean.getContentType(),"9") || TextUtils.equals(userBean.getContentType(),"15") || TextUtils.equals(userBean.getContentType(),"12"))) {
                if (TextUtils.equals(role,"超管")){
                    noSpeakAllButton.setVisibility(View.VISIBLE);
                    noSpeakButton.setText("本房间禁言");
                }
                noSpeakButton.setVisibility(View.VISIBLE);
            }
        }

        // These dialogType rules run after the role and content-type logic, so they take priority.
        // Types 2 and 10 leave only the report action, and type 9 leaves no actions.
        if (dialogType == 2 || dialogType == 10) {
            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            shieldButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.VISIBLE);
            hideOptions = true;
        } else if (dialogType == 9) {
            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            shieldButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.GONE);
            hideOptions = true;

        } else if (dialogType == 11) {
            // Type 11 uses the noble style only when the level is above 0. Type 12 forces the
            // noble style even at level 0, where the tip image URL is looked up for that level.
            applyNobleStyle(NumberUtils.toInt(userInfo.getExtraP()) > 0);
        } else if (dialogType == 12) {
            applyNobleStyle(true);
            letterButton.setVisibility(View.GONE);
            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            shieldButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.VISIBLE);
            hideOptions = true;
        } else if (dialogType == 14) {
            letterButton.setVisibility(View.VISIBLE);

            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            shieldButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.VISIBLE);
            hideOptions = true;
        } else if (dialogType == 13) {

            // Type 13 hides the level icon but keeps the letter, report and shield actions.
            vipLevelIcon.setVisibility(View.GONE);
            letterButton.setVisibility(View.VISIBLE);

            roomMasterButton.setVisibility(View.GONE);
            topToolButton.setVisibility(View.GONE);
            noSpeakButton.setVisibility(View.GONE);
            reportDanmuText.setVisibility(View.VISIBLE);
            shieldButton.setVisibility(View.VISIBLE);
            hideOptions = true;
        }
        // rg now holds a resolved label such as "房管", which matches none of "2", "4" or "5". So
        // this call gives "超管" only when pg is "5" and "" otherwise. For example, rg "房管" with pg
        // "1" gives "".
        role = resolveRole(rg, pg);
        // On the current user's own card, the noble style chosen by their level replaces whatever
        // style was applied earlier.
        if (UserInfoManger.getInstance().isSelf(userBean.getUid())) {
            applyNobleStyle(NumberUtils.toInt(userBean.getExtraP()) > 0);
        }
        // A super-admin target always ends with the plain style, no tip, report or letter. If the
        // bean is noble, the background is swapped for report_super_bg.
        if (role.equals("超管")) {
            applyNobleStyle(false);
            tipIcon.setVisibility(View.GONE);
            if (userBean.isNoble()) {
                topBackground.setImageResource(R.drawable.report_super_bg);
            }
            reportDanmuText.setVisibility(View.GONE);
            letterButton.setVisibility(View.GONE);
        }

        // The fan badge needs all three extras. If any one is empty the badge is hidden; otherwise
        // FansMetalManager builds the drawable from them.
        if(TextUtils.isEmpty(userInfo.getExtraT()) || TextUtils.isEmpty(userInfo.getExtraR())
                || TextUtils.isEmpty(userInfo.getExtraS())){
            fansLevelIcon.setVisibility(View.GONE);
        }else{
            fansLevelIcon.setVisibility(View.VISIBLE);
            fansLevelIcon.setImageDrawable(FansMetalManager.getInstance().getFansMedalDrawable(context, userInfo.getExtraT(), userInfo.getExtraS(), userInfo.getExtraR()));
        }

    }

    // rg "2"/"4" is a room admin, "5" the anchor; pg "5" marks a super admin and wins over rg
    private String resolveRole(String rg, String pg) {
        // If rg matches none of the codes, including null (the equals calls are made on the
        // literals), the role is "". For example, rg null with pg "5" still gives "超管".
        String role = "";
        if ("2".equals(rg) || "4".equals(rg)) {
            role = "房管";
        } else if ("5".equals(rg)) {
            role = "主播";
        }
        if ("5".equals(pg)) {
            role = "超管";
        }
        return role;
    }

}
