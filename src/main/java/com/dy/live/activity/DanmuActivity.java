/*
 * Turns the callbacks of a live-room chat connection into chat-list entries, toasts, dialogs and
 * hooks that concrete room screens implement. The manager created in initData reports connection
 * events, heat counts, close codes and typed room messages through the listener methods. Each of
 * those methods moves to the UI thread and then either handles the message here or forwards it to
 * an abstract show or on hook. A local nickname filter list is shared by the user-card actions,
 * the incoming chat filter and list clearing. Station effects and the gift catalogue are loaded
 * once at start so gift messages can be matched to icons and hit rules, and EventBus events open
 * user cards, cache fan ranks and send quiz answers.
 */
package com.dy.live.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.dy.live.bean.DanmuCardModelBean;
import com.dy.live.common.AnchorLevelCalculator;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.fragment.DanmuCardDialogFragment;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AnchorLiveInfoWidget;
import com.dy.live.widgets.SetNoSpeakDialog;
import com.dy.live.widgets.TCRemindView;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.gift.GiftBannerView;
import com.orhanobut.logger.MasterLog;

import air.tv.douyu.king.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ChatMsgHelper;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.dialog.AuthorLevelChangeDialog;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.FansAnswerEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.view.VipInfoDialog;

/**
 * description: 直播间弹幕相关的基类
 * MasterLog Tag:ZC_DanmuActivity
 */
