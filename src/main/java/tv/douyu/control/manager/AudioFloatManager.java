/*
 * Keeps one app-wide floating control for a voice room: a draggable bubble drawn over other apps
 * through WindowManager, which on tap opens a panel with buttons to reopen the room screen, mute
 * playback, toggle the microphone and exit. It also supervises the room connection by listening to
 * the room message channel (AudioDanmuManager), the voice engine (GVoiceEngine) and connectivity
 * broadcasts, and it passes engine callbacks on to one registered listener. A 30-second heartbeat
 * watchdog on the main-thread handler drives recovery: when heartbeats stop or the network
 * returns, it stops voice and reconnects once the engine reports a successful quit, and it leaves
 * the room after five failed attempts. Touch handling, panel animations and these callbacks share
 * the fields inRoom, side and panelExpanded. show() does nothing until onUserList has found the
 * room owner.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import live.GVoiceEngine;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.danmuku.AudioDanmuManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.eventbus.LogoutMsgEvent;

/**
 * 语音房间悬浮窗口管理类
 */
public class AudioFloatManager implements View.OnClickListener, live.GVoiceEngineEventListener, AudioDanmuManager.OnMessageReceiveListener {
    //离开语音房间广播
    public static final String LEAVE_ROOM_ACTION = "action.leave_room";

    /**
     * Handler message codes: the not-on-Wi-Fi toast, the heartbeat watchdog and a reconnect
     * request.
     */
    private static final int MSG_NOT_IN_WIFI = 1000;
    private static final int MSG_HEARTBEAT_TIMEOUT = 1001;
    private static final int MSG_RECONNECT = 1002;
    /**
     * Edge the bubble is docked to. It picks the panel layout and gravity in expandPanel and the
     * target x in refreshPosition.
     */
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;
    /**
     * Created on the first getInstance call and kept in this static field, so all callers share
     * one bubble, one channel connection and one handler.
     */
    private static AudioFloatManager instance;
    private Context context;
    private GestureDetector gestureDetector;
    private Handler handler;
    /**
     * Set to 312dp. Half of it (156dp) is also the bottom margin the bubble keeps when it snaps to
     * the bottom edge.
     */
    private int panelWidth;
    // 隐藏在侧边的宽度
    private int hiddenOffset;

    private WindowManager windowManager;
    /**
     * The bubble and the expanded panel are separate overlay windows with their own parameters.
     * Only floatParams moves while dragging.
     */
    private WindowManager.LayoutParams floatParams;
    private WindowManager.LayoutParams panelParams;
    /**
     * Raw screen coordinates of the latest touch. rawY has the status bar height subtracted before
     * it is used as a window y.
     */
    private float rawX, rawY;
    //DOWN事件x, y坐标
    private float downX, downY;
    // 记录悬浮球当前状态
    private boolean dragging = false;
    // 记录当前是收缩在左侧还是右侧
    private int side = SIDE_LEFT;
    // 悬浮按钮是否展开
    private boolean panelExpanded;
    // 悬浮窗布局界面
    private View floatView;
    // 悬浮按钮
    private ImageView floatImage;
    //元素面板
    private RelativeLayout panelLayout;
    //当前是否在房间中
    private boolean inRoom;
    /**
     * Microphone state saved when the room mutes this user and restored when the mute is lifted.
     * It starts as true, so an unmute with no earlier mute opens the mic.
     */
    private boolean micOn = true;
    //本地存储
    private SpHelper spHelper = new SpHelper();
    //参数类
    private Config config;
    //房间业务管理者
    private AudioDanmuManager danmuManager;
    //弹幕服务器列表
    private List<DanmuServerInfo> danmuServers;
    //主播信息
    private PlayerBean ownerPlayer;
    //自身信息
    private PlayerBean selfPlayer;

    private View panelMainButton;
    private ImageView backButton;
    private ImageView voiceButton;
    private ImageView microphoneButton;
    private ImageView exitButton;

    /**
     * The single outside receiver of forwarded engine events. While it is null, those events are
     * dropped and only the side effects in this class happen.
     */
    private GVoiceEngineEventListener listener;

