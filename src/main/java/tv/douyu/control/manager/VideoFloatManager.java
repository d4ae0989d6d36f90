/*
 * Shows a live room or a recorded video in a system overlay window and keeps it in step with
 * network changes. showRoom and reloadRoom request a room stream, and the room callback either
 * plays it, moves to the ticket request path, or removes the overlay. showVideoFloat does the same
 * for a video id, using a definition picked from the user's resolution setting. A successful room
 * play records lastRoomId and connects the danmu manager to the room's servers. removeFloatView
 * detaches the view and calls connectRoom with lastRoomId. Status labels on the view are toggled
 * through messageHandler, which the connectivity receiver registered at construction also drives.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.Dot.PlayerWatchTask;
import tv.douyu.control.manager.danmuku.DanmuFloatManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.RoomDanmuInfo;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.VideoFloatView;

/**
 * Listens to the overlay's buttons: close removes the overlay, and a tap on the main area may
 * reopen the full player before removing it.
 */
public class VideoFloatManager implements VideoFloatView.OnButtonClickListener {
    private Context context;
    private SpHelper spHelper;
    /**
     * Arguments of the last showRoom call; reloadRoom reuses roomId and danmuServers to request
     * the same room again.
     */
    private String roomId, isVertical, coverSrc;
    /**
     * Room whose stream last started playing; removeFloatView passes it to connectRoom when it is
     * non-empty, and it is never cleared here.
     */
    private String lastRoomId;
    private List<DanmuServerInfo> danmuServers;
    private WindowManager windowManager;
    /**
     * One params object, shared by every VideoFloatView created here and by addView.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Null whenever no overlay is attached; each use checks it, since request callbacks and
     * broadcasts can arrive after removeFloatView has cleared it.
     */
    private VideoFloatView floatView = null;
    private Handler messageHandler;
    public Config config;

    private DanmuFloatManager danmuFloatManager; //弹幕
    //重连标志位
    private boolean resumeEnabled;

    private NetworkConnectChangedReceiver networkReceiver;
    private RoomIllegalNotifyBean illegalNotifyBean;

    public VideoFloatManager(Context context) {
        // Each what value toggles one label on the overlay: 17/18 show and hide tvIll, 19/20
        // tvPassword, 23/24 tvNetwork, 22 hides tvLeaving, and 21 or 25 show tvLeaving and tell
        // the view its player stopped. Unlisted values and any message arriving while floatView is
        // null do nothing. The no-argument Handler binds to the constructing thread's Looper, so
        // the constructor must run on a thread that has one, and the labels change on that thread.
        messageHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (floatView != null) {
                    switch (msg.what) {
                        case 17:
                            floatView.tvIll.setVisibility(View.VISIBLE);
                            break;
                        case 18:
                            floatView.tvIll.setVisibility(View.GONE);
                            break;
                        case 19:
                            floatView.tvPassword.setVisibility(View.VISIBLE);
                            break;
                        case 20:
                            floatView.tvPassword.setVisibility(View.GONE);
                            break;
                        case 22:
                            floatView.tvLeaving.setVisibility(View.GONE);
                            break;
                        case 21:
                        case 25:
                            floatView.tvLeaving.setVisibility(View.VISIBLE);
                            floatView.notifyPlayerStopped();
                            break;
                        case 23:
                            floatView.tvNetwork.setVisibility(View.VISIBLE);
                            break;
                        case 24:
                            floatView.tvNetwork.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        };
        this.context = context;
        config = Config.getInstance(context);
        // The window manager comes from the application context, not from the context that was
        // passed in.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        danmuFloatManager = DanmuFloatManager.create();

        if (networkReceiver != null) {
            SoraApplication.getInstance().unregisterReceiver(networkReceiver);
        }

        // Registers on the application object, so connectivity broadcasts reach the receiver
        // regardless of the passed context's lifecycle.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();

        SoraApplication.getInstance().registerReceiver(networkReceiver, filter);
    }

    /** Same as showRoom. */
    public void show(String roomId, String isVertical, String coverSrc, List<DanmuServerInfo> danmuServers) {
        showRoom(roomId, isVertical, coverSrc, danmuServers);
    }

    /**
     * Stores the room arguments before the permission check, so reloadRoom can use them later even
     * if this call returns early. The overlay is created and attached only when none exists; a
     * call for another room reuses the current view and only requests a new stream. The first
     * request is encrypted, and the callback is built with ak false so that one plain retry is
     * allowed.
     */
    public void showRoom(String roomId, String isVertical, String coverSrc, final List<DanmuServerInfo> danmuServers) {
        this.roomId = roomId;
        this.isVertical = isVertical;
        this.coverSrc = coverSrc;
        this.danmuServers = danmuServers;

        // On API 23 and above an overlay needs the user's draw-over-apps permission; without it
        // nothing is shown or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        if (floatView == null) {
            floatView = new VideoFloatView(context, windowManager, layoutParams);
            floatView.setServerUrls(danmuServers);
            floatView.setIsVertical(isVertical);
            floatView.setCoverSrc(coverSrc);
            floatView.setVideoScreen(isVertical);
            floatView.setOnButtonClick(this);
            floatView.setPlayerStateListener(new PlayerWatchTask("2", false));
            windowManager.addView(floatView, layoutParams);
        }

        // Marks the overlay as a live room, so tapping it reopens the player.
        resumeEnabled = true;
        String wangkaActivateFlag = getWangkaActivateFlag();
        RtmpEncryptBean encryptBean = EncryptionUtil.getRtmpEncryptBean(roomId);
        APIHelper.getInstance().requestRoomRtmp(encryptBean, roomId, "1", wangkaActivateFlag, createRoomCallback(encryptBean, roomId, danmuServers, false));
    }