public abstract class DanmuActivity extends BaseActivity implements DanmuManagerListener,
        DanmuCardDialogFragment.OnDanmuCardOperationListener, ShutUpOptionsFragment.ShutUpOptionChangeListener {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    protected static final long TIMEOUT_MS = 5000L;
    protected static final long INTERVAL_MS = 1000L;
    private static final String TAG = "ZC_DanmuActivity";
    protected DanmukuManager danmukuManager;
    protected DanmuListViewFragment danmuListFragment;
    protected DanmuCardDialogFragment danmuCardFragment;
    protected ShutUpOptionsFragment shutUpFragment;
    // 本地屏蔽的用户昵称
    protected ArrayList<String> nickNames;
    protected LinearLayout irregularitiesLayout;
    //礼物显示
    protected GiftBannerView giftBannerView;
    protected GiftBannerView bigGiftBannerView;
    /**
     * Latest online count from onStatusData; maxHeat keeps the highest value seen since the
     * activity started.
     */
    protected int currentHeat = 0;
    protected int maxHeat = 0;
    // 聊天消息
    protected ChatMsgHelper chatMsgHelper;
    protected boolean isReady = false;
    /**
     * Set to true only on a -100 event with value 1 and back to false on a -1 error event; other
     * connection types leave it unchanged.
     */
    public boolean isConnected = false;
    protected AnchorLevelCalculator levelCalculator;
    private AnchorLiveInfoWidget anchorLiveInfoWidget;
    private AnchorInfoCardFragment anchorInfoCardFragment;
    /**
     * Stays null until the station-effect request in onShareFinish succeeds, so findGiftEffect
     * returns null and gift icons are left as they are before then.
     */
    private StationEffectModel stationEffectModel;
    /**
     * Holds the last non-null rank bean delivered by FansRankBeanEvent; it is null until the first
     * such event.
     */
    private FansRankBean fansRankBean;
    /**
     * Created on first use in showVipInfo and reused for later calls, so each call only refreshes
     * its type and user data before showing it.
     */
    private VipInfoDialog vipInfoDialog;

    /**
     * Registration here is paired with unregistration in onDestroy, so the onEventMainThread
     * handlers receive events only while the activity exists. The chat helper is built before any
     * chat message can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initChatHelper();
    }

    /**
     * Subclasses may override this to build the helper differently; every chat entry built in this
     * class comes from this helper.
     */
    protected void initChatHelper() {
        chatMsgHelper = new ChatMsgHelper(this, 3);
    }

    /**
     * The manager must exist and have this activity as its listener before any connection starts,
     * since every callback below arrives through that listener. The filter list and level
     * calculator are created before data requests go out, and onShareFinish then starts the effect
     * and gift-list requests.
     */
    @Override
    protected void initData() {
        danmukuManager = new DanmukuManager();
        danmukuManager.setListener(DanmuActivity.this);
        nickNames = new ArrayList<>();
        levelCalculator = new AnchorLevelCalculator(this);
        onShareFinish();
    }

    /**
     * The anchor info widget is optional in a layout; without it the avatar click and the level
     * and heat views are skipped. An avatar click always calls showAnchorInfo, but the info card
     * opens only while the manager reports a live connection, and the same card fragment is
     * reused.
     */
    @Override
    protected void initViews() {
        anchorLiveInfoWidget = (AnchorLiveInfoWidget) findViewById(R.id.layout_anchorInfo);
        if (anchorLiveInfoWidget != null) {
            anchorLiveInfoWidget.refreshUserInfo();
            anchorLiveInfoWidget.setListener(new AnchorLiveInfoWidget.onAvatarClick() {
                @Override
                public void onAvatarClicked() {
                    showAnchorInfo();
                    if (danmukuManager.isConnected()) {
                        if (anchorInfoCardFragment == null) {
                            anchorInfoCardFragment = new AnchorInfoCardFragment();
                        }
                        anchorInfoCardFragment.show(getSupportFragmentManager(), "anchor info");
                    }
                }
            });
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Releases the chat connection and stops EventBus delivery, matching the setup in onCreate and
     * initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDanmuManager();
        EventBus.getDefault().unregister(this);
    }


    public DanmukuManager getDanmukuManager() {
        return danmukuManager;
    }

    /**
     * 启动弹幕
     */
    protected void pauseDanmu() {
        if (danmukuManager != null) {
            danmukuManager.startDanmu();
        }
    }

    protected void resumeDanmu() {
        if (danmukuManager != null) {
            danmukuManager.disconnect();
        }
    }

    /**
     * 发送弹幕
     */
    protected boolean sendDanmu(String content) {
        // Returns false without sending when no manager exists yet; otherwise the result is
        // whatever sendCommand reports.
        return danmukuManager != null && danmukuManager.sendCommand(content, 0);
    }

    /**
     * 启动弹幕
     */
    protected void startDanmu() {
        if (danmukuManager != null) {
            danmukuManager.startDanmu();
        }
    }

    /**
     * 停止弹幕
     */
    protected void stopDanmu() {
        if (danmukuManager != null) {
            danmukuManager.disconnect();
        }
    }

    /**
     * 关闭自动禁言
     */
    protected void disableAutoShutUp() {
        // Sends the same all-null params with mode 0 that onOptionsSubmitted uses when the
        // auto-mute switch is turned off.
        if (danmukuManager != null) {
            danmukuManager.sendParams(null, null, null, 0);
        }
    }

    /**
     * Callers may run on any thread, so the add is posted to the UI thread. A null chat, as
     * builders can return, is ignored, and a message is dropped if the list fragment is not
     * attached yet.
     */
    protected void addChatMessage(final DyChatBuilder chat) {
        if (chat != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (danmuListFragment != null) {
                        danmuListFragment.addMessage(chat);
                    }
                }
            });
        }
    }

    /**
     * Wraps plain text as a chat entry in the system colour; every system notice below, such as
     * mute, ban and admin changes, passes through here.
     */
    protected void showSystemMessage(final String msg) {
        addChatMessage(chatMsgHelper.buildTextChat(msg, getResources().getColor(R.color.danmu_system)));
    }

    /**
     * Clearing the list also empties the local nickname filter, so users filtered before a clear
     * appear again afterwards.
     */
    protected void clearDanmuList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                nickNames.clear();
                if (danmuListFragment != null) {
                    danmuListFragment.clearMessages();
                }
            }
        });
    }

    /**
     * 释放弹幕客户端
     */
    private void releaseDanmuManager() {
        if (danmukuManager != null)
            danmukuManager.release();
    }

    /**
     * Room groups "4" and "2" count as managers here; onSetAdmin uses this to choose which group
     * to send for the selected user.
     */
    private boolean isManagerGroup(DanmuCardModelBean bean) {
        return bean != null && (bean.getRg().equals("4") || bean.getRg().equals("2"));
    }

    /**
     * 弹幕连接状态的回调
     */
    @Override
    public void onEventData(final int type, final int value, final Object obj) {
        // 有可能在别的线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String txt = "";
                // Type -100 marks a connection: success text and isConnected are set only when
                // value is 1, but onDanmuConnected runs in either case. Type -500 means too many
                // connections, and -1 is a connection error whose text gains the error code when
                // obj is an ErrorBean. A wrong obj type only logs the cast failure. Any other type
                // reaches showConnectStatus with an empty string.
                switch (type) {
                    case -100:
                        if (value == 1) {
                            isConnected = true;
                            txt = getResources().getString(air.tv.douyu.king.R.string.toast_danmu_connect_success);
                        }
                        onDanmuConnected();
                        break;
                    case -500:
                        txt = getResources().getString(air.tv.douyu.king.R.string.toast_danmu_connect_much);
                        break;
                    case -1:
                        isConnected = false;
                        txt = getResources().getString(R.string.toast_danmu_connect_error);
                        try {
                            ErrorBean error = (ErrorBean) obj;
                            txt += ",错误码：" + error.getCode();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                showConnectStatus(type, txt);
            }
        });
    }

    /**
     * Every connection event is written to the chat as a system line, and the -500 case also
     * clears the list and the nickname filter.
     */
    protected void showConnectStatus(int type, String txt) {
        showSystemMessage(txt);
        if (type == -500) {
            clearDanmuList();
        }
    }

    /**
     * Maps room-close codes -200 to -203 to their texts, with any other type leaving the text
     * empty. The code in val1 is appended, for example "code = 5". The same text goes to the
     * subclass and to a tracking point whose exc_code is "3" followed by val1, for example "35".
     */
    @Override
    public void onEventWithValue(final int type, int val1, double val2, Object obj) {
        MasterLog.c(TAG, "[notifyRoomClose] status:" + type);
        // 有可能在别的线程

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String txt = "";
                switch (type) {
                    case -200:
                        txt = getResources().getString(R.string.room_close_by_owner);
                        break;
                    case -201:
                        txt = getResources().getString(R.string.room_close_by_system);
                        break;
                    case -202:
                        txt = getResources().getString(R.string.room_close_by_super);
                        break;
                    case -203:
                        txt = getResources().getString(R.string.room_close_default);
                        break;
                }
                final String closeTxt = txt + "code = " + val1;
                showDanmuMessage(type,closeTxt);
                Map<String, String> map = new HashMap<>();
                map.put("excm", closeTxt + String.valueOf(val1));
                map.put("exc_code", "3" + val1);
                PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));

            }
        });
    }

    /**
     * Receives the room-close type together with the text already formatted with its code.
     */
    protected abstract void showDanmuMessage(int type,final String txt);

    /**
     * Only type 1 carries the online count; other status types are ignored.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onStatusData(final int type, final int value, final Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // 不超过1万的在线人数直接显示，超过1万的显示x.x万
                    String txt = Integer.toString(value);
                    if (value > 10000) {
                        // Counts above 10000 are shown in units of ten thousand with one decimal.
                        // For example, 123456 / 10000 = 12.3456, which prints as "12.3万", while
                        // exactly 10000 stays "10000".
                        txt = String.format("%2.1f", value / 10000.f) + "万";
                    }
                    MasterLog.f(TAG, "notifyKeepLive txt = " + txt);
                    updateHeat(value, txt);
                }
            }
        });
    }

    /**
     * Subclasses overriding this should keep the maxHeat update, since it is the only place the
     * peak is tracked.
     */
    protected void updateHeat(int value, String txt) {
        currentHeat = value;
        if (currentHeat > maxHeat) {
            maxHeat = currentHeat;
        }
        if (anchorLiveInfoWidget != null) {
            anchorLiveInfoWidget.setLiveCount(txt);
        }
    }

    /**
     * Only three codes are acted on: -110 lost connection, -105 stream error and -100 room closed.
     * Any other code is dropped, and the handlers always run on the UI thread.
     */
    @Override
    public void onCode(int code) {
        final int resCode = code;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (resCode) {
                    case -110:
                        onConnectLost();
                        return;
                    case -105:
                        onStreamError();
                        return;
                    case -100:
                        onRoomClosed();
                        return;
                }
            }
        });
    }

    /**
     * Called on every -100 connection event, including one whose value is not 1.
     */
    protected abstract void onDanmuConnected();

    protected abstract void showAnchorInfo();

    protected abstract void onStreamError();

    protected abstract void onRoomClosed();

    protected abstract void onConnectLost();

    protected abstract void showMuteInfo(MuteInfoBean bean);

    protected abstract void showMemberInfo(MemberInfoResBean bean);

    protected abstract void showBoxResults(final BoxResultsEvent event);

    protected abstract void showGiftEffect(GiftBroadcastBean bean);

    protected abstract void showSuperDanmu(SuperDanmuBean bean);

    protected abstract void showRoomWelcome(RoomWelcomeMsgBean bean);

    protected abstract void showGiftGlobal(GiftGlobalBean bean);

    protected abstract void showDanmu(DanmukuBean bean);

    protected abstract void showBlackResult(BlackResBean bean);

    protected abstract void showAdminNotice(AdminBean bean);

    protected abstract void showQuestion(ShowQuestionBean bean);

    protected abstract void showQuestionResult(QuestionResultBean bean);

    protected abstract void showLotteryCheck(LotteryCheckBean bean);

    protected abstract void showLotteryStart(LotteryStartBean bean);

    protected abstract void showLotteryEnd(LotteryEndBean bean);

    protected abstract void showLotteryAcInfo(LotteryAcInfoBean bean);

    /**
     * A null payload is dropped before the UI thread is involved. Each case casts obj to the class
     * paired with that type number, so the manager must send that exact class or the cast throws.
     * Types with no case, such as 1, 10 or 12, are ignored.
     */
    @Override
    public void onMessage(final int type, final Object obj) {
        if (obj != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case -7:
                            onRankList((RankListBean) obj);
                            break;
                        case 0:
                            onDanmu((DanmukuBean) obj);
                            break;
                        case 2:
                            onBoxReceived((GiftBroadcastBean) obj);
                            break;
                        case 22:
                            //红包或者口令红包
                            onGrabBox((GrabBoxEvent) obj);
                            break;
                        case 3:
                            onDeserve((DeserveBean) obj);
                            break;
                        case 4:
                            onRoomWelcome((RoomWelcomeMsgBean) obj);
                            break;
                        case 5:
                            onGiftGlobal((GiftGlobalBean) obj);
                            break;
                        case 6:
                            onAdminChange((AdminBean) obj);
                            break;
                        case 7:
                            onRankUp((RankUpBean) obj);
                            break;
                        case 8:
                            onUpGrade((UpGradeBean) obj);
                            break;
                        case 9:
                            onGiftTitle((GiftTitleBean) obj);
                            break;
                        case 11:
                            onBlackResult((BlackResBean) obj);
                            break;
                        case 13:
                            onMemberInfo((MemberInfoResBean) obj);
                            break;
                        case 14:
                            onShareRoom((ShareRoomResBean) obj);
                            break;
                        case 15:
                            onDayRankChange((DayRankListChangeBean) obj);
                            break;
                        case 16:// 全站禁言消息
                            onMuteInfo((MuteInfoBean) obj);
                            break;
                        case 17:// 赞
                            onSupport((SupportBean) obj);
                            break;
                        case 18:// 封号消息
                            onUserBanned((SuperBannResBean) obj);
                            break;
                        case 19:
                            // 开箱得结果
                            onBoxResults((BoxResultsEvent) obj);
                            break;
                        case 20:
                            showCandidates((ArrayList<GiftBroadcastBean>) obj);
                            break;
                        case 21:
                            onGiftBroadcastWithEffect((GiftBroadcastBean) obj);
                            break;
                        case 23:
                            //房间超级消息
                            onRoomSuperMessage((RoomSuperMessageBean) obj);
                            break;
                        case 24:
                            //超级弹幕
                            onSuperDanmu((SuperDanmuBean) obj);
                            break;
                        case 27:
                            onAnbc((AnbcBean) obj);
                            break;
                        case 28:
                            // 广播
                            onCategoryHorn((CategoryHornBean) obj);
                            break;
                        case 29:
                            // 皇帝推送
                            onEmperorPush((EmperorPushBean) obj);
                            break;
                        case 30:
                            showTcRemind((TCRemindBean) obj);
                            break;
                        case 31:
                            //房间分享截图
                            onScreenShotShare((ScreenShotShareBean) obj);
                            break;
                        case 32:
                            onBlab((BlabBean) obj);
                            break;
                        case 33:
                            // 升级广播 UpbcBean
                            showUpbcNotice((UpbcBean) obj);
                            break;
                        case 34:
                            showDgbcDialog((DgbcBean) obj);
                            break;
                        case 35:
                            updateAnchorLevel((SynexpUpdateBean) obj);
                            break;
                        case 36:
                            showSltaNotice((SltaBean) obj);
                            break;
                        case 37:
                            showTltaNotice((TltaBean) obj);
                            break;
                        case 38:
                            showQuestion((ShowQuestionBean) obj);
                            break;
                        case 39:
                            showQuestionResult((QuestionResultBean) obj);
                            break;
                        case 40:
                            onFansRank((FansRankBean) obj);
                            break;
                        case 41:
                            //口令抽奖
                            showLotteryCheck((LotteryCheckBean) obj);
                            break;
                        case 42:
                            //口令抽奖
                            showLotteryStart((LotteryStartBean) obj);
                            break;
                        case 43:
                            //口令抽奖
                            showLotteryEnd((LotteryEndBean) obj);
                            break;
                        case 44:
                            showLotteryAcInfo((LotteryAcInfoBean) obj);
                            break;
                        case 50:
                            //能量任务
                            showEnergyTaskList((EnergyTaskListBean) obj);
                            break;
                        case 51:
                            showEnergyTask((EnergyTaskBean) obj);
                            break;
                        case 52:
                            showEnergyTaskStatus((EnergyTaskStatusBean) obj);
                            break;
                        case 444:
                            onGiftNewBroadcast((GiftNewBroadcastBean) obj);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Experience is integer-divided by 100, so an exp of "2550" is shown as 25. The same rule is
     * used in showSltaNotice.
     */
    private void showTltaNotice(TltaBean tltaBean) {
        String txt = String.format(getString(R.string.txt_live_tlta), tltaBean.getSt(),
                NumberUtils.toInt(tltaBean.getExp()) / 100);
        showToast2(txt);
    }


    private void showSltaNotice(SltaBean sltaBean) {
        String txt = String.format(getString(R.string.txt_live_slta), sltaBean.getSt(),
                NumberUtils.toInt(sltaBean.getExp()) / 100);
        showToast2(txt);
    }

    /**
     * The calculator is updated first so the widget progress, the level icon lookup and the card
     * fields all read the new level. The card fragment is created here even when hidden, so a
     * later avatar click reuses it. Its fields are only pushed while it is added to the screen.
     */
    private void updateAnchorLevel(SynexpUpdateBean info) {
        levelCalculator.update(info);
        if (anchorLiveInfoWidget != null) {
            anchorLiveInfoWidget.setLevelProgress(levelCalculator.calculateRatio());
            String levelUrl = AnthorLevelManager.getInstance().getIconUrl(String.valueOf(levelCalculator.getLevel()));
            MasterLog.f("lvtag-", "levelUrl = " + levelUrl);
            anchorLiveInfoWidget.showLevelIcon(levelUrl);
        }
        if (anchorInfoCardFragment == null) {
            anchorInfoCardFragment = new AnchorInfoCardFragment();
        }
        if (anchorInfoCardFragment.isAdded()) {
            anchorInfoCardFragment.setExp(levelCalculator.getCurrentExp());
            anchorInfoCardFragment.setCurrentLevel(levelCalculator.getLevel());
            anchorInfoCardFragment.setNeedExp(levelCalculator.getRequireExp());
            anchorInfoCardFragment.setExpProgress(levelCalculator.calculateRatio());
        }
    }

    /**
     * A new dialog is built for each downgrade notice, using the current user's nickname.
     */
    private void showDgbcDialog(DgbcBean bean) {
        AuthorLevelChangeDialog dialog = new AuthorLevelChangeDialog(this);
        dialog.showDowngrade(bean, UserInfoManger.getInstance().getNickname());
    }

    /**
     * Upgrades either open a dialog or become a chat line, depending on the bean. A card that is
     * added and visible has its resources released in either case.
     */
    private void showUpbcNotice(UpbcBean bean) {
        if (bean.isShowWindow()) {
            AuthorLevelChangeDialog dialog = new AuthorLevelChangeDialog(this);
            dialog.showUpgrade(bean, UserInfoManger.getInstance().getNickname());
        } else {
            addChatMessage(chatMsgHelper.buildUpbcChat(bean, UserInfoManger.getInstance().getNickname()));
        }
        if (anchorInfoCardFragment != null && anchorInfoCardFragment.isAdded() && anchorInfoCardFragment.isVisible()) {
            anchorInfoCardFragment.releaseResources();
        }
    }

    /**
     * Does nothing by default; type 444 messages have no effect unless a subclass overrides this.
     */
    protected void onGiftNewBroadcast(GiftNewBroadcastBean bean) {
    }

    /**
     * 返回true时不在聊天列表中显示该礼物消息
     */
    protected boolean shouldShowGiftDanmu(GiftBroadcastBean bean) {
        // A true result means the message is kept out of the chat list. Unknown gifts return true.
        // Fewer than 2 hits returns false. Type 1 gifts under 1000 and type 2 gifts under 100 are
        // hidden unless the hit count is a multiple of 10. For example, type 1 with pc 500 and 13
        // hits returns true and is hidden, while 20 hits returns false and is shown.
        GiftBean giftBean = GiftInfoManager.getInstance().getGift(bean.getGfid());
        if (giftBean != null) {
            int type = NumberUtils.toInt(giftBean.getType());
            int pc = NumberUtils.toInt(giftBean.getPc());
            int hits = NumberUtils.toInt(bean.getHits().trim());
            if (hits < 2) {
                return false;
            } else {
                if (type == 1) {
                    return pc < 1000 && hits % 10 != 0;
                } else if (type == 2) {
                    return pc < 100 && hits % 10 != 0;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Beans without a gift id are skipped entirely. Otherwise the chat line depends on
     * shouldShowGiftDanmu, but showGiftBroadcast runs for every accepted bean.
     */
    private void onBoxReceived(GiftBroadcastBean bean) {
        if (null != bean && !TextUtils.isEmpty(bean.getGfid())) {
            MasterLog.f(TAG, "onReceiveGiftDanmu " + bean.toString());
            if (!shouldShowGiftDanmu(bean)) {
                addChatMessage(chatMsgHelper.buildGiftBroadcastChat(bean));
            }
            showGiftBroadcast(bean);
        }
    }

    protected abstract void showGiftBroadcast(GiftBroadcastBean bean);

    /**
     * Each such message is added to the chat before the subclass shows it.
     */
    private void onDeserve(DeserveBean bean) {
        addChatMessage(chatMsgHelper.buildDeserveChat(bean, false));
        showDeserve(bean);
    }

    protected abstract void showDeserve(DeserveBean bean);

    /**
     * Returns the first gift_bc effect whose non-empty id equals eid. It returns null when no
     * match is found, when the list is absent, or when the effect request has not completed.
     */
    public GiftEffectBean findGiftEffect(String eid) {
        GiftEffectBean bean = null;
        if (stationEffectModel == null) {
            return null;
        }
        if (stationEffectModel.getGift_bc() != null) {
            for (GiftEffectBean effectBean : stationEffectModel.getGift_bc()) {
                if (!TextUtils.isEmpty(effectBean.getEffectId()) && TextUtils.equals(effectBean.getEffectId(), eid)) {
                    return effectBean;
                }
            }
        }
        return bean;
    }

    /**
     * Beans with rpt "8" or "7" take their closed and open icons from the noble box setting for
     * their nl value. All others use the station effect for their eid, and a bean with no match
     * keeps its icons. The beans are changed in place before the whole list is handed on.
     */
    private void showCandidates(ArrayList<GiftBroadcastBean> candidates) {
        for (GiftBroadcastBean bean : candidates) {
            if (TextUtils.equals(bean.getRpt(), "8") || TextUtils.equals(bean.getRpt(), "7")) {
                NobleBoxSettingBean box = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(bean.getNl());
                if (box != null) {
                    bean.setmGiftIcon(box.getMobileChestPic());
                    bean.setmGiftOpenIcon(box.getMobileChestOpenPic());
                }
            } else {
                GiftEffectBean stationBean = findGiftEffect(bean.getEid());
                if (stationBean != null) {
                    bean.setmGiftIcon(stationBean.getGiftIcon());
                    bean.setmGiftOpenIcon(stationBean.getGiftOpenIcon());
                }
            }
        }
        showGiftBroadcastList(candidates);
    }

    protected abstract void showGiftBroadcastList(ArrayList<GiftBroadcastBean> candidates);

    private void onMemberInfo(MemberInfoResBean bean) {
        showMemberInfo(bean);
    }

    private void onBoxResults(final BoxResultsEvent event) {
        showBoxResults(event);
    }

    /**
     * Copies the icons from the matching station effect when one exists, then always forwards the
     * bean.
     */
    private void onGiftBroadcastWithEffect(GiftBroadcastBean bean) {
        GiftEffectBean stationBean = findGiftEffect(bean.getEid());
        if (stationBean != null) {
            bean.setmGiftIcon(stationBean.getGiftIcon());
            bean.setmGiftOpenIcon(stationBean.getGiftOpenIcon());
        }
        showGiftEffect(bean);
    }

    /**
     * Event type 0 carries a red packet and type 1 a password red packet broadcast. Any other
     * type, or a null inner bean, adds nothing.
     */
    protected void onGrabBox(GrabBoxEvent event) {
        if (event.getType() == 0) {//红包消息
            GrabBoxBean grabBoxBean = event.getGrabBox();
            if (grabBoxBean != null) {
                addChatMessage(chatMsgHelper.buildGrabBoxChat(grabBoxBean));
            }
        } else if (event.getType() == 1) {
            //口令红包广播
            GrabBoxDanmuBean danmuBean = event.getDanmuBean();
            if (danmuBean != null) {
                addChatMessage(chatMsgHelper.buildGrabBoxDanmuChat(danmuBean));
            }
        }
    }

    /**
     * Only acts when met is present; it is read as a timestamp and formatted into the hint shown
     * as a long toast, a system line, and passed to showMuteInfo.
     */
    private void onMuteInfo(MuteInfoBean bean) {
        if (!TextUtils.isEmpty(bean.getMet())) {
            String muteHint = "你已经被全站禁言到\n" + Util.formatTimestamp(NumberUtils.toLong(bean.getMet()));
            showLongToast(muteHint);
            showSystemMessage(muteHint);
            showMuteInfo(bean);
        }
    }

    /**
     * A successful change with group "4" is announced as an appointment and group "1" as a
     * removal. Other results add no system line, but showAdminNotice is called for every message.
     */
    private void onAdminChange(AdminBean bean) {
        if (bean.getRescode().equals("0") && bean.getGroup().equals("4")) {
            showSystemMessage(bean.getNickname() + "被任命管理员身份");
        }
        if (bean.getRescode().equals("0") && bean.getGroup().equals("1")) {
            showSystemMessage(bean.getNickname() + "被罢免管理员身份");
        }
        showAdminNotice(bean);
    }

    /**
     * Any ban is announced, and onRoomBanned runs only when the banned uid equals the logged-in
     * user's id.
     */
    private void onUserBanned(SuperBannResBean bean) {
        if (null != bean) {
            showSystemMessage("系统提示：" + bean.getNickname() + "被封号");
            if (TextUtils.equals(bean.getUid(), UserInfoManger.getInstance().getUserId())) {
                onRoomBanned();
            }
        }
    }

    /**
     * Called only from onUserBanned, when the banned uid matches the current user.
     */
    protected abstract void onRoomBanned();

    /**
     * ret "0" is a successful mute, with the manager's nickname added when otype is "1". ret "377"
     * and "264" each have their own refusal toast, and any other value shows a general failure.
     * showBlackResult receives the bean in every case.
     */
    private void onBlackResult(BlackResBean bean) {
        if (TextUtils.equals(bean.getRet(), "0")) {
            String group = "";
            if (TextUtils.equals(bean.getOtype(), "1")) {
                group = "房管(" + bean.getSnic() + ")";
            }
            showSystemMessage("系统提示：" + bean.getDnic() + "被" + group + "禁言");
        } else if (TextUtils.equals(bean.getRet(), "377")) {
            showToast2("守护无法被禁言");
        } else if (TextUtils.equals(bean.getRet(), "264")) {
            showToast2("贵族用户不能禁言");
        } else {
            showToast2("禁言失败");
        }
        showBlackResult(bean);
    }

    private void onCategoryHorn(CategoryHornBean bean) {
        showCategoryHorn(bean);
    }

    protected abstract void showCategoryHorn(CategoryHornBean bean);

    private void onEmperorPush(EmperorPushBean bean) {
        showEmperorPush(bean);
    }

    protected abstract void showEmperorPush(EmperorPushBean bean);

    /**
     * Because && binds tighter than ||, bt "1" passes for any room, while bt "2" passes only when
     * drid is the current room. The chat line is added only for the current room, but the notice
     * is shown for every bean that passes.
     */
    private void onAnbc(AnbcBean bean) {
        if (TextUtils.equals(bean.getBt(), "1") || TextUtils.equals(bean.getBt(), "2") &&
                TextUtils.equals(bean.getDrid(), UserRoomInfoManager.getInstance().getRoomId())) {
            if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), bean.getDrid())) {
                addChatMessage(chatMsgHelper.buildAnbcChat(bean));
            }
            showAnbcNotice(bean);
        }
    }

    protected abstract void showAnbcNotice(AnbcBean bean);

    private void onSuperDanmu(SuperDanmuBean bean) {
        showSuperDanmu(bean);
    }

    /**
     * The message is forwarded only when the list fragment and its system message view both exist;
     * otherwise it is dropped.
     */
    private void onRoomSuperMessage(RoomSuperMessageBean bean) {
        if (danmuListFragment != null) {
            if (danmuListFragment.systemMessageView != null) {
                showRoomSuperMessage(bean);
            }
        }
    }

    protected abstract void showRoomSuperMessage(RoomSuperMessageBean bean);

    private void onSupport(SupportBean bean) {
        showSupport(bean);
    }

    protected abstract void showSupport(SupportBean bean);

    private void onShareRoom(ShareRoomResBean bean) {
        addChatMessage(chatMsgHelper.buildShareRoomChat(bean));
        showShareRoom(bean);
    }

    protected abstract void showShareRoom(ShareRoomResBean bean);

    private void onDayRankChange(DayRankListChangeBean bean) {
        showDayRankChange(bean);
    }

    protected abstract void showDayRankChange(DayRankListChangeBean bean);

    private void onGiftGlobal(GiftGlobalBean bean) {
        showGiftGlobal(bean);
    }

    protected abstract void showBlabMessage(BlabBean bean);

    protected abstract void showEnergyTaskStatus(EnergyTaskStatusBean bean);

    protected abstract void showEnergyTask(EnergyTaskBean bean);

    protected abstract void showEnergyTaskList(EnergyTaskListBean bean);

    private void onGiftTitle(GiftTitleBean bean) {
        showGiftTitle(bean);
    }

    protected abstract void showGiftTitle(GiftTitleBean bean);

    private void onUpGrade(UpGradeBean bean) {
        showUpGrade(bean);
    }

    protected abstract void showUpGrade(UpGradeBean bean);

    private void onRankList(RankListBean bean) {
        showRankList(bean);
    }

    private void onFansRank(FansRankBean bean) {
        showFansRank(bean);
    }

    protected abstract void showFansRank(FansRankBean bean);

    protected abstract void showRankList(RankListBean bean);

    private void onRankUp(RankUpBean bean) {
        showRankUp(bean);
    }

    protected abstract void showRankUp(RankUpBean bean);

    /**
     * The subclass always sees the bean first. A positive nl gets a welcome chat at once.
     * Otherwise, if an effect with etp "2" has the eid checked below, no chat line is added at
     * all. If not, the first etp "2" effect that yields a non-null builder adds the chat line, and
     * the final fallback adds the plain welcome, which is skipped if it is null.
     */
    private void onRoomWelcome(RoomWelcomeMsgBean bean) {
        showRoomWelcome(bean);
        if (bean.getNl() != null && NumberUtils.toInt(bean.getNl()) > 0) {
            addChatMessage(chatMsgHelper.buildUserWelcomeChat(bean));
        } else if (bean.getEl() != null) {
            for (EffectBean effectBean : bean.getEl()) {
                if (TextUtils.equals(effectBean.getEtp(), "2")) {
                    if (TextUtils.equals(effectBean.getEid(), "1500000006")) {
                        return;
                    }
                }
            }
            for (EffectBean effectBean : bean.getEl()) {
                if (TextUtils.equals(effectBean.getEtp(), "2")) {
                    DyChatBuilder builder = chatMsgHelper.buildUserWelcomeChat(bean);
                    if (builder != null) {
                        addChatMessage(builder);
                        return;
                    }
                }
            }
            addChatMessage(chatMsgHelper.buildUserWelcomeChat(bean));
        } else {
            addChatMessage(chatMsgHelper.buildUserWelcomeChat(bean));
        }
    }

    /**
     * Messages from nicknames in the local filter are dropped before both the chat list and
     * showDanmu.
     */
    private void onDanmu(DanmukuBean bean) {
        if (nickNames != null && nickNames.contains(bean.getNickName())) {
            return;
        }
        DyChatBuilder builder = chatMsgHelper.buildDanmuChat(bean);
        if (builder != null) {
            addChatMessage(builder);
        }
        showDanmu(bean);
    }

    private void onScreenShotShare(ScreenShotShareBean bean) {
        DyChatBuilder builder = chatMsgHelper.buildScreenShotChat(bean);
        if (builder != null) {
            addChatMessage(builder);
        }
    }

    /**
     * The subclass is told before the chat line is added, and a null builder only skips the chat
     * line.
     */
    private void onBlab(BlabBean bean) {
        DyChatBuilder builder = chatMsgHelper.buildBlabChat(bean);
        showBlabMessage(bean);
        if (builder != null) {
            addChatMessage(builder);
        }
    }

    /**
     * Assumes the layout contains the remind view; a null bean is ignored.
     */
    private void showTcRemind(TCRemindBean bean) {
        if (bean != null) {
            TCRemindView tcRemindView = (TCRemindView) findViewById(R.id.layout_tcRemind);
            tcRemindView.showRemind(bean);
        }
    }

    /**
     * Users already in group "4" or "2" are sent group 1, and all others group 4, so the same
     * action switches a user between the two. The card is closed afterwards.
     */
    @Override
    public void onSetAdmin(DanmuCardModelBean bean) {
        if (bean != null) {

            MasterLog.c("onCardSetAdmin bean = " + bean.toString());

            if (danmukuManager != null) {
                danmukuManager.sendToChannel(bean.getUid(), isManagerGroup(bean) ? 1 : 4);
            }
            if (null != danmuCardFragment) {
                danmuCardFragment.dismiss();
            }
        }
    }

    /**
     * Nothing is sent until the user confirms, and the report carries the user id and the specific
     * danmu id from the card.
     */
    @Override
    public void onReport(final DanmuCardModelBean bean) {
        if (bean != null) {
            showTwoButtonDialog(this, null, "确认举报？", "确认", "取消", new ITwoButtonListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {

                    danmukuManager.sendMessage(bean.getUid(), bean.getDanmuId());
                    showToast2(getResources().getString(R.string.toast_report_success));
                }
            });
        }
    }

    /**
     * Toggles the nickname in the local filter, which onDanmu checks and showUserCardDialog
     * reports to the card. A null bean only closes the card.
     */
    @Override
    public void onFilter(DanmuCardModelBean bean) {
        if (null != bean) {
            if (nickNames.contains(bean.getNickName())) {
                nickNames.remove(bean.getNickName());
            } else {
                nickNames.add(bean.getNickName());
            }
            showToast2("操作成功");
        } else {
            danmuCardFragment.dismiss();
        }
    }

    /**
     * ct values 9 and 15 send a typed message at once. Any other value, including one that does
     * not parse, opens a duration picker and sends the chosen duration with type "1" only after a
     * time is set.
     */
    @Override
    public void onShutUp(final DanmuCardModelBean bean) {
        if (null != bean) {
            switch (NumberUtils.toInt(bean.getCt())) {
                case 9:
                case 15:
                    danmukuManager.sendTypedMessage(bean.getUid(), bean.getNickName(), NumberUtils.toInt(bean.getCt()));
                    break;
                default:
                    SetNoSpeakDialog setNoSpeakDialog = new SetNoSpeakDialog(this, R.style.MyDialogNoSpeakInfoStyleLiveTool);
                    setNoSpeakDialog.setShutupTimeListener(new SetNoSpeakDialog.setShutupTimeListener() {
                        @Override
                        public void onShutupTimeSet(String shuttime) {
                            danmukuManager.sendTextMessage(bean.getUid(), "1", shuttime);
                        }
                    });
                    setNoSpeakDialog.show();
                    break;
            }
        }
    }

    /**
     * Turning it on sends the keyword array with "1", "3600" and mode 1; turning it off sends
     * nulls with mode 0. Either way, the soft keyboard from the options form is hidden.
     */
    @Override
    public void onOptionsSubmitted(boolean isOn, String[] content) {
        if (isOn) {
            danmukuManager.sendParams(content, "1", "3600", 1);
            showToast2("自动禁言功能已开启");
        } else {
            danmukuManager.sendParams(null, null, null, 0);
            showToast2("自动禁言功能已关闭");
        }
        DeviceUtils.hideKeyboardFromActivity(this);// 隐藏屏幕软键盘
    }

    /**
     * Leaving the options only hides the keyboard and leaves the auto-mute setting unchanged.
     */
    @Override
    public void onBack() {
        DeviceUtils.hideKeyboardFromActivity(this);// 隐藏屏幕软键盘
    }

    /**
     * 创建违规提示布局
     */
    protected View createIrregularityView(int type, final boolean isPass) {
        // Fills its parent; the margins computed below are 0 dp, so they add no spacing.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams irregularitiesParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);

        int layoutId;

        // Type 0 uses the non-port layouts and every other type uses the port variants; isPass
        // chooses between the pass and non-pass version of each.
        switch (type) {
            case 0:
                layoutId = isPass ? R.layout.layout_irregularity_pass : R
                        .layout.layout_irregularity;
                break;
            default:
                layoutId = isPass ? R.layout.layout_irregularity_pass_port :
                        R.layout.layout_irregularity_port;
                break;
        }

        View irregularityLayout = layoutInflater.inflate(layoutId,
                null);

        int margin = (int) UIUtils.dpToPx(this, 0.0F);
        irregularitiesParams.setMargins(margin, margin, margin, margin);
        irregularityLayout.setLayoutParams(irregularitiesParams);

        // Only the pass layouts can be dismissed by tapping, which removes every view from the
        // holder.
        if (isPass) {
            irregularityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideIrregularities();
                }
            });
        }

        return irregularityLayout;
    }

    /**
     * 移除违规提示布局中显示的view
     */
    protected void hideIrregularities() {
        // The holder is looked up lazily on first use and cached; a layout without it makes this a
        // no-op.
        if (irregularitiesLayout == null) {
            irregularitiesLayout = (LinearLayout) this.findViewById(R.id
                    .irregularities_layout);
        }
        if (irregularitiesLayout != null) {
            irregularitiesLayout.removeAllViews();
        }
    }


    /**
     * The effect data is always requested, and the gift list is fetched only when the application
     * has none cached. Otherwise the cached list is loaded straight into the gift lookup used by
     * shouldShowGiftDanmu.
     */
    private void onShareFinish() {
        // 请求全站特效和礼物数据
        APIHelper.getInstance().getStationEffect(this, createStationCallback());
        if (SoraApplication.getInstance().getGiftList() == null) {
            APIHelper.getInstance().getGiftList(onAppNotInstalled());
        } else {
            GiftInfoManager.getInstance().cacheGifts(SoraApplication.getInstance().getGiftList());
        }
    }


    /**
     * On success a non-null list is stored on the application and cached for lookups, so later
     * activities skip the request. Errors are ignored and leave the lookup empty.
     */
    private DefaultListCallback<GiftBean> onAppNotInstalled() {

        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> giftBeans) {
                if (giftBeans != null) {
                    SoraApplication.getInstance().setGiftList(giftBeans);
                    GiftInfoManager.getInstance().cacheGifts(giftBeans);
                }
            }


            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    /**
     * Only success changes state, by replacing stationEffectModel; failure and completion do
     * nothing, so icons simply stay unmatched.
     */
    private DefaultCallback<StationEffectModel> createStationCallback() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess2(StationEffectModel response) {
                stationEffectModel = response;
            }

            @Override
            public void onFailure2(String code, String msg) {

            }

            @Override
            public void onComplete() {

            }
        };

    }

    /**
     * Both the permission and room group codes must already be known from the manager; if either
     * is null, the dialog is not shown. They are copied onto the user bean before display.
     */
    public void showVipInfo(UserInfoBean bean) {
        String pg = danmukuManager.pgCode;
        String rg = danmukuManager.roomGroup;
        if (pg == null || rg == null) {
            return;
        }
        bean.setMyRoomPg(pg);
        bean.setMyRoomRg(rg);
        if (vipInfoDialog == null) {
            vipInfoDialog = new VipInfoDialog(this, R.style.MyDialogVipInfoStyle);
        }
        vipInfoDialog.setDialogType(bean.getFromType());
        vipInfoDialog.setUserInfo(bean, null);
        vipInfoDialog.show();
    }

    protected void showUserCard(UserInfoBean user) {
        showUserCardDialog(user, false);
    }

    /**
     * 显示用户小卡片
     */
    protected void showUserCardDialog(UserInfoBean user, boolean inDrawer) {
        // The card is told whether the user is currently filtered, so it can show the matching
        // filter state. This activity becomes its operation listener for admin, report, filter and
        // mute actions.
        if (null != user) {
            danmuCardFragment = DanmuCardDialogFragment.newInstance(user, nickNames.contains(user.getName()), inDrawer);
            danmuCardFragment.setOperationListener(this);
            danmuCardFragment.show(getSupportFragmentManager(), "little card");
        }
    }

    // 显示用户小卡片
    public void onEventMainThread(AllUserInfoEvent event) {
        // Tags the user with the current room id from the manager's room bean before opening the
        // card, which assumes the manager already holds that bean.
        UserInfoBean bean = event.getUserInfo();
        if (bean != null) {
            bean.setExtraT(getDanmukuManager().getRoomBean().getId());
            showUserCard(bean);
        }
    }

    /**
     * Events without a rank bean leave the cached value unchanged.
     */
    public void onEventMainThread(FansRankBeanEvent event) {
        if (event != null) {
            if (event.getRankBean() != null) {
                fansRankBean = event.getRankBean();
            }
        }
    }

    public FansRankBean getFansRankBean() {
        return fansRankBean;
    }

    public AnchorLevelCalculator getLevelCalculator() {
        return levelCalculator;
    }

    // 题目回答结果
    public void onEventMainThread(FansAnswerEvent event) {
        // An answer is sent as question activity id, question id and answer id in that order; an
        // event without an answer sends nothing.
        FansAnswer answer = event.getAnswer();
        if (answer != null) {
            danmukuManager.sendCommandTriple(answer.getAcid(), answer.getQid(), answer.getAid());
            MasterLog.g("qatag-", "答题： qid：" + answer.getQid());
        }
    }
}
