/*
 * Base activity for the live-streaming recorder screens: it handles the mobile-data flow-package
 * proxy, the stop-live dialogs, the end-of-live result hand-off and a few room status queries. The
 * proxy part works like this: onCreate registers the activity as the Proxy listener and checks the
 * network. Proxy callbacks and Unicom flow queries fill the shared flowContent, and
 * showRemainFlows turns it into toasts or a change to flowDialog. Ending a live goes
 * finishLiveWithReason, then loadFeedbackThenExit, then uploadStatusThenExit. Each step adds
 * extras to the one shared resultIntent before it is started and the activity finishes. Subclasses
 * supply the abstract on* hooks that react to dialog choices and query results.
 */
package com.dy.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import air.tv.douyu.king.R;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.InputFragmentDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import java.text.DecimalFormat;
import java.util.HashMap;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.UnicomeFlowCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AnchorTurningOffBean;
import tv.douyu.model.bean.AutoUploadStatusBean;
import tv.douyu.model.bean.EnergyOpenStatusBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.WangSuFlowDialog;

/**
 * Implements TMCPListener so the proxy SDK can report proxy detection and real-time traffic back
 * to this screen. Subclasses decide what happens on continue, exit, phone verification and each
 * status result.
 */
public abstract class AbstractRecorderActivity extends DanmuActivity implements TMCPListener {

    private static final String TAG = "ZC_AbstractRecorderActivity";

    private static final String TURN_VIEW_TIP_KEY = "turnView_Tip";
    private static final String SHOW_CODE_LANDSCAPE = "showCodeL";
    private static final String SHOW_CODE_PORTRAIT = "showCodeP";
    private static final String SHOWN_FLAG = "2";

    protected static final int FLOW_NOTICE_TYPE = 1;

    public boolean mEnabled = true;
    /**
     * Start time of the current live. It goes into the result page as startLiveTime and drives the
     * one-minute check in finishLiveWithReason.
     */
    protected long liveStartTime;
    /**
     * Device details decoded from the proxy client info. It is rebuilt on each
     * showWangSuFlowDialog call and read there for the unsupported-model message.
     */
    private HashMap clientInfo = new HashMap();
    /**
     * The most recent dialog built by showWangSuFlowDialog. onShareFinish only re-labels this
     * instance, so it stays null until that method has run once.
     */
    private WangSuFlowDialog flowDialog;
    public LoadingDialog loadingDialog;
    /**
     * Latest flow-package usage, written by the Unicom query in releaseDanmuManager and by
     * onQueryRealTimeTrafficCallBack. When it is null, showRemainFlows shows nothing.
     */
    private UnicomFlowContentBean flowContent;

