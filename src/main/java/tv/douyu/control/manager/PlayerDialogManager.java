/*
 * Builds, shows and tracks the pop-up prompts of one playback screen. These include mobile-data
 * prompts whose wording follows the Proxy SDK status, a one-time background-play tip, and prompts
 * for recharge, low balance, login, unfollow, phone binding, page jumps and room switching. Most
 * prompt kinds keep their own field, so a second call while that prompt is showing does nothing
 * instead of stacking a copy. Button callbacks act on the host by checking whether it is a
 * PlayerActivity, MobilePlayerActivity or DYVodActivity. The flowDialog field is shared by three
 * flow prompts and is read by the background-play check and the logging helpers.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.google.gson.Gson;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.activity.MobileBindDialog;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.WangSuFlowDialog;
import tv.douyu.vod.DYVodActivity;

/**
 * One instance serves one activity: every dialog is built on that activity's context, and the
 * callbacks cast it to the concrete screen types.
 */
public class PlayerDialogManager {
    private static final String TAG = "PlayerDialogManager";
    private FragmentActivity activity;
    /**
     * Each of these fields holds the last prompt built of its kind, so its show method can check
     * isShowing() and skip building a second one.
     */
    private MyAlertDialog rechargeDialog;
    private MyAlertDialog yuwanLackDialog;
    private MyAlertDialog loginDialog;
    private MyAlertDialog jumpDialog;
    private MyAlertDialog switchDialog;
    private MyAlertDialog unfollowDialog;
    private WangSuFlowDialog flowDialog;
    private MobileBindDialog mobileBindDialog;
    /**
     * Set to true when the user chooses to keep playing in any of the three flow prompts; no
     * method here sets it back to false, so it stays true for the life of this instance.
     */
    private boolean goOnPlay;
    /**
     * Built on first need and then reused; see showBackgroundPlayDialog.
     */
    private AlertDialog backgroundPlayDialog;
    /**
     * Replaced by the freshly parsed map on each showFlowDialog call; only the status 6 and 7
     * branch reads it, through its model entry.
     */
    private HashMap clientInfo = new HashMap();//网宿客户端信息

    public PlayerDialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGoOnPlay() {
        return this.goOnPlay;
    }