    /**
     * Returns "1" only when an active network exists, is available, is not Wi-Fi, and the stored
     * KEY_WANGKA_ACTIVATE preference is true; with no active network, Wi-Fi or the preference off
     * it returns "0".
     */
    @NonNull
    private String getWangkaActivateFlag() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        SpHelper spHelper = new SpHelper();

        boolean deal = false;
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            deal = true;
        }

        return deal ? "1" : "0";
    }

    /**
     * ak is false for the encrypted first request and true for the plain retry, so a second "2006"
     * failure does not retry again. A null item does nothing.
     */
    private DefaultCallback<RoomRtmpInfo> createRoomCallback(final RtmpEncryptBean bean, final String roomId, final List<DanmuServerInfo> danmuServers, final boolean ak) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess2(RoomRtmpInfo item) {
                super.onSuccess2(item);
                if (item != null) {
                    // A non-empty registeredKeys set makes the overlay close instead of play.
                    if (!isDanmuQueueEmpty()) {
                        removeFloatView();
                    } else if (!TextUtils.isEmpty(item.getEticket()) && !"[]".equals(item.getEticket())) {
                        requestTicketPlay(roomId, "0", danmuServers);
                    } else {
                        if (floatView != null) {
                            // The stream URL is rtmpUrl with rtmpLive appended. lastRoomId is
                            // recorded only after play is called, then danmu starts for the same
                            // room.
                            floatView.play(item.getRtmpUrl() + "" + item.getRtmpLive(), roomId);
                            lastRoomId = roomId;
                            startDanmu(roomId, danmuServers);
                        }
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // Only code "2006" on the first attempt triggers the plain retry and the failure
                // dot; other failures, or a failed retry, leave the overlay as it is.
                if (TextUtils.equals(code, "2006") && !ak) {
                    //重复请求
                    APIHelper.getInstance().requestRoomRtmpPlain(roomId, "1", getWangkaActivateFlag(), createRoomCallback(bean,roomId,danmuServers,true));

                    PointManager.getInstance().sendDotWithRid("show_vstreauth_fail|page_studio_l", DotUtil.buildErrorJson(DotUtil.buildRtmpParams(bean)));
                }
            }
        };
    }


    /**
     * 重新请求房间
     * 流重连
     */
    public void reloadRoom() {
        // Needs the overlay permission and an existing overlay; unlike showRoom, it never creates
        // the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        if (floatView == null) {
            return;
        }
        floatView.showProgress();

        resumeEnabled = true;

        RtmpEncryptBean encryptBean = EncryptionUtil.getRtmpEncryptBean(roomId);
        // Reuses the stored roomId and danmuServers. Success follows the same branches as
        // createRoomCallback, but a failure has no "2006" retry.
        APIHelper.getInstance().requestRoomRtmp(encryptBean, roomId, "1", getWangkaActivateFlag(), new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess2(RoomRtmpInfo item) {
                super.onSuccess2(item);
                if (item != null) {
                    if (!isDanmuQueueEmpty()) {
                        removeFloatView();
                    } else if (!TextUtils.isEmpty(item.getEticket()) && !"[]".equals(item.getEticket())) {
                        requestTicketPlay(roomId, "0", danmuServers);
                    } else {
                        if (floatView != null) {
                            floatView.play(item.getRtmpUrl() + "" + item.getRtmpLive(), roomId);
                            lastRoomId = roomId;
                            startDanmu(roomId, danmuServers);
                        }
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    /**
     * rate is "0" for the first ticket request; the ticket callback may call this again with "1".
     */
    private void requestTicketPlay(final String roomId, final String rate, final List<DanmuServerInfo> danmuServers) {
        RtmpEncryptBean encryptBean = EncryptionUtil.getRtmpEncryptBean(roomId);
        APIHelper.getInstance().requestTicket(context, encryptBean, roomId, rate, createTicketCallback(encryptBean, roomId, rate, danmuServers, false));
    }

    /**
     * ak plays the same role as in createRoomCallback and limits the "2006" plain retry to one.
     */
    private DefaultCallback<TicketBean> createTicketCallback(final RtmpEncryptBean bean, final String roomId, final String rate, final List<DanmuServerInfo> danmuServers, final boolean ak) {
        return new DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess2(TicketBean item) {
                super.onSuccess2(item);
                if (item.needPay()) {   //需要购买门票
                    int paymentMode = NumberUtils.parseInt(item.getPayment_mode());
                    // Retries at rate "1" only for multiple rates, payment mode 1 or 2, and a
                    // bitrate other than "1". For example, mode 2 with bitrate "0" re-requests,
                    // while the same response with bitrate "1" shows the ticket message.
                    if (item.hasMultiRate() && (paymentMode == 1 || paymentMode == 2) && !TextUtils.equals(item.getBitrate(), "1")) {
                        requestTicketPlay(roomId, "1", danmuServers);
                    } else {
                        if (floatView != null) {
                            floatView.showTicketMessage(roomId);
                        }
                    }
                } else {
                    if (floatView != null) {
                        // Plays url with live appended, and, as on the room path, records
                        // lastRoomId and starts danmu.
                        floatView.play(item.getUrl() + "" + item.getLive(), roomId);
                        lastRoomId = roomId;
                        startDanmu(roomId, danmuServers);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // On "2006" for the first attempt, retries once in plain form at the same rate;
                // any other failure, or a failed retry, shows the ticket message.
                if (TextUtils.equals(code, "2006") && !ak) {
                    //重复请求
                    APIHelper.getInstance().requestTicketPlain(context, roomId, rate, createTicketCallback(bean, roomId, rate, danmuServers, true));
                    PointManager.getInstance().sendDotWithRid("show_vstreauth_fail|page_studio_l", DotUtil.buildErrorJson(DotUtil.buildRtmpParams(bean)));
                } else {
                    if (floatView != null) {
                        floatView.showTicketMessage(roomId);
                    }
                }
            }
        };
    }

    /**
     * Plays recorded video id from seekPos. A newly created overlay gets an empty server list and
     * "-10000" for orientation and screen mode, while the isVertical argument goes only to
     * playWithSeek. No danmu is started and lastRoomId is not touched.
     */
    public void showVideoFloat(final String id, final String isVertical, final long seekPos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }

        if (floatView == null) {
            floatView = new VideoFloatView(context, windowManager, layoutParams);
            floatView.setServerUrls(new ArrayList<>());
            floatView.setIsVertical("-10000");
            floatView.setCoverSrc("");
            floatView.setVideoScreen("-10000");
            floatView.setOnButtonClick(this);
            floatView.setPlayerStateListener(new PlayerWatchTask("2"));
            windowManager.addView(floatView, layoutParams);
        }

        // With this flag false, tapping the overlay only closes it and does not open a room
        // player.
        resumeEnabled = false;

        ConnectivityManager manager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        SpHelper spHelper = new SpHelper();

        // Same rule as getWangkaActivateFlag, evaluated with the application's connectivity
        // service.
        boolean deal = false;
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI && spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            deal = true;
        }
        APIHelper.getInstance().requestVideoStream(id, deal ? "1" : "0", new DefaultCallback<VideoStreamResp>() {
            @Override
            public void onSuccess2(VideoStreamResp item) {
                super.onSuccess2(item);
                if (item != null) {
                    VideoStreamBean defalutStreamBean = item.getVideoStreamBean();
                    // Without a default stream bean nothing is played and the overlay keeps its
                    // current state.
                    if (defalutStreamBean == null) {
                        return;
                    }
                    if (!isDanmuQueueEmpty()) {
                        removeFloatView();
                    } else {
                        if (floatView != null) {
                            String def = pickDefinition(defalutStreamBean);
                            floatView.playWithSeek(def, id, isVertical, seekPos);
                        }
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    /**
     * True when SoraApplication's registeredKeys is empty; when it is not, the stream callbacks
     * close the overlay instead of playing.
     */
    private boolean isDanmuQueueEmpty() {
        return SoraApplication.getInstance().registeredKeys.isEmpty();
    }

    /** The floating video view, or null when none is shown. */
    public VideoFloatView getFloatWindow() {
        return floatView;
    }

    public void dismissFloatWindow() {
        removeFloatView();
    }

    public void hide() {
        removeFloatView();
    }

    /**
     * The danmu manager is pointed back at lastRoomId before the view is detached. The player is
     * then stopped and floatView cleared, so later callbacks see no overlay. Safe to call
     * repeatedly; with no overlay it does nothing.
     */
    public void removeFloatView() {
        if (floatView != null) {
            if (!TextUtils.isEmpty(lastRoomId)) {
                danmuFloatManager.connectRoom(lastRoomId);
            }
            windowManager.removeView(floatView);
            floatView.stop();
            floatView = null;
        }
    }

    @Override
    public void onCloseClick() {
        removeFloatView();
        PointManager.getInstance().sendDot("click_floatplay_close|com_module");
    }

    /**
     * Reads room id, orientation and cover from the view before removeFloatView clears it; the
     * overlay is removed even when no player is opened.
     */
    @Override
    public void onMainClick() {
        if (floatView != null && floatView.getRoomId() != null) {
            replayIfNeeded(floatView.getRoomId(), floatView.getVideoCurrentPositon(), floatView.getIsVertical(), floatView.getCoverSrc());
            removeFloatView();
        }
    }

    /**
     * 重连标志位打开时回到播放页
     */
    private void replayIfNeeded(final String roomId, final long seekPos, final String isVertical, final String coverSrc) {
        // A video overlay leaves this false, so only room overlays reopen a player.
        if (resumeEnabled) {
            openPlayerActivity(isVertical, roomId, coverSrc);
        }
    }

    /**
     * isH equal to "1" opens MobilePlayerActivity with the cover; any other value, null included,
     * opens PlayerActivity. FLAG_ACTIVITY_NEW_TASK is passed because starting an activity from a
     * non-Activity context requires it.
     */
    public void openPlayerActivity(String isH, String roomId, String coverSrc) {
        if (TextUtils.equals(isH, "1")) {
            MobilePlayerActivity.start(context, roomId, coverSrc, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            PlayerActivity.start(context, roomId, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * 选择清晰度
     */
    private String pickDefinition(VideoStreamBean bean) {
        // Starts from the super definition and overrides it according to the resolution setting.
        // Setting 0 prefers normal, then high, then super. Setting 2 prefers super, then high,
        // then normal. Setting 1 takes high, or normal only when super is empty, so super still
        // beats normal. Any other setting yields "", as does a null bean. Example: setting 1 with
        // high empty, super "s" and normal "n" returns "s".
        String normalDef = "";
        String highDef = "";
        String superDef = "";
        String def = "";
        if (bean == null) {
            def = "";
        } else {
            normalDef = bean.getNormalDefinition();
            highDef = bean.getHighDefinition();
            superDef = bean.getSuperDefinition();
            def = superDef;

            switch (config.getVideosResolution()) {
                case 0://标清优先
                    if (!TextUtils.isEmpty(normalDef)) {
                        def = normalDef;
                    } else if (!TextUtils.isEmpty(highDef)) {
                        def = highDef;
                    }
                    break;
                case 1://高清优先
                    if (!TextUtils.isEmpty(highDef)) {
                        def = highDef;
                    } else if (TextUtils.isEmpty(superDef)) {
                        def = normalDef;
                    }
                    break;
                case 2://超清优先
                    if (TextUtils.isEmpty(superDef)) {
                        if (!TextUtils.isEmpty(highDef)) {
                            def = highDef;
                        } else {
                            def = normalDef;
                        }
                    }
                    break;
                default:
                    def = "";
                    break;
            }
        }
        return def;
    }

    public void pauseFloatPlayer() {
        if (floatView != null) {
            floatView.pause();
        }
    }

    public void resumeFloatPlayer() {
        if (floatView != null) {
            floatView.resume();
        }
    }

    public void setIllegalNotifyBean(final RoomIllegalNotifyBean illegalNotifyBean) {
        this.illegalNotifyBean = illegalNotifyBean;
    }

    /**
     * Rebuilds the stored notice from the room's illegal fields. Only an ii of "1" forwards it to
     * the danmu manager's listener with true; an empty or other value only replaces the stored
     * notice.
     */
    public void updateRoomIllegal(RoomBean bean) {
        illegalNotifyBean = new RoomIllegalNotifyBean();
        illegalNotifyBean.setIi(bean.getIs_illegal());
        illegalNotifyBean.setContent(bean.getIllegal_warning_content());
        illegalNotifyBean.setTimestamp(bean.getIllegal_timestamp());
        illegalNotifyBean.setNow(bean.getNow());

        if (!TextUtils.isEmpty(illegalNotifyBean.getIi())) {
            if (illegalNotifyBean.getIi().equals("1")) {
                danmuFloatManager.listener.onRoomIllegalNotify(illegalNotifyBean, true);
            }
        }
    }

    /**
     * An empty server list skips the danmu connection; otherwise roomId and the servers are
     * wrapped into a RoomInfoBean for connect.
     */
    private void startDanmu(String roomId, List<DanmuServerInfo> danmuServerInfos) {
        if (danmuServerInfos.isEmpty()) {
            return;
        }
        RoomInfoBean roomInfoBean = new RoomInfoBean();
        roomInfoBean.setRoomId(roomId);

        RoomDanmuInfo roomDanmuInfo = new RoomDanmuInfo();
        roomDanmuInfo.setDanmuServerInfos(danmuServerInfos);
        roomInfoBean.setRoomDanmuInfo(roomDanmuInfo);

        danmuFloatManager.connect(roomInfoBean);
    }


    /** Same as sendMessageToHandler (the name the float danmu manager calls). */
    public void sendFloatMessage(int msg_id, Message msg) {
        sendMessageToHandler(msg_id, msg);
    }

    /** Same as updateRoomIllegal. */
    public void onRoomInfo(RoomBean bean) {
        updateRoomIllegal(bean);
    }

    /** Same as setIllegalNotifyBean. */
    public void onRoomIllegalNotify(RoomIllegalNotifyBean illegalNotifyBean) {
        setIllegalNotifyBean(illegalNotifyBean);
    }

    /**
     * With msg null, posts an empty message carrying msg_id; otherwise msg is sent as given and
     * msg_id is ignored, so msg.what must already be set.
     */
    public void sendMessageToHandler(int msg_id, Message msg) {
        if (msg == null) {
            messageHandler.sendEmptyMessage(msg_id);
        } else {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * An available non-Wi-Fi network, with notices enabled, resets the overlay and shows
     * tvNetwork. Wi-Fi hides tvNetwork and calls showRoom with the overlay's own room id,
     * orientation, cover and servers to request the stream again. With no available network it
     * shows a toast and logs. If the top activity is a MobilePlayerActivity, it also tells that
     * activity's link-mic controller, ignoring any exception.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                        if (networkInfo != null && networkInfo.isAvailable()) {

                            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                                if (SoraApplication.getInstance().isNoticeEnabled()) {
                                    if (floatView != null) {
                                        floatView.reset();
                                        sendMessageToHandler(23, null);
                                    }
                                }
                            } else {
                                if (floatView != null) {
                                    sendMessageToHandler(24, null);
                                    showRoom(floatView.getRoomId(), floatView.getIsVertical(), floatView.getCoverSrc(), floatView.getServerUrls());
                                }
                            }

                        } else {
                            ToastUtils.showToast("网络连接断开");
                            MasterLog.f("linkmic", "ConnectionActionReceiver noAvailable");
                            final Activity activity = DYActivityManager.getInstance().getTopActivity();
                            if (activity != null && activity instanceof MobilePlayerActivity) {
                                try {
                                    ((MobilePlayerActivity) activity).linkMicController.onNetworkLost( ((MobilePlayerActivity) activity).foreground);
                                }catch (Exception e){
                                }
                            }
                        }
                    }
                }

    }

    public VideoFloatView getFloatView() {
        return floatView;
    }
}