    /**
     * The handler and gesture detector are built first. Then context is set to the application
     * instance, because the window manager, Config, the channel manager, dp sizes, the receiver
     * and both view setups all need it.
     */
    private AudioFloatManager() {
        // Gesture recognition for the bubble. A scroll turns on dragging mode, and a confirmed
        // single tap toggles the panel.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Shows the moving icon while dragging. snapToLeft and snapToRight put back the
                // docked icon for their side.
                floatImage.setImageResource(R.drawable.icon_audio_room_float_move);
                dragging = true;
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the gesture, so the detector goes on to
                // deliver the later scroll and single-tap callbacks.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only when the touch was not a scroll or the start of
                // a double tap, so a drag never toggles the panel.
                toggleExpand();
                return true;
            }
        });
        // The no-argument Handler binds to the constructing thread's Looper. All delayed messages
        // below run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_NOT_IN_WIFI:
                        ToastUtils.showToast(CommonUtils.getStringById(R.string.audio_room_not_in_wifi));
                        break;
                    case MSG_HEARTBEAT_TIMEOUT:
                        // The watchdog re-posts itself before checking inRoom, so it keeps firing
                        // every 30 s until hide, leaveRoom or the offline branch of the receiver
                        // removes it.
                        sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, 30000);
                        if (inRoom) {
                            // needReconnect tells onQuitResult to post MSG_RECONNECT once the
                            // engine has stopped. If the engine has not joined, no quit callback
                            // will come, so the reconnect is posted here directly.
                            VoiceControlClient.needReconnect = true;
                            //心跳超时, 断开连接
                            danmuManager.disconnect();
                            if (GVoiceEngine.getInstance().isJoined()) {
                                GVoiceEngine.getInstance().stopVoice();
                            } else {
                                //没有语音
                                sendEmptyMessage(MSG_RECONNECT);
                            }
                            MasterLog.g("Marlow AudioFloatManager HeartBeat timeout Reconnect!");
                        }
                        break;
                    case MSG_RECONNECT:
                        reconnect();
                        break;
                    default:
                        break;
                }
            }
        };
        context = SoraApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        config = Config.getInstance(context);
        danmuManager = new AudioDanmuManager(context);
        danmuManager.setOnMessageReceiveListener(this);
        // Converted from dp for the device. At density 3, panelWidth is 936 px and hiddenOffset is
        // 54 px.
        panelWidth = DisPlayUtil.dip2px(context, 312);
        hiddenOffset = DisPlayUtil.dip2px(context, 18);
        // Registered against the application context, so connectivity changes reach this singleton
        // whichever activity is showing.
        registerNetworkReceiver();
        // EventBus registration is what makes onEventMainThread(LogoutMsgEvent) receive logout
        // events on the main thread.
        EventBus.getDefault().register(this);
        // Routes engine callbacks (onRoomEvent, onQuitResult, onStatus, onHeadsetPlug,
        // onVoiceLevels, onError) to this object.
        GVoiceEngine.getInstance().setEventListener(this);
        initLayoutParams();
        initFloatView();
    }

    /**
     * Lazily builds the singleton on first use. The constructor has side effects: it registers a
     * receiver, subscribes to EventBus and claims the engine listener.
     */
    public static AudioFloatManager getInstance() {
        if (instance == null) {
            instance = new AudioFloatManager();
        }
        return instance;
    }

    /**
     * 注册网络广播
     */
    private void registerNetworkReceiver() {
        // Listens only for CONNECTIVITY_ACTION. The receiver checks the action again.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        context.registerReceiver(receiver, filter);
    }

    /**
     * Both windows are TYPE_PHONE overlays. FLAG_NOT_FOCUSABLE leaves key input to the app behind,
     * and FLAG_NOT_TOUCH_MODAL lets touches outside the window pass through. Only the bubble gets
     * FLAG_LAYOUT_NO_LIMITS, which lets its x be negative so it can sit partly off screen.
     */
    private void initLayoutParams() {
        floatParams = new WindowManager.LayoutParams();
        floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = floatParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        floatParams.gravity = Gravity.START | Gravity.TOP;
        // A starting x of -hiddenOffset docks the bubble to the left with hiddenOffset pixels
        // hidden past the edge, which matches the initial side of SIDE_LEFT.
        floatParams.x = -hiddenOffset;
        // Starts at half the screen height. refreshPosition returns to this same y.
        floatParams.y = DisPlayUtil.getScreenHeight(context) / 2;
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        panelParams = new WindowManager.LayoutParams();

        panelParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        panelParams.format = PixelFormat.RGBA_8888;
        panelParams.flags = panelParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        panelParams.gravity = Gravity.START | Gravity.TOP;
        panelParams.x = -hiddenOffset;
        panelParams.y = DisPlayUtil.getScreenHeight(context) / 2;
        panelParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        panelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        // Does nothing until onUserList has set ownerPlayer. Once it has, inRoom becomes true and
        // the notification and watchdog start even when overlay permission is missing. In that
        // case the bubble is simply not added.
        if (ownerPlayer != null) {
            inRoom = true;
            PointManager.getInstance().sendDot("show_micgroup_voiceset|com_module");
            // Before Android M overlay windows need no runtime check. From M on,
            // Settings.canDrawOverlays must allow it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                // WindowManager.addView throws if the view is already attached, so repeated show()
                // calls check the parent first.
                if (floatView.getParent() == null) {
                    floatImage.setSelected(panelExpanded);
                    windowManager.addView(floatView, floatParams);
                }
            }
            String ownerName = ownerPlayer.getNickName();
            NotificationUtils.showNotification(context, context.getString(R.string.audio_room_notification_title, ownerName), ownerName);
            // Restarts the watchdog: any pending timeout is dropped and a fresh 30-second one is
            // posted.
            if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
                handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
            }
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, 30000);
        }
    }

    /**
     * Hides only the UI and stops the watchdog. It does not disconnect or stop voice; leaveRoom
     * does that after calling this.
     */
    public void hide() {
        NotificationUtils.cancelNotification(context);
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        if (panelLayout != null && panelLayout.getParent() != null) {
            windowManager.removeView(panelLayout);
        }
        handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
        panelExpanded = false;
        inRoom = false;
    }

    /**
     * EventBus calls this on the main thread when a logout is posted, so the room is torn down.
     */
    public void onEventMainThread(LogoutMsgEvent event) {
        leaveRoom();
    }

    /**
     * Full teardown in order. First the UI is hidden and any pending reconnect or watchdog is
     * cancelled, so nothing reconnects after leaving. Then voice is stopped, the channel logs out
     * and disconnects, the stored room id is cleared, and LEAVE_ROOM_ACTION is sent through
     * LocalBroadcastManager.
     */
    private void leaveRoom() {
        hide();
        if (handler.hasMessages(MSG_RECONNECT)) {
            handler.removeMessages(MSG_RECONNECT);
        }
        if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
            handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
        }
        GVoiceEngine.getInstance().stopVoice();
        if (danmuManager != null) {
            danmuManager.logout();
            danmuManager.disconnect();
        }
        // Removes the session id that onRoomEvent stores under the same key.
        spHelper.remove2("key_audio_room_remind_rid");
        Intent intent = new Intent(LEAVE_ROOM_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // A startTime of 0 means no stay is being timed. Example: a stay of 95,400 ms is reported
        // as 95 seconds through integer division. startTime is then zeroed so a second leave does
        // not report again.
        if (VoiceControlClient.startTime != 0) {
            long stay = System.currentTimeMillis() - VoiceControlClient.startTime;
            stay = stay / 1000;
            PointManager.getInstance().sendDotWithRid("show_micgroup_time|page_micgroup", DotUtil.buildKeyValueJson(new String[]{"micg_time", String.valueOf(stay)}));
            VoiceControlClient.startTime = 0;
        }
    }

    /**
     * Inflates the bubble and wires its touch handling. Dragging and snapping happen here, while
     * tap and scroll detection is left to gestureDetector.
     */
    private void initFloatView() {
        floatView = LayoutInflater.from(context).inflate(R.layout.view_audio_float, null);
        floatImage = (ImageView) floatView.findViewById(R.id.btn_main);
        floatImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY() - DisPlayUtil.getStatusBarHeight(context);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Where the finger landed inside the bubble. Subtracting it while moving
                        // keeps that grab point under the finger. Example: raw (400, 900), status
                        // bar 60, grab at (20, 30) moves the window to (380, 810).
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While the panel is open the bubble cannot be dragged. The move is not
                        // consumed and is not fed to the detector.
                        if (panelExpanded) {
                            return false;
                        }
                        // dragging becomes true only once onScroll fires. Earlier moves fall
                        // through to the detector so it can recognise the scroll.
                        if (dragging) {
                            moveTo((int) (rawX - downX), (int) (rawY - downY));
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            int screenWidth = DisPlayUtil.getScreenWidth(context);
                            int screenHeight = DisPlayUtil.getScreenHeight(context);
                            // Docks to the nearer half by the window's left x. Example: on a
                            // 1080-wide screen, x 540 snaps left and x 541 snaps right.
                            if (floatParams.x <= screenWidth / 2) {
                                snapToLeft();
                            } else {
                                snapToRight();
                            }
                            // 触顶检测
                            if (floatParams.y < DisPlayUtil.dip2px(context, 55)) {
                                snapToTop();
                            } else {
                                // Keeps half a panel width of room below the bubble. Example:
                                // screen height 1920 and panelWidth 936 means any y above 1452
                                // animates back to 1452.
                                if (floatParams.y + (panelWidth / 2) > screenHeight) {
                                    snapToBottom();
                                }
                            }
                            dragging = false;
                        }
                        // Cleared on every UP so the next gesture starts from a fresh grab point.
                        downX = downY = 0;
                        break;
                }
                // Every event is also fed to the detector, so taps and scroll starts are
                // recognised here. The detector's result decides whether the touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 切换浮窗是否是展开或收缩状态
     */
    private void toggleExpand() {
        // Reports stat 1 when opening and stat 2 when closing, then runs the matching animation.
        if (panelExpanded) {
            //收缩面板
            PointManager.getInstance().sendDotWithRid("click_micgroup_voiceset|com_module", DotUtil.buildKeyValueJson(new String[]{"stat", String.valueOf(2)}));
            collapsePanel();
        } else {
            //展开面板
            PointManager.getInstance().sendDotWithRid("click_micgroup_voiceset|com_module", DotUtil.buildKeyValueJson(new String[]{"stat", String.valueOf(1)}));
            expandPanel();
        }
    }

    /**
     * Moves the bubble window at once, without animation. The drag path and refreshPosition use
     * it.
     */
    private void moveTo(int x, int y) {
        floatParams.x = x;
        floatParams.y = y;
        windowManager.updateViewLayout(floatView, floatParams);
    }

    /**
     * Click handler for the panel background and its buttons. A tap on the panel background
     * (root_view) closes it, and the panel's own main button toggles it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_view:
                collapsePanel();
                break;
            case R.id.btn_main:
                toggleExpand();
                break;
            case com.evmeto.bridge.R.id.btn_back:
                PointManager.getInstance().sendDot("click_micgroup_voiceset_open|com_module");
                // Reopens the room screen with no extras. Compare the exit path, which passes
                // isClose.
                AudioRoomActivity.start(context, null);
                break;
            case R.id.btn_voice:
                //静音模式
                PointManager.getInstance().sendDot("click_micgroup_voiceset_mute|com_module");
                // isMuted is a static on AudioRoomActivity, so the panel and the room screen share
                // one mute state. Muting sets audio mode 0, and unmuting restores the saved
                // AudioRoomActivity.audioMode.
                AudioRoomActivity.isMuted = !AudioRoomActivity.isMuted;
                if (AudioRoomActivity.isMuted) {
                    GVoiceEngine.getInstance().setAudioMode(0);
                } else {
                    GVoiceEngine.getInstance().setAudioMode(AudioRoomActivity.audioMode);
                }
                view.setSelected(AudioRoomActivity.isMuted);
                break;
            case R.id.btn_microphone:
                PointManager.getInstance().sendDot("click_micgroup_voiceset_mic|com_module");
                // A selected microphone button means the mic is off. A user the room has muted is
                // kept selected and the engine is not touched.
                if (selfPlayer.canNotSpeak()) {
                    ToastUtils.showToast(CommonUtils.getStringById(R.string.you_can_not_speak));
                    view.setSelected(true);
                    return;
                }
                // toggleMic returns 0 on success. On failure the button keeps showing the
                // unchanged state. A failed open also reports the returned code.
                if (GVoiceEngine.getInstance().isMicOpen()) {
                    int result = GVoiceEngine.getInstance().toggleMic(false);
                    if (result == 0) {
                        view.setSelected(true);
                    } else {
                        ToastUtils.showToast(CommonUtils.getStringById(R.string.close_microphone_failed));
                        view.setSelected(false);
                    }
                } else {
                    int result = GVoiceEngine.getInstance().toggleMic(true);
                    if (result == 0) {
                        view.setSelected(false);
                    } else {
                        PointManager.getInstance().sendDotWithRid("show_micgroup_mic_fail|com_module", DotUtil.buildKeyValueJson(new String[]{"em_id", String.valueOf(result)}));
                        ToastUtils.showToast(CommonUtils.getStringById(R.string.open_microphone_failed));
                        view.setSelected(true);
                    }
                }
                break;
            case R.id.btn_exit:
                PointManager.getInstance().sendDot("click_micgroup_voiceset_close|com_module");
                // With a live connection and more than one player listed, exit opens the room
                // screen with isClose set rather than leaving here. Otherwise it releases the
                // engine device and leaves at once.
                if (danmuManager.isConnected() && danmuManager.getPlayerList() != null && danmuManager.getPlayerList().size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isClose", true);
                    AudioRoomActivity.start(context, bundle);
                } else {
                    GVoiceEngine.getInstance().uninitDevice();
                    leaveRoom();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展开动画
     */
    private void expandPanel() {
        // Inflates a new panel each time, choosing the left or right layout by side. END gravity
        // with x = 0 pins the right layout to the right edge. The panel is placed 55dp above the
        // bubble, its buttons are bound and their states set, and then each button slides out from
        // the main button.
        panelExpanded = true;
        floatImage.setSelected(true);
        if (side == SIDE_LEFT) {
            panelLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_audio_float_left, null);
            panelParams.gravity = Gravity.START | Gravity.TOP;
        } else {
            panelLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_audio_float_right, null);
            panelParams.gravity = Gravity.END | Gravity.TOP;
        }
        panelParams.x = 0;
        // Example at density 3: a bubble at y 960 puts the panel at 960 - 165 = 795.
        panelParams.y = floatParams.y - DisPlayUtil.dip2px(context, 55);
        if (panelLayout.getParent() == null) {
            windowManager.addView(panelLayout, panelParams);
        }
        panelLayout.setOnClickListener(this);
        panelMainButton = panelLayout.findViewById(R.id.btn_main);
        backButton = (ImageView) panelLayout.findViewById(com.evmeto.bridge.R.id.btn_back);
        voiceButton = (ImageView) panelLayout.findViewById(R.id.btn_voice);
        microphoneButton = (ImageView) panelLayout.findViewById(R.id.btn_microphone);
        exitButton = (ImageView) panelLayout.findViewById(R.id.btn_exit);
        // A room mute forces the mic-off look. Otherwise the button mirrors the engine's actual
        // mic state.
        if (selfPlayer.canNotSpeak()) {
            microphoneButton.setSelected(true);
        } else {
            microphoneButton.setSelected(!GVoiceEngine.getInstance().isMicOpen());
        }
        voiceButton.setSelected(AudioRoomActivity.isMuted);
        panelMainButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // 箭头和主按钮的偏移
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Start offset that puts the button on the main button's spot. On the left it moves by
        // -leftMargin toward the left edge, on the right by +rightMargin. yOffset is the gap
        // between the top margins. Example: leftMargin 200, main top 150, button top 40 gives a
        // start of (-200, 110) and a slide to (0, 0).
        int xOffset = side == SIDE_LEFT ? -backParams.leftMargin : backParams.rightMargin;
        int yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation = new TranslateAnimation(xOffset, 0, yOffset, 0);
        animation.setDuration(300);
        backButton.startAnimation(animation);
        backButton.setVisibility(View.VISIBLE);

        // 静音
        RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) voiceButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -voiceParams.leftMargin : voiceParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) voiceButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation1 = new TranslateAnimation(xOffset, 0, yOffset, 0);
        animation1.setDuration(300);
        voiceButton.startAnimation(animation1);
        voiceButton.setVisibility(View.VISIBLE);

        // 麦克风
        RelativeLayout.LayoutParams micParams = (RelativeLayout.LayoutParams) microphoneButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -micParams.leftMargin : micParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) microphoneButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation2 = new TranslateAnimation(xOffset, 0, yOffset, 0);
        animation2.setDuration(300);
        microphoneButton.startAnimation(animation2);
        microphoneButton.setVisibility(View.VISIBLE);

        // 退出
        RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) exitButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -exitParams.leftMargin : exitParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) exitButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation3 = new TranslateAnimation(xOffset, 0, yOffset, 0);
        animation3.setDuration(300);
        exitButton.startAnimation(animation3);
        exitButton.setVisibility(View.VISIBLE);
        // 展开动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, View.ALPHA, 0.0f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 收起动画
     */
    private void collapsePanel() {
        // Reverses expandPanel and relies on the panel and button fields it set. Each button
        // slides back onto the main button and goes GONE when its animation ends. The panel fades
        // out, and its window is removed only after the fade.
        panelExpanded = false;
        floatImage.setSelected(false);
        // 箭头和主按钮的偏移
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        int xOffset = side == SIDE_LEFT ? -backParams.leftMargin : backParams.rightMargin;
        int yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation = new TranslateAnimation(0, xOffset, 0, yOffset);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backButton.startAnimation(animation);

        // 静音
        RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) voiceButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -voiceParams.leftMargin : voiceParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) voiceButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation1 = new TranslateAnimation(0, xOffset, 0, yOffset);
        animation1.setDuration(300);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceButton.startAnimation(animation1);

        // 麦克风
        RelativeLayout.LayoutParams micParams = (RelativeLayout.LayoutParams) microphoneButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -micParams.leftMargin : micParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) microphoneButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation2 = new TranslateAnimation(0, xOffset, 0, yOffset);
        animation2.setDuration(300);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                microphoneButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        microphoneButton.startAnimation(animation2);

        // 退出
        RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) exitButton.getLayoutParams();
        xOffset = side == SIDE_LEFT ? -exitParams.leftMargin : exitParams.rightMargin;
        yOffset = ((RelativeLayout.LayoutParams) panelMainButton.getLayoutParams()).topMargin - ((RelativeLayout.LayoutParams) exitButton.getLayoutParams()).topMargin;
        // Animation
        TranslateAnimation animation3 = new TranslateAnimation(0, xOffset, 0, yOffset);
        animation3.setDuration(300);
        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exitButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exitButton.startAnimation(animation3);
        // 收缩动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, View.ALPHA, 1.0f, 0.0f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // hide() may already have removed the panel window during the 300 ms fade, and
                // removing an unattached view would throw.
                if (panelLayout.getParent() != null) {
                    windowManager.removeView(panelLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void snapToTop() {
        // Animates the bubble's y down or up to the 55dp top threshold over 300 ms, updating the
        // window on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(floatParams.y, DisPlayUtil.dip2px(context, 55));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MasterLog.f("Marlow StayLeft y value--->" + value);
                floatParams.y = value;
                windowManager.updateViewLayout(floatView, floatParams);
            }
        });
        animator.start();
    }

    private void snapToBottom() {
        int screenHeight = DisPlayUtil.getScreenHeight(context);
        // Animates y to the screen height minus half a panel width over 200 ms, so an expanded
        // panel has room below.
        ValueAnimator animator = ValueAnimator.ofInt(floatParams.y, screenHeight - panelWidth / 2);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MasterLog.f("Marlow StayLeft y value--->" + value);
                floatParams.y = value;
                windowManager.updateViewLayout(floatView, floatParams);
            }
        });
        animator.start();
    }

    private void snapToLeft() {
        // side is set before the animation, so a tap during the slide already opens the left
        // layout.
        side = SIDE_LEFT;
        ValueAnimator animator = ValueAnimator.ofInt(floatParams.x, -hiddenOffset);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The docked icon appears once x reaches 0 or less. Example: sliding from 300 to
                // -54 switches the icon on the frame that reaches 0.
                if (value <= 0) {
                    floatImage.setImageResource(R.drawable.selector_audio_float_left);
                }
                floatParams.x = value;
                windowManager.updateViewLayout(floatView, floatParams);
            }
        });
        animator.start();
    }

    private void snapToRight() {
        side = SIDE_RIGHT;
        final int screenWidth = DisPlayUtil.getScreenWidth(context);
        // Target x hides hiddenOffset pixels past the right edge. Example: 1080 - 150 + 54 = 984,
        // and the right icon appears from x 930 onward.
        ValueAnimator animator = ValueAnimator.ofInt(floatParams.x, screenWidth - floatImage.getWidth() + hiddenOffset);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value >= screenWidth - floatImage.getWidth()) {
                    floatImage.setImageResource(R.drawable.selector_audio_float_right);
                }
                floatParams.x = value;
                windowManager.updateViewLayout(floatView, floatParams);
            }
        });
        animator.start();
    }

    /**
     * Server list for reconnect(), which always dials the first entry. A null or empty list makes
     * reconnect leave the room.
     */
    public void setDanmuServers(List<DanmuServerInfo> danmuServers) {
        this.danmuServers = danmuServers;
    }

    public List<DanmuServerInfo> getDanmuServers() {
        return danmuServers;
    }

    @Override
    public void onLoginResult(LoginResBean bean) {
        // The stay timer starts only on a first login (counter 0), so reconnect logins do not
        // restart the time reported by leaveRoom.
        if (VoiceControlClient.reconnectionTimes == 0) {
            VoiceControlClient.startTime = System.currentTimeMillis();
        }
        // A successful login in the room resets the retry counter, cancels any queued reconnect
        // and restarts the 30-second watchdog before voice starts.
        if (inRoom) {
            VoiceControlClient.reconnectionTimes = 0;
            if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
                handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
            }
            if (handler.hasMessages(MSG_RECONNECT)) {
                handler.removeMessages(MSG_RECONNECT);
            }
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, 30000);
            Activity topActivity = DYActivityManager.getInstance().getTopActivity();
            // startVoice needs a foreground Activity. If there is none, the room is left and an
            // error toast is shown.
            if (topActivity == null) {
                leaveRoom();
                ToastUtils.showToast(Html.fromHtml(CommonUtils.getStringById(R.string.audio_room_cpp_error)).toString());
            } else {
                GVoiceEngine.getInstance().startVoice(context, topActivity, UserInfoManger.getInstance().getUserId(), danmuManager.getSessionId());
            }
        }
    }

    @Override
    public void onUserList(UserListNotifyBean bean) {
        // Scans the list once. The last player flagged as owner becomes ownerPlayer, and the
        // player whose uid equals the current user id becomes selfPlayer. If no entry matches, the
        // earlier values remain.
        List<PlayerBean> list = bean.getPlayerList();
        for (int i = 0; i < list.size(); i++) {
            PlayerBean player = list.get(i);
            if (player.isRoomOwner()) {
                ownerPlayer = player;
            }
            if (TextUtils.equals(UserInfoManger.getInstance().getUserId(), player.getUid())) {
                selfPlayer = player;
            }
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only NotSpeakNotifyBean about the current user is handled, and only while inRoom.
        if (inRoom) {
            if (response instanceof NotSpeakNotifyBean) {
                String userId = UserInfoManger.getInstance().getUid();
                NotSpeakNotifyBean notSpeakNotifyBean = (NotSpeakNotifyBean) response;
                if (TextUtils.equals(userId, notSpeakNotifyBean.getPlayerBean().getUid())) {
                    //通知自身被禁言或者被踢出房间
                    int type = NumberUtils.parseInt(notSpeakNotifyBean.getPtype(), -1);
                    String content = null;
                    //0是踢出房间, 1是禁言/取消禁言
                    if (type == 0) {
                        content = context.getString(R.string.you_kick_out_msg);
                        leaveRoom();
                    } else if (type == 1) {
                        int micOff = NumberUtils.parseInt(notSpeakNotifyBean.getIsmute());
                        //0是取消禁言, 1是禁言
                        if (micOff == 0) {
                            content = context.getString(R.string.you_speak_msg);
                            GVoiceEngine.getInstance().toggleMic(micOn);
                            if (microphoneButton != null) {
                                microphoneButton.setSelected(micOn ? false : true);
                            }
                        } else if (micOff == 1) {
                            content = context.getString(R.string.you_not_speak_msg);
                            micOn = GVoiceEngine.getInstance().isMicOpen();
                            //自己被禁言了, 关闭麦克风
                            GVoiceEngine.getInstance().toggleMic(false);
                            if (microphoneButton != null) {
                                microphoneButton.setSelected(true);
                            }
                        }
                    }
                    // The notification and toast appear only when a message was chosen and the
                    // owner is known, because the owner's nickname is part of the notification.
                    if (!TextUtils.isEmpty(content) && ownerPlayer != null) {
                        NotificationUtils.showNotification(context, content, ownerPlayer.getNickName());
                        ToastUtils.showToast(content);
                    }
                }
            }
        }
    }

    @Override
    public void onError(ErrorBean2 bean) {

    }

    /**
     * Each heartbeat pushes the watchdog another 30 s out, so a timeout fires only after 30 s
     * without one.
     */
    @Override
    public void onHeartBeat(HeartBeatBean bean) {
        MasterLog.c("Marlow AudioFloatManager onHeartBeat");
        if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
            handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
        }
        handler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, 30000);
    }

    private void reconnect() {
        // Nothing is done while the channel reports isSpeaking. Otherwise a retry is counted or
        // the room is given up.
        if (danmuManager.isSpeaking()) {
            MasterLog.g("Marlow AudioFloatManager 正在重连--->");
        } else {
            // Attempts 1 to 5 each reconnect. The sixth call sees 5, resets the counter, shows an
            // error and leaves. onLoginResult resets the counter after any successful login.
            if (VoiceControlClient.reconnectionTimes >= 5) {
                MasterLog.g("Marlow AudioFloatManager reconnect 超过5次--->");
                VoiceControlClient.reconnectionTimes = 0;
                ToastUtils.showToast(Html.fromHtml(CommonUtils.getStringById(R.string.audio_room_cpp_error)).toString());
                leaveRoom();
            } else {
                PointManager.getInstance().sendDot("show_micgroup_auto_connect|com_module");
                VoiceControlClient.reconnectionTimes++;
                MasterLog.g("Marlow reconnect mReconnectionTimes--->" + VoiceControlClient.reconnectionTimes);
                if (danmuServers != null && danmuServers.size() > 0) {
                    DanmuServerInfo info = danmuServers.get(0);
                    MasterLog.g("Marlow joinRoom roomId--->" + danmuManager.getSessionId());
                    // Reconnects with the same session id to the first stored server.
                    danmuManager.connect(danmuManager.getSessionId(), info);
                } else {
                    leaveRoom();
                    ToastUtils.showToast(Html.fromHtml(CommonUtils.getStringById(R.string.audio_room_php_error)).toString());
                }
            }
        }
    }

    /**
     * True from a show() that found an owner until hide() or leaveRoom().
     */
    public boolean isInRoom() {
        return inRoom;
    }


    /**
     * Each room event stores the session id under the key that leaveRoom removes, then is
     * forwarded as onJoinResult.
     */
    @Override
    public void onRoomEvent(int type, int code, String content) {
        spHelper.putString2("key_audio_room_remind_rid", danmuManager.getSessionId());
        if (listener != null) {
            listener.onJoinResult(type, code, content);
        }
    }

    /**
     * Code 0 is a successful quit. If the watchdog or network receiver asked for a reconnect, it
     * is posted once and the flag is cleared. Any other code is reported with its number, shown as
     * an error, and ends in leaving the room.
     */
    @Override
    public void onQuitResult(int code, String content) {
        if (listener != null) {
            listener.onQuitResult(code, content);
        }
        if (code == 0) {
            MasterLog.g("Marlow AudioFloatManager onQuitRoom succeed !");
            if (VoiceControlClient.needReconnect) {
                handler.sendEmptyMessage(MSG_RECONNECT);
                VoiceControlClient.needReconnect = false;
            }
        } else {
            PointManager.getInstance().sendDotWithRid("show_micgroup_voice_fail|com_module", DotUtil.buildKeyValueJson(new String[]{"em_id", String.valueOf(code)}));
            MasterLog.g("Marlow AudioFloatManager onQuitRoom failed :" + code + "  " + content);
            ToastUtils.showToast(Html.fromHtml(CommonUtils.getStringById(R.string.audio_room_gvoice_error)).toString());
            leaveRoom();
        }
    }

    @Override
    public void onError(int code, String content) {

    }

    /**
     * Forwards engine status text as onRoomMessage.
     */
    @Override
    public void onStatus(String content) {
        if (listener != null) {
            listener.onRoomMessage(content);
        }
    }

    /**
     * Forwards headset plug changes as onMicStateChanged.
     */
    @Override
    public void onHeadsetPlug(boolean plugged) {
        if (listener != null) {
            listener.onMicStateChanged(plugged);
        }
    }

    /**
     * Forwards speaker ids and level as onSpeakingUsers.
     */
    @Override
    public void onVoiceLevels(int[] ids, int level) {
        if (listener != null) {
            listener.onSpeakingUsers(ids, level);
        }
    }

    /**
     * 刷新语音房间悬浮按钮的位置
     */
    public void refreshPosition() {
        if (panelExpanded) {
            collapsePanel();
        }
        int x = side == SIDE_LEFT ? -hiddenOffset : DisPlayUtil.getScreenWidth(context) - floatImage.getWidth() + hiddenOffset;
        int y = DisPlayUtil.getScreenHeight(context) / 2;
        if (floatView != null && floatView.getParent() != null) {
            moveTo(x, y);
        }
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null stops forwarding.
     */
    public void setEventListener(GVoiceEngineEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks this manager republishes under new names: onRoomEvent as onJoinResult, onStatus as
     * onRoomMessage, onHeadsetPlug as onMicStateChanged, onVoiceLevels as onSpeakingUsers.
     */
    public interface GVoiceEngineEventListener {
        void onJoinResult(int type, int code, String content);

        void onQuitResult(int code, String content);

        void onRoomMessage(String content);

        void onMicStateChanged(boolean isPlugin);

        void onSpeakingUsers(int[] ids, int level);

        void onError(int code, String content);
    }

    // 检查网络变化广播
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so the broadcast delivered at registration is
            // skipped. Only real changes are acted on.
            if (isInitialStickyBroadcast()) {
                return;
            }
            //没有在语音房中, 直接return
            if (!inRoom || floatImage == null) {
                // Outside a room, or before the bubble view exists, connectivity changes are
                // ignored.
                return;
            }
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) AudioFloatManager.this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // With no usable network, voice stops and the watchdog is removed, so no timeout
                // reconnect runs while offline.
                if (info == null || !info.isAvailable()) {
                    //没有网络
                    if (GVoiceEngine.getInstance().isJoined()) {
                        GVoiceEngine.getInstance().stopVoice();
                    }
                    if (handler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
                        handler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
                    }
                } else {
                    //有网
                    if (info.isAvailable()) {
                        // A restored network takes the same recovery path as a heartbeat timeout:
                        // stop voice and let onQuitResult reconnect, or reconnect at once if the
                        // engine is not joined.
                        VoiceControlClient.needReconnect = true;
                        if (GVoiceEngine.getInstance().isJoined()) {
                            GVoiceEngine.getInstance().stopVoice();
                        } else {
                            handler.sendEmptyMessage(MSG_RECONNECT);
                        }
                    }
                    // On any network other than Wi-Fi, a warning toast is posted after 2 seconds.
                    if (info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) {
                        handler.sendEmptyMessageDelayed(MSG_NOT_IN_WIFI, 2000);
                    }
                }
            }
        }
    }
}