    /**
     * Shows the mobile-data prompt whose text depends on Proxy.getWspxStatus(), and only when no
     * flow prompt is already up. Default title and button texts are set first, and some branches
     * override the title. A status outside 0 to 10 matches no branch, so the dialog keeps those
     * defaults and gets no message here.
     */
    public void showFlowDialog() {
        if (!isFlowDialogShowing()) {

            // Decodes the SDK's client info string and parses it as JSON, with
            // clientInfo.getClass() supplying HashMap as the target type. Gson returns null for
            // null or empty input, and the next step swaps that for an empty map so the later get
            // call has a map to read.
            HashMap parsedInfo = new Gson().fromJson(com.tm.sdk.proxy.Proxy.decodeWspxContent(com.tm.sdk.proxy.Proxy.getWspxClientInfo()), clientInfo.getClass());
            clientInfo = parsedInfo != null ? parsedInfo : new HashMap();
            // Read once here and placed into the messages of the status 8, 9 and 10 branches.
            String wspxPhoneNumber = com.tm.sdk.proxy.Proxy.getWspxPhoneNumber();
            // A fresh dialog replaces the field on each call, so isFlowDialogShowing and
            // dismissFlowDialog refer to the most recently built flow prompt.
            this.flowDialog = new WangSuFlowDialog(this.activity);
            this.flowDialog.setTitle(this.activity.getString(R.string.proxy_wifi_title));
            this.flowDialog.setPositiveText(this.activity.getString(R.string.proxy_goon_play));
            this.flowDialog.setNegativeText(this.activity.getString(R.string.proxy_stop_play));
            // Each branch calls getWspxStatus again. The branches differ in message, title, extra
            // text and button background, and for status 3 also in whether flow is enabled.
            if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 0) {
                this.flowDialog.setMessage(this.activity.getString(R.string.proxy_message_stop));
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 1) {
                // Status 1 is the only branch that uses the middle-position positive background,
                // and it adds the free-flow extra text.
                this.flowDialog.setMessage(this.activity.getString(R.string.proxy_message_close));
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_middle_vertical);
                this.flowDialog.setExtraText(this.activity.getString(R.string.proxy_free_flows));
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 2) {
                this.flowDialog.setMessage(this.activity.getString(R.string.proxy_message_close));
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 3) {
                this.flowDialog.setMessage(this.activity.getString(R.string.proxy_message_close));
                this.flowDialog.setCheckBoxVisible(false);
                // This is the only call to setFlowEnabled(false) in this class;
                // dotShowNoWifiRemind reports 2 when isFlowEnabled() is false and 1 otherwise.
                this.flowDialog.setFlowEnabled(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 4 || com.tm.sdk.proxy.Proxy.getWspxStatus() == 5) {
                this.flowDialog.setTitle(this.activity.getString(R.string.proxy_service_title));
                this.flowDialog.setMessage(this.activity.getString(R.string.proxy_message_out_service));
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
                this.flowDialog.setExtraText(this.activity.getString(R.string.proxy_contact_agent));
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 6 || com.tm.sdk.proxy.Proxy.getWspxStatus() == 7) {
                // The message is the unsupported-device text, then the model value from clientInfo
                // followed by a full-width comma, then the data-consumption text.
                String str_model = clientInfo.get("model") + "，";
                this.flowDialog.setTitle(this.activity.getString(R.string.proxy_service_title));
                String msg = this.activity.getString(R.string.proxy_unsuport_device) + str_model + this.activity.getString(R.string.proxy_consume_data);
                this.flowDialog.setMessage(msg);
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
                this.flowDialog.setExtraText(this.activity.getString(R.string.proxy_contact_agent));
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 8 || com.tm.sdk.proxy.Proxy.getWspxStatus() == 9) {
                this.flowDialog.setTitle(this.activity.getString(R.string.hint));
                // The proxy phone number read before the branches is placed between the
                // change-card text and the no-longer-usable text.
                String msg = this.activity.getString(R.string.proxy_message_change_card) + "，" + wspxPhoneNumber + this.activity.getString(R.string.proxy_message_useless);
                this.flowDialog.setMessage(msg);
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
                this.flowDialog.setExtraText(this.activity.getString(R.string.proxy_reactive));
            } else if (com.tm.sdk.proxy.Proxy.getWspxStatus() == 10) {
                this.flowDialog.setTitle(this.activity.getString(R.string.hint));
                String msg = this.activity.getString(R.string.proxy_message_change_distinct) + "，" + wspxPhoneNumber + this.activity.getString(R.string.proxy_message_useless);
                this.flowDialog.setMessage(msg);
                this.flowDialog.setCheckBoxVisible(false);
                this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
                this.flowDialog.setExtraText(this.activity.getString(R.string.proxy_reactive));
            }
            this.flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    // Records the approval app-wide and in goOnPlay, then resumes the host. A
                    // PlayerActivity gets sendWelcomeDanmu, a MobilePlayerActivity gets
                    // continuePlay and a DYVodActivity gets resumePlayer; any other host only gets
                    // the logging.
                    SoraApplication.getInstance().setShowFlowTip(false);
                    goOnPlay = true;
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).sendWelcomeDanmu();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).continuePlay();
                    } else if (activity instanceof DYVodActivity) {
                        ((DYVodActivity) activity).resumePlayer();
                    }
                    // The traffic query runs after playback has been resumed, and any exception it
                    // throws is only logged, so the continue click is still recorded.
                    try {
                        com.tm.sdk.proxy.Proxy.queryRealTimeTraffic();
                    } catch (Exception e) {
                        MasterLog.f("log", "wangsu json error");
                    }
                    dotClickNoWifiContinue();
                }

                @Override
                public void onNegative() {
                    // Stops or pauses according to host type; for a MobilePlayerActivity this path
                    // calls dismissFollowDialog.
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).stopPlay();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).dismissFollowDialog();
                    } else if (activity instanceof DYVodActivity) {
                        ((DYVodActivity) activity).pausePlayback();
                    }
                    dotClickNoWifiStop();
                }
            });
            // Made non-cancelable so the prompt is left through one of its buttons or through
            // dismissFlowDialog.
            this.flowDialog.setCancelable(false);
            this.flowDialog.show();
            // Logged after flowDialog is assigned and shown, because the type it reports is read
            // from flowDialog.isFlowEnabled().
            dotShowNoWifiRemind();
        }

    }


    /**
     * Shows a fixed-text prompt for when the flow package service is unavailable, with the same
     * guard as showFlowDialog. Unlike showFlowDialog, its continue path does not clear the
     * app-wide flow tip flag and has no DYVodActivity branch. Its cancel path only logs the click
     * and leaves playback as it is.
     */
    public void showFlowErrorDialog() {
        if (!isFlowDialogShowing()) {
            this.flowDialog = new WangSuFlowDialog(this.activity);
            this.flowDialog.setTitle("流量包异常提示");
            this.flowDialog.setCheckBoxVisible(false);
            this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            this.flowDialog.setMessage("流量包服务维护中，暂时无法使用，继续观看会产生流量费用，建议您在Wi-Fi环境下观看。");
            this.flowDialog.setPositiveText("继续观看");
            this.flowDialog.setNegativeText("取消观看");
            this.flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    // goOnPlay is set here too, so isGoOnPlay and isFlowConfirmed cannot tell this
                    // approval apart from one given in the other flow prompts.
                    goOnPlay = true;
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).sendWelcomeDanmu();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).continuePlay();
                    }
                    dotClickFreeFaultContinue();
                }

                @Override
                public void onNegative() {
                    dotClickFreeFaultCancel();
                }
            });
            this.flowDialog.setCancelable(false);
            this.flowDialog.show();
            dotShowFreeFaultRemind();
        }

    }

    /**
     * Reads flowDialog, so it must run only after a flow prompt has been assigned. The ext type is
     * 1 when flow is enabled and 2 otherwise.
     */
    private void dotShowNoWifiRemind() {
        PointManager.getInstance().addDot("show_nowifi_remind|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildTypeExt(flowDialog.isFlowEnabled() ? 1 : 2, false));
    }

    private void dotClickNoWifiContinue() {
        PointManager.getInstance().addDot("click_nowifi_continue|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildExt(false));
    }

    private void dotClickNoWifiStop() {
        PointManager.getInstance().addDot("click_nowifi_stop|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildExt(false));
    }

    private void dotShowFreeFaultRemind() {
        PointManager.getInstance().addDot("show_reefault_remind|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildExt(false));
    }

    private void dotClickFreeFaultCancel() {
        PointManager.getInstance().addDot("click_freefault_cancle|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildExt(false));
    }

    private void dotClickFreeFaultContinue() {
        PointManager.getInstance().addDot("click_freefault_continue|page_studio_l", DotUtil.getPageParams(activity), DotUtil.buildExt(false));
    }

    /**
     * Reports false both before any flow prompt was built and once the stored one is no longer
     * showing.
     */
    public boolean isFlowDialogShowing() {
        return flowDialog != null && flowDialog.isShowing();
    }

    /**
     * Acts only on the prompt currently stored in flowDialog, and the field keeps its reference
     * after dismissal.
     */
    public void dismissFlowDialog() {
        if (flowDialog != null) {
            flowDialog.dismiss();
        }
    }

    /** Same as dismissFlowDialog. */
    public void dismissDialogs() {
        dismissFlowDialog();
    }

    /** Same as showFlowDialog (the proxy flow-package dialog). */
    public void showWangkaDialog() {
        showFlowDialog();
    }

    /** Back from background play: same as showBackgroundPlayDialog. */
    public void onBackToForeground() {
        showBackgroundPlayDialog();
    }

    /** Tells about the fans danmu of the room. */
    public void showFansDanmuDialog(String roomId) {
        MyAlertDialog fansDanmuDialog = new MyAlertDialog(activity);
        fansDanmuDialog.setMessage(activity.getString(R.string.hint_fans_danmu_input));
        fansDanmuDialog.show();
    }

    /**
     * title becomes the dialog body and message becomes the positive button label. Confirming
     * opens RechargeActivity through SwitchUtil.openIntent, and the negative callback is empty.
     */
    public void showRechargeDialog(String title, String message) {
        if (rechargeDialog == null || !rechargeDialog.isShowing()) {
            rechargeDialog = new MyAlertDialog(activity);
            rechargeDialog.setMessage(title);
            rechargeDialog.showPositiveButton(message);
            rechargeDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    SwitchUtil.openIntent(activity, new Intent(activity, RechargeActivity.class));
                }

                @Override
                public void onNegative() {

                }
            });
            rechargeDialog.setCancelable(false);
            rechargeDialog.show();
        }
    }

    /**
     * The body text and button label are fixed. Show and click events use different dot keys for a
     * landscape PlayerActivity, a portrait PlayerActivity and a MobilePlayerActivity. Any other
     * host gets no dots but still reaches TaskActivity on confirm.
     */
    public void showYuwanLackDialog(String freeFishTip) {
        if (this.yuwanLackDialog == null || !this.yuwanLackDialog.isShowing()) {
            this.yuwanLackDialog = new MyAlertDialog(this.activity);
            this.yuwanLackDialog.setMessage("您的鱼丸不足，做任务可领取更多鱼丸");
            this.yuwanLackDialog.showPositiveButton("免费领鱼丸");
            this.yuwanLackDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    if (activity instanceof PlayerActivity) {
                        // Orientation is read when the button is clicked, so the keys logged
                        // follow the orientation at that moment, not the one when the dialog was
                        // shown.
                        if (DeviceUtils.isLandscape()) {
                            PointManager.getInstance().addDot("click_fgift_send_get|page_studio_l|1", DotUtil.getPageParams(activity), null);
                            PointManager.getInstance().addDot("show_fgift_send_get_task|page_studio_l", DotUtil.getPageParams(activity), null);
                        } else {
                            PointManager.getInstance().addDot("click_hgift_send_get|page_studio_l|1", DotUtil.getPageParams(activity), null);
                            PointManager.getInstance().addDot("show_hgift_send_get_task|page_studio_l", DotUtil.getPageParams(activity), null);
                        }
                    } else if (activity instanceof MobilePlayerActivity) {
                        PointManager.getInstance().addDot("click_pgift_send_get|page_studio_p|1", DotUtil.getPageParams(activity), null);
                        PointManager.getInstance().addDot("show_pgift_send_get_task|page_studio_p", DotUtil.getPageParams(activity), null);
                    }
                    SwitchUtil.openIntent(activity, new Intent(activity, TaskActivity.class));
                }

                @Override
                public void onNegative() {
                }
            });
            this.yuwanLackDialog.setCancelable(false);
            this.yuwanLackDialog.show();
            // The show dot is logged only after show(), with orientation read at that point.
            if (activity instanceof PlayerActivity) {
                if (DeviceUtils.isLandscape()) {
                    PointManager.getInstance().addDot("show_fgift_send_get|page_studio_l|1", DotUtil.getPageParams(activity), null);
                } else {
                    PointManager.getInstance().addDot("show_hgift_send_get|page_studio_l|1", DotUtil.getPageParams(activity), null);
                }
            } else if (activity instanceof MobilePlayerActivity) {
                PointManager.getInstance().addDot("show_pgift_send_get|page_studio_p", DotUtil.getPageParams(activity), null);
            }
        }
    }

    /**
     * The positive button hands off to LoginDialogManager with the host's class name and the
     * caller's fac value. No positive button label is set here.
     */
    public void showLoginDialog(final String fac) {
        if (this.loginDialog == null || !this.loginDialog.isShowing()) {
            this.loginDialog = new MyAlertDialog(this.activity);
            this.loginDialog.setMessage("请先登录");
            this.loginDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    LoginDialogManager.getInstance().show(activity, activity.getClass().getName(), fac);
                }

                @Override
                public void onNegative() {
                }
            });
            this.loginDialog.setCancelable(false);
            this.loginDialog.show();
        }
    }


    /**
     * The caller's callback receives both button events; this method supplies only the body text,
     * the confirm label and the guard against a second copy.
     */
    public void showUnfollowDialog(MyAlertDialog.EventCallBack back) {
        if (this.unfollowDialog == null || !this.unfollowDialog.isShowing()) {
            this.unfollowDialog = new MyAlertDialog(this.activity);
            this.unfollowDialog.setMessage("确认取消对此主播关注?");
            this.unfollowDialog.showPositiveButton("确认");
            this.unfollowDialog.setEventCallBack(back);
            this.unfollowDialog.setCancelable(false);
            this.unfollowDialog.show();
        }
    }

    /** Old short form: the bind dialog with the screen that asked for it (not used by the dialog). */
    public void a(boolean isRegisterVisable, String tipMessage, String fromClass, MobileBindDialog.EventCallBack back) {
        showMobileBindDialog(isRegisterVisable, tipMessage, back);
    }

    /** Playback on mobile data was approved in the flow dialog. */
    public boolean isFlowConfirmed() {
        return isGoOnPlay();
    }

    /**
     * Delegates to showOutOfFlowDialog, so it also builds a new prompt even while one is up.
     */
    public void showFlowUsedUpDialog() {
        showOutOfFlowDialog();
    }

    /** The mobile-bind prompt (login flow step) for the given screen. */
    public void startLogin(boolean isRegisterVisable, String tipMessage, MobileBindDialog.EventCallBack back) {
        showMobileBindDialog(isRegisterVisable, tipMessage, back);
    }

    /**
     * Keeps one MobileBindDialog for the manager's lifetime: it is created on first use and
     * reconfigured on each call. tipMessage is handed to setFromActivityName. This path does not
     * call setTipsText.
     */
    public void showMobileBindDialog(boolean isRegisterVisable, String tipMessage, MobileBindDialog.EventCallBack back) {
        if (this.mobileBindDialog == null || !this.mobileBindDialog.isShowing()) {
            if (this.mobileBindDialog == null) {
                this.mobileBindDialog = new MobileBindDialog(this.activity);
            }
            this.mobileBindDialog.setRegisterVisible(isRegisterVisable);
            this.mobileBindDialog.setFromActivityName(tipMessage);
            this.mobileBindDialog.setCallBack(back);
            this.mobileBindDialog.show();
            PointManager.getInstance().addDot("show_sign_phone_remind|com_module", DotUtil.getPageParams(activity), null);
        }
    }

    /**
     * A null dialogTips falls back to showMobileBindDialog, with fromActivityName taking the
     * tipMessage slot. Otherwise it repeats the same steps plus setTipsText. An empty string is
     * not null, so it takes the tips path.
     */
    public void showMobileBindTipsDialog(boolean isRegisterBtnVisable, String dialogTips, String fromActivityName,
                  MobileBindDialog.EventCallBack eventCallBack) {
        if (dialogTips == null) {
            showMobileBindDialog(isRegisterBtnVisable, fromActivityName, eventCallBack);
        } else {
            if (this.mobileBindDialog == null || !this.mobileBindDialog.isShowing()) {
                if (this.mobileBindDialog == null) {
                    this.mobileBindDialog = new MobileBindDialog(this.activity);
                }
                this.mobileBindDialog.setRegisterVisible(isRegisterBtnVisable);
                this.mobileBindDialog.setTipsText(dialogTips);
                this.mobileBindDialog.setFromActivityName(fromActivityName);
                this.mobileBindDialog.setCallBack(eventCallBack);
                this.mobileBindDialog.show();
                PointManager.getInstance().addDot("show_sign_phone_remind|com_module", DotUtil.getPageParams(activity), null);
            }
        }
    }


    /**
     * Passes null for both texts, so neither showPositiveButton nor setNegativeButtonText is
     * called.
     */
    public void showSimpleJumpDialog(final String message, final Class<? extends Activity> activityClass) {
        showJumpDialog(message, null, null, activityClass);
    }

    /**
     * buttonText is passed in the filterText position, so it labels the positive button, and the
     * negative label is left unset.
     */
    public void showJumpDialogWithButton(final String message, final String buttonText, final Class<? extends Activity> activityClass) {
        showJumpDialog(message, buttonText, null, activityClass);
    }


    /**
     * filterText labels the positive button and buttonText labels the negative one, each applied
     * only when TextUtils.isEmpty is false. Confirming opens activityClass through
     * SwitchUtil.openIntent.
     */
    public void showJumpDialog(String message, final String filterText, String buttonText,
                  final Class<? extends Activity> activityClass) {
        if (this.jumpDialog == null || !this.jumpDialog.isShowing()) {
            this.jumpDialog = new MyAlertDialog(this.activity);
            this.jumpDialog.setMessage(message);
            if (!TextUtils.isEmpty(filterText)) {
                this.jumpDialog.showPositiveButton(filterText);
            }
            if (!TextUtils.isEmpty(buttonText)) {
                this.jumpDialog.setNegativeButtonText(buttonText);
            }
            this.jumpDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    SwitchUtil.openIntent(activity, new Intent(activity, activityClass));
                }

                @Override
                public void onNegative() {

                }
            });
            this.jumpDialog.setCancelable(false);
            this.jumpDialog.show();
        }
    }

    /**
     * This is the only MyAlertDialog prompt here made cancelable. On confirm, the given intent is
     * started first and then the current host reacts: a PlayerActivity exits its room and a
     * MobilePlayerActivity resets its player listeners.
     */
    public void showSwitchRoomDialog(final String message, final Intent intent) {
        if (this.switchDialog == null || !this.switchDialog.isShowing()) {
            this.switchDialog = new MyAlertDialog(this.activity);
            this.switchDialog.setMessage(message);
            this.switchDialog.showPositiveButton("立即切换");
            this.switchDialog.setNegativeButtonText("任性无视");
            this.switchDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void onPositive() {
                    activity.startActivity(intent);
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).exitRoom();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).setPlayerListeners();
                    }
                }

                @Override
                public void onNegative() {
                }
            });
            this.switchDialog.setCancelable(true);
            this.switchDialog.show();
        }
    }

    /**
     * Shows only while the config's first-close flag is still set and no flow prompt is up, so the
     * mobile-data choice takes precedence. The dialog is built once and reused. Its first
     * dismissal, by any means, clears the flag, so later calls, including onBackToForeground, show
     * nothing.
     */
    public void showBackgroundPlayDialog() {
        // Held final so the dismiss listener can write the flag back through the same config
        // object.
        final Config config = Config.getInstance(activity);
        if (config.isFirstCloseBackgroundTip() && !isFlowDialogShowing()) {
            if (backgroundPlayDialog == null) {
                backgroundPlayDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(activity.getString(R.string.dlg_background_play_title))
                        .setMessage(activity.getString(R.string.dlg_background_play_message))
                        .setPositiveButton(activity.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens SetupActivity with a plain startActivity, while the other
                                // prompts here open screens through SwitchUtil.openIntent.
                                Intent intent = new Intent(activity, SetupActivity.class);
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                // Touching outside does not close it, but a back press can, and that cancel also
                // runs the dismiss listener.
                backgroundPlayDialog.setCanceledOnTouchOutside(false);
                backgroundPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The check keeps the config write to the first dismissal.
                        if (config.isFirstCloseBackgroundTip()) {
                            config.setFirstCloseBackgroundTip(false);
                        }
                    }
                });
            }
            backgroundPlayDialog.show();
        }
    }

    /**
     * Unlike showFlowDialog, this has no isFlowDialogShowing guard. Each call builds a new prompt
     * with the out-of-flow message and overwrites flowDialog, so a prompt already showing is no
     * longer the one dismissFlowDialog reaches. Its buttons behave like showFlowDialog's, except
     * that no traffic query is made and the negative path checks DYVodActivity first.
     */
    public void showOutOfFlowDialog() {
        this.flowDialog = new WangSuFlowDialog(this.activity);
        this.flowDialog.setTitle(this.activity.getString(R.string.proxy_wifi_title));
        this.flowDialog.setPositiveText(this.activity.getString(R.string.proxy_goon_play));
        this.flowDialog.setNegativeText(this.activity.getString(R.string.proxy_stop_play));
        this.flowDialog.setMessage(this.activity.getString(R.string.proxy_out_flows));
        this.flowDialog.setCheckBoxVisible(false);
        this.flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
        this.flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {

            @Override
            public void onPositive() {
                SoraApplication.getInstance().setShowFlowTip(false);
                PlayerDialogManager.this.goOnPlay = true;
                if (activity instanceof PlayerActivity) {
                    ((PlayerActivity) activity).sendWelcomeDanmu();
                } else if (activity instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) activity).continuePlay();
                } else if (activity instanceof DYVodActivity) {
                    ((DYVodActivity) activity).resumePlayer();
                }
                dotClickNoWifiContinue();
            }

            @Override
            public void onNegative() {
                if (activity instanceof DYVodActivity) {
                    ((DYVodActivity) activity).pausePlayback();
                } else if (activity instanceof PlayerActivity) {
                    ((PlayerActivity) activity).stopPlay();
                } else if (activity instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) activity).dismissFollowDialog();
                }
                dotClickNoWifiStop();
            }
        });
        this.flowDialog.setCancelable(false);
        this.flowDialog.show();
        // Reuses the no-wifi show dot, so this prompt and showFlowDialog are logged under the same
        // key.
        dotShowNoWifiRemind();
    }


}