    /**
     * One shared intent for the result page; extras put by earlier steps stay on it when later
     * steps add more.
     */
    protected final Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any network call so requestTurnViewGift can use it at any point in the
        // screen's life.
        loadingDialog = new LoadingDialog(this);
        setKeepScreenOn(true);
        // Registering the listener before releaseDanmuManager means proxy callbacks can already
        // arrive while the initial flow check runs.
        Proxy.setTMCPListener(this);
        releaseDanmuManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoraApplication.getInstance().isBackToHome = false;
        // Unregistering stops the proxy SDK from calling back into this activity after it is
        // destroyed.
        Proxy.setTMCPListener(null);
        setKeepScreenOn(false);
        SoraApplication.getInstance().isBackToHome = false;
    }

    protected void showPhoneVerifyDialog() {
        // Phone input dialog: a non-empty entry goes to onPhoneVerified, and the negative button
        // goes to onVerifyConfirmed.
        final InputFragmentDialog dialog = InputFragmentDialog.newInstance(getResources().getString(R.string.dialog_live_verify_content));
        dialog.setTwoButtonListener(new ITwoButtonListener() {
            @Override
            public void onPositiveClick() {
                // The keyboard is hidden before either branch so it does not stay up over whatever
                // the subclass shows next.
                DeviceUtils.hideKeyboardFromActivity(dialog.getActivity());
                String phone = dialog.getInputText();
                // Both null and empty input only show a toast. onPhoneVerified is not called, so
                // the subclass never receives an empty number.
                if (phone != null && phone.length() > 0) {
                    onPhoneVerified(phone);
                } else {
                    showToast2(getResources().getString(R.string.toast_phone_is_null));
                }
            }

            @Override
            public void onNegativeClick() {
                DeviceUtils.hideKeyboardFromActivity(dialog.getActivity());
                onVerifyConfirmed();
            }
        });
        dialog.show(getFragmentManager());
    }

    protected abstract void onPhoneVerified(String phone);

    protected abstract void onVerifyConfirmed();

    /**
     * Runs only on mobile data with proxy status 0. If the proxy is unhealthy, the flow dialog is
     * shown at once. Otherwise the stored client info string is used to query Unicom flow usage,
     * and the result is kept in flowContent for showRemainFlows.
     */
    private void releaseDanmuManager() {
        if (isMobileNetwork() && Proxy.getWspxStatus() == 0) {
            if (!Proxy.isProxyHealth()) {
                showWangSuFlowDialog();
            } else {
                String userPhone = Proxy.getWspxClientInfo();
                // With no client info, no query is sent and flowContent stays as it was.
                if (!TextUtils.isEmpty(userPhone)) {
                    APIHelper.getInstance().queryUnicomFlow(userPhone, new UnicomeFlowCallback() {
                        @Override
                        public void onFailure2(String code, String msg) {
                            super.onFailure2(code, msg);
                        }

                        @Override
                        public void onSuccess2(String msg) {
                            super.onSuccess2(msg);
                            try {
                                // Notices are turned off app-wide before parsing, so this happens
                                // even when the JSON parse below throws.
                                SoraApplication.getInstance().setNoticeEnabled(false);
                                UnicomFlowBean unicomFlowBean = JSON.parseObject(msg, UnicomFlowBean.class);
                                flowContent = unicomFlowBean.getContent();
                            } catch (Exception e) {
                                MasterLog.f(TAG, "wangsu json error");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only on mobile data with proxy status 0. flowStatus "0" and "1" toast the remaining
     * megabytes and report state 1 or 2; "2" switches flowDialog to the out-of-flow wording. A
     * totalSize of -1 only shows the generic using-flows toast.
     */
    protected void showRemainFlows() {
        if (Proxy.getWspxStatus() == 0 && isMobileNetwork()) {
            String remainFlowsText = getResources().getString(R.string.proxy_remain_flows);
            if (flowContent != null && flowContent.totalSize != -1) {
                if (TextUtils.equals(flowContent.flowStatus, "0")) {
                    // Remaining bytes are total minus used, and the long division truncates to
                    // whole MiB. For example 52428800 - 10485760 = 41943040, which gives 40; and
                    // 2000000 remaining bytes give 1, not 1.9.
                    long temp = (flowContent.totalSize - flowContent.flowSize);
                    temp = temp / 1024 / 1024;
                    // The truncated count is turned to a string, parsed by NumberUtils.parseNumber
                    // and formatted with ###0.0. A value of 40 is shown as 40.0M after the prefix
                    // text.
                    ToastUtils.showToast(remainFlowsText + new DecimalFormat("###0.0").format(NumberUtils.parseNumber("" + temp)) + "M");

                    updateOnlineCount(1);
                } else if (TextUtils.equals(flowContent.flowStatus, "1")) {
                    long temp = (flowContent.totalSize - flowContent.flowSize);
                    temp = temp / 1024 / 1024;
                    ToastUtils.showToast(remainFlowsText + new DecimalFormat("###0.0").format(NumberUtils.parseNumber("" + temp)) + "M");

                    updateOnlineCount(2);
                } else if (TextUtils.equals(flowContent.flowStatus, "2")) {
                    // Only changes the texts of an existing flowDialog; nothing here shows it.
                    onShareFinish();
                }
            } else if (flowContent != null) {
                ToastUtils.showToast(getResources().getString(R.string.proxy_using_flows));
            }
        }
    }

    private void onShareFinish() {
        // Without a dialog from showWangSuFlowDialog there is nothing to re-label, so the
        // out-of-flow state is silently ignored.
        if (flowDialog == null) {
            return;
        }
        flowDialog.setTitle(getString(R.string.proxy_wifi_title));
        flowDialog.setPositiveText(getString(R.string.proxy_goon_play));
        flowDialog.setNegativeText(getString(R.string.proxy_stop_play));
        flowDialog.setMessage(getString(R.string.proxy_out_flows));
        flowDialog.setFlowButtonVisible(false);
        flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
    }

    @Override
    public void onProxyDetected(boolean isProxyAvailable) {
        // The flow dialog is raised only when the order status is 1, the SDK reports the proxy
        // unavailable and the device is on mobile data.
        if (Proxy.getWspxOrderStatus() == 1 && !isProxyAvailable) {
            if (isMobileNetwork()) {
                showWangSuFlowDialog();
            }
        }
    }

    @Override
    public void onWspxEventCallback(String eventInfo) {
    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String trafficInfo) {
        // Traffic pushed by the SDK replaces flowContent and is shown at once. A body that fails
        // to parse, or yields no bean, ends in the catch and leaves the log entry only.
        if (Proxy.getWspxStatus() == 0 && isMobileNetwork()) {
            try {
                UnicomFlowBean unicomFlowBean = JSON.parseObject(trafficInfo, UnicomFlowBean.class);
                flowContent = unicomFlowBean.getContent();
                showRemainFlows();
            } catch (Exception e) {
                MasterLog.f("log", "wangsu json error");
            }
        }
    }

    /**
     * Exit confirmation. On a RecorderCameraPortraitActivity that is currently in a mic link, the
     * text warns that the link will drop; otherwise it uses the normal close-live wording. Only
     * the positive button calls onExitLive; the negative callback is empty.
     */
    protected void createStationCallback()
    {
        boolean isLinkMic = false;
        if (this instanceof RecorderCameraPortraitActivity) {
            isLinkMic = ((RecorderCameraPortraitActivity) this).getLinkMicController().isLinking();
        }
        showTwoButtonDialog(this, null, isLinkMic?"正在连麦中，退出房间连麦中断\n是否确认退出":"您的粉丝正在赶来的路上，确定关闭直播吗？", isLinkMic?"确认退出":"关闭直播", isLinkMic?"再考虑下":"继续直播", new ITwoButtonListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                onExitLive();
            }
        });
    }

    protected abstract void onExitLive();


    /**
     * Same confirmation as createStationCallback but with a caller-supplied message and fixed
     * close/continue button labels.
     */
    protected void showStopLiveDialog(String title) {

        showTwoButtonDialog(this, null, title, "关闭直播", "继续直播", new ITwoButtonListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                onExitLive();
            }
        });
    }

    /**
     * 加载本次直播结束诊断
     */
    protected void finishLiveWithReason(String stopReason) {
        // Danmu is resumed before any of the three exit paths below.
        resumeDanmu();
        resultIntent.putExtra("startLiveTime", liveStartTime);
        resultIntent.putExtra("maxAudienceCount", maxHeat);
        resultIntent.putExtra("liveStopReason", stopReason);

        // A non-empty stop reason skips both the one-minute check and the feedback request; the
        // result page opens immediately with the reason attached.
        if(!TextUtils.isEmpty(stopReason)){
            startActivity(resultIntent);
            finish();
            return;
        }

        MasterLog.f("testHua", "mStartLiveTime = " + liveStartTime);

        // When DUtils.isWithinOneMinute reports true for the start time, no summary is requested
        // and the result page is told the data is unavailable through getSummaryDataError.
        boolean isStartFrequently = DUtils.isWithinOneMinute(liveStartTime);

        if (isStartFrequently) {
            MasterLog.f("testHua", "isStartFrequently = true");
            resultIntent.putExtra("getSummaryDataError", true);
            startActivity(resultIntent);
            finish();
            return;
        }

        loadFeedbackThenExit(resultIntent);
    }

    /**
     * 加载本次直播结束诊断
     */
    private void loadFeedbackThenExit(final Intent resultIntent) {

        // If this progress dialog is dismissed through its listener, the result page opens with
        // getSummaryDataError set. That path does not wait for the config request below.
        showProgressDialogWithListener(this, "正在统计数据...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                resultIntent.putExtra("getSummaryDataError", true);
                startActivity(resultIntent);
                finish();
            }
        });

        // On success the feedback bean is passed on; on failure uploadStatusThenExit still runs,
        // but with a null bean.
        DYApiManager.getInstance().getAppConfig(new HttpCallback<LiveFeedbackBean>() {
            @Override
            public void onSuccess(LiveFeedbackBean feedbackBean, String code) {
                MasterLog.a(TAG, code);
                uploadStatusThenExit(feedbackBean);
            }

            @Override
            public void onFailure(int code, String data) {
                uploadStatusThenExit((LiveFeedbackBean) null);
            }

            // The toast hook also routes the outcome. A successful result calls
            // loadFeedbackThenExit again with the same intent, while a failed one is sent to
            // onFailure with code -40000.
            @Override
            protected void showResultToast(boolean success, String data) {
                super.showResultToast(success, data);
                if(success){
                    loadFeedbackThenExit(resultIntent);
                }else{
                    onFailure(-40000, data);
                }

            }
        });

    }

    /**
     * 查询录播自动上传状态后，关闭加载框并打开结束页
     */
    private void uploadStatusThenExit(final LiveFeedbackBean feedbackBean) {
        // Writes to the resultIntent field, the same object that finishLiveWithReason filled. Both
        // branches close the progress dialog, start the result page and finish this activity.
        APIHelper.getInstance().getAutoUploadStatus(new DefaultCallback<AutoUploadStatusBean>() {

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                dismissDialog();
                // The failure branch does not attach feedbackBean, so the result page gets only
                // the auto-replay flag and the error flag.
                resultIntent.putExtra("anchor_can_auto_replay", false);
                resultIntent.putExtra("getSummaryDataError", true);
                startActivity(resultIntent);
                finish();
            }


            @Override
            public void onSuccess2(AutoUploadStatusBean autoUploadStatusBean) {
                super.onSuccess2(autoUploadStatusBean);
                dismissDialog();
                // Auto replay is offered only when the response is present and reports both that
                // upload is allowed and that it is switched on.
                boolean isEnable = autoUploadStatusBean != null && autoUploadStatusBean.canAutoUpload() && autoUploadStatusBean.isAutoUploadOpen();
                resultIntent.putExtra("anchor_can_auto_replay", isEnable);
                resultIntent.putExtra("feedbackBean", feedbackBean);
                startActivity(resultIntent);
                finish();
            }
        });
    }

    /**
     * 联网状态弹出 或直接关闭直播间
     */
    protected void showWangSuFlowDialog() {
        // Each call builds a fresh dialog and stores it in flowDialog, replacing any earlier one,
        // so onShareFinish later acts on the newest.
        if (isMobileNetwork()) {
            flowDialog = new WangSuFlowDialog(this);
            flowDialog.setAgainOpenText();
            // The client info is decoded and parsed as JSON into a map; a null parse result is
            // replaced with an empty map so the lookups below still work.
            clientInfo = new Gson().fromJson(Proxy.decodeWspxContent(Proxy.getWspxClientInfo()), HashMap.class);
            if (clientInfo == null) {
                clientInfo = new HashMap();
            }
            String msisdn = Proxy.getWspxPhoneNumber();
            flowDialog.setPositiveText(getResources().getString(R.string.proxy_goon_live));
            flowDialog.setNegativeText(getResources().getString(R.string.proxy_stop_live));
            // Every status branch hides the flow button. Statuses outside 0–10 keep whatever texts
            // and title the dialog has by default.
            if (Proxy.getWspxStatus() == 0) {
                flowDialog.setMessage(getResources().getString(R.string.proxy_message_close_live));
                flowDialog.setFlowButtonVisible(false);
            } else if (Proxy.getWspxStatus() == 1) {
                flowDialog.setMessage(getResources().getString(R.string.proxy_message_close_live));
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setFlowButtonText(getString(R.string.proxy_free_flows));
            } else if (Proxy.getWspxStatus() == 2) {
                flowDialog.setMessage(getResources().getString(R.string.proxy_message_close_live));
                flowDialog.setFlowButtonVisible(false);
            } else if (Proxy.getWspxStatus() == 3) {
                flowDialog.setMessage(getResources().getString(R.string.proxy_message_close_live));
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setAgainOpenVisible(false);
            } else if (Proxy.getWspxStatus() == 4 || Proxy.getWspxStatus() == 5) {// 代理故障/服务故障
                flowDialog.setTitle(getString(R.string.proxy_service_title));
                flowDialog.setMessage(getString(R.string.proxy_message_out_service));
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setFlowButtonText(getString(R.string.proxy_contact_agent));

            } else if (Proxy.getWspxStatus() == 6 || Proxy.getWspxStatus() == 7) {// 不支持的机型
                // The model text comes from the decoded client info map and is spliced between two
                // string resources.
                String model = clientInfo.get("model") + "，";
                flowDialog.setTitle(getString(R.string.proxy_service_title));
                flowDialog.setMessage(getString(R.string.proxy_unsuport_device) + model + getString(R.string.proxy_consume_data));
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setFlowButtonText(getString(R.string.proxy_contact_agent));

            } else if (Proxy.getWspxStatus() == 8 || Proxy.getWspxStatus() == 9) {// 需更换手机卡
                flowDialog.setTitle(getString(R.string.hint));
                String msisdnString = getString(R.string.proxy_message_change_card) + "，" + msisdn + getString(R.string.proxy_message_useless);
                flowDialog.setMessage(msisdnString);
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setFlowButtonText(getString(R.string.proxy_reactive));
            } else if (Proxy.getWspxStatus() == 10) { //手机号不一致
                flowDialog.setTitle(getString(R.string.hint));
                String msisdnString = getString(R.string.proxy_message_change_distinct) + "，" + msisdn + getString(R.string.proxy_message_useless);
                flowDialog.setMessage(msisdnString);
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setFlowButtonText(getString(R.string.proxy_reactive));
            }

            flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {

                // The positive choice dismisses the dialog, lets the subclass continue the live
                // and sends the continue dot.
                @Override
                public void onPositive() {
                    flowDialog.dismiss();
                    onWifiContinue();
                    onAppNotInstalled();
                }

                @Override
                public void onNegative() {
                    // The negative choice closes the whole screen and then sends the stop dot.
                    flowDialog.dismiss();

                    // 关闭直播间；
                    AbstractRecorderActivity.this.finish();
                    reportNoWifiStop();
                }
            });
            // Not cancelable, so the user has to pick one of the two buttons.
            flowDialog.setCancelable(false);
            flowDialog.show();
            // The dot records type 1 when the flow button ended up visible and type 2 otherwise.
            reportNoWifiRemind(flowDialog.isFlowButtonVisible());
        }
    }

    /**
     * 弹出流量包服务维护提示弹窗
     */
    protected void showFlowMaintenanceDialog() {
        // Off mobile data the maintenance notice is irrelevant, and nothing is shown or reported.
        if(!isMobileNetwork()){
            return;
        }

        // A local dialog, not stored in flowDialog, so onShareFinish never alters it.
        final WangSuFlowDialog maintenanceDialog = new WangSuFlowDialog(this);
        maintenanceDialog.setFlowButtonVisible(false);
        maintenanceDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
        maintenanceDialog.setMessage("流量包服务维护中，暂时无法使用，继续直播可能消耗通用流量");
        maintenanceDialog.setPositiveText("继续直播");
        maintenanceDialog.setNegativeText("取消直播");

        // 响应点击回调
        maintenanceDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {
            @Override
            public void onPositive() {
                maintenanceDialog.dismiss();
                onFreeFlowContinue();
                reportFreeFaultContinue();
            }

            @Override
            public void onNegative() {
                maintenanceDialog.dismiss();
                AbstractRecorderActivity.this.finish();
                reportFreeFaultCancel();
            }
        });

        maintenanceDialog.setCancelable(false);
        maintenanceDialog.show();
        reportFreeFaultRemind();

    }

    /**
     * 继续直播，流量提示弹窗中选择继续
     */
    protected abstract void onWifiContinue();

    /**
     * 继续直播，流量包服务维护中
     */
    protected abstract void onFreeFlowContinue();


    /**
     * Analytics dots for the flow dialogs. Each one sends a fixed event name through PointManager
     * with extras from DotUtil.
     */
    private void reportNoWifiRemind(boolean showService) {
        PointManager.getInstance().sendDotWithRid("show_nowifi_remind|page_studio_l", DotUtil.buildTypeDotExtra(showService ? 1 : 2, true));
    }

    private void onAppNotInstalled() {
        PointManager.getInstance().sendDotWithRid("click_nowifi_continue|page_studio_l", DotUtil.buildDotExtra(true));
    }

    private void reportNoWifiStop() {
        PointManager.getInstance().sendDotWithRid("click_nowifi_stop|page_studio_l", DotUtil.buildDotExtra(true));
    }

    /**
     * 上报流量包维护弹窗的展示
     */
    private void reportFreeFaultRemind() {
        PointManager.getInstance().sendDotWithRid("show_reefault_remind|page_studio_l", DotUtil.buildDotExtra(true));
    }

    private void reportFreeFaultCancel() {
        PointManager.getInstance().sendDotWithRid("click_freefault_cancle|page_studio_l", DotUtil.buildDotExtra(true));
    }

    private void reportFreeFaultContinue() {
        PointManager.getInstance().sendDotWithRid("click_freefault_continue|page_studio_l", DotUtil.buildDotExtra(true));
    }

    /**
     * Sends the continue-remind dot with state 1 or 2, matching the flowStatus branch in
     * showRemainFlows.
     */
    private void updateOnlineCount(int lastTimeState) {
        PointManager.getInstance().sendDotWithRid("show_nowifi_continue_remind|page_studio_l", DotUtil.buildStateDotExtra(lastTimeState, true));
    }

    /**
     * 查询直播间是否被管理关闭
     */
    public void checkAnchorTurningOff() {
        // The is_in value is compared case-insensitively with "true", so "TRUE" also counts. A
        // null or any other value reports false to onAnchorTurningOff.
        APIHelper.getInstance().getAnchorTurningOff(new DefaultCallback<AnchorTurningOffBean>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }

            @Override
            public void onSuccess2(AnchorTurningOffBean bean) {
                super.onSuccess2(bean);
                String is_in = bean.getIs_in();
                if (is_in != null && TextUtils.equals(is_in.toLowerCase(), "true")) {
                    onAnchorTurningOff(true);
                } else {
                    onAnchorTurningOff(false);
                }

            }
        });
    }

    protected abstract void onAnchorTurningOff(boolean isTurningOff);

    /**
     * The loading dialog is dismissed in the success callback, after the subclass handler has run.
     * isDouble is passed through unchanged to onTurnViewGift.
     */
    public void requestTurnViewGift(boolean showLoadingDialog, final boolean isDouble) {

        if (showLoadingDialog) {
            loadingDialog.showLoadingMessage("请稍后...");
        }

        APIHelper.getInstance().getTurnViewGift(new DefaultCallback<TurnViewGiftBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess2(TurnViewGiftBean turnViewGiftBean) {
                super.onSuccess2(turnViewGiftBean);
                onTurnViewGift(turnViewGiftBean, isDouble);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    public void checkEnergyOpenStatus() {
        // TextUtils.equals treats a null is_open as not equal, so only the exact string "1"
        // reports the feature as open.
        APIHelper.getInstance().getEnergyOpenStatus(new DefaultCallback<EnergyOpenStatusBean>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }

            @Override
            public void onSuccess2(EnergyOpenStatusBean energyOpenStatusBean) {
                super.onSuccess2(energyOpenStatusBean);
                onEnergyOpenStatus(TextUtils.equals("1", energyOpenStatusBean.getIs_open()));
            }
        });

    }

    protected abstract void onTurnViewGift(TurnViewGiftBean viewGiftBean, boolean isDouble);

    /** Same as onTurnViewGift (the name the turntable tip widget calls). */
    public void showTurnViewGifts(TurnViewGiftBean viewGiftBean, boolean isDouble) {
        onTurnViewGift(viewGiftBean, isDouble);
    }

    protected abstract void onEnergyOpenStatus(boolean isOpen);

    /**
     * Shows a one-off image tip next to the given view, keyed by orientation. The shown flag is
     * written before the popup is built, so the tip counts as shown even if displaying it fails.
     */
    public void showTurnTip(final ImageView anchor){
        if (TextUtils.equals(SHOWN_FLAG, ShardPreUtils.getInstance().getString(TURN_VIEW_TIP_KEY, DeviceUtils.isLandscape() ? SHOW_CODE_LANDSCAPE : SHOW_CODE_PORTRAIT))) {
            return;
        }else{
            ShardPreUtils.getInstance().putString(TURN_VIEW_TIP_KEY, DeviceUtils.isLandscape() ? SHOW_CODE_LANDSCAPE : SHOW_CODE_PORTRAIT, SHOWN_FLAG);
        }

        final ImageView view = new ImageView(this);
        view.setImageResource(DeviceUtils.isPortrait() ? R.drawable.ic_turn_tip_p : R.drawable.ic_turn_tip_l);
        // Measuring with 0, 0 (unspecified) gives the image's natural size. That size is needed
        // for the popup because the view has not been laid out yet.
        view.measure(0, 0);

        PopupWindow popupWindow = new PopupWindow(view,  view.getMeasuredWidth(), view.getMeasuredHeight());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // The transparent background keeps the popup looking like the bare image while outside
        // touches can still close it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        int[] coor = new int[2];
        anchor.getLocationInWindow(coor);

        popupWindow.setBackgroundDrawable(dw);
        // Portrait places the tip 10dp from the right edge and just above the anchor. For example,
        // an anchor top of 1500px, a popup height of 120px and 8dp = 24px at density 3 give y =
        // 1356.
        if(DeviceUtils.isPortrait()) {
            popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, (int)Util.dpToPx(this, 10),
                    coor[1] - popupWindow.getHeight() - (int) Util.dpToPx(this, 8));
        } else {
            // Landscape centres the tip under the anchor, 40dp below its top. For example, x 800,
            // popup width 200 and anchor width 60 give 800 - 100 + 30 = 730. The anchor is
            // measured first so its width is known.
            anchor.measure(0, 0);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, coor[0] - popupWindow.getWidth()/2 + anchor.getMeasuredWidth()/2,
                        coor[1] + (int) Util.dpToPx(this, 40));
        }

    }
}
