/*
 * Streams the device screen live from a bound Android service driven through the ForScreenService
 * binder. A client first fetches the capture consent intent and then calls startPlayback. The
 * service obtains a MediaProjection, asks RtmpManager for a push URL, configures DYMediaRecorder
 * and mirrors the screen into the recorder's input surface through a VirtualDisplay. Once the
 * recorder reports it started, the room start goes to the API, after which a 2-second handler tick
 * publishes bitrate levels and location upload is scheduled. Status and errors return to one
 * registered ForScreenServiceCallback, and a floating view offers mute, picture pause, share and
 * reopen.
 */
package com.dy.live.services;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.activity.FloatShareActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.RtmpManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.ShardPreUtils;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.float_view.ScreenFloatViewController;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;

@SuppressLint("NewApi")
public class ScreenRecorderService extends Service {
    /**
     * Bitrate levels sent with CODE_BITRATE_LEVEL and to the float view; computeBitrateLevel
     * returns one of these on every path.
     */
    public static final String LEVEL_HIGH = "2";
    public static final String LEVEL_MEDIUM = "1";
    public static final String LEVEL_LOW = "0";
    /**
     * These codes go to the registered remote callback through onError or onInfo.
     */
    public static final int CODE_RECORDER_ERROR = 1;
    public static final int CODE_PROJECTION_ERROR = 2;
    public static final int CODE_RTMP_PUSH_FAILED = 3;
    public static final int CODE_RTMP_RECONNECT = 4;
    public static final int CODE_SERVER_REJECT = 609;
    public static final int CODE_RTMP_FAIL = 6;
    public static final int CODE_API_FAIL = 7;
    public static final int CODE_INIT_FAIL = 8;
    public static final int CODE_BITRATE_LEVEL = 17;
    public static final int CODE_SOUND_ON = 258;
    public static final int CODE_SOUND_OFF = 19;
    public static final int CODE_PAUSE = 20;
    public static final int CODE_RESUME = 21;
    private static final String TAG = "ZC_JAVA_FxService";
    /**
     * NOTIFICATION_ID identifies the foreground notification; MSG_BITRATE_TICK is the only message
     * the handler acts on, repeated every BITRATE_INTERVAL_MS.
     */
    private static final int NOTIFICATION_ID = 256;
    private static final int MSG_BITRATE_TICK = 257;
    private static final long BITRATE_INTERVAL_MS = 2000L;
    private RtmpManager rtmpManager;
    private DYMediaRecorder recorder;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Single UI callback; registerCallback replaces it, and every notify helper skips the call
     * when it is null.
     */
    private ForScreenServiceCallback remoteCallback;
    private ScreenFloatViewController floatController;
    /**
     * Room id from the last startCapture, reused by reportLiveStart.
     */
    private String liveId = null;
    /**
     * Set when scheduleLocationUpload arms location work, so stopLocationListening stops the
     * location library only in that case.
     */
    private boolean locationRunning;
    private long startTime;
    /**
     * Cumulative byte count from the previous bitrate tick, subtracted to get each interval's
     * delta.
     */
    private long lastWriteBytes;
    private LocationInfoBean lastLocation;
    /**
     * Incremented on each startCapture with a non-empty room id and never reset here, so after the
     * first such start every RTMP success shows the verify toast.
     */
    private int verifyCount = 0;
    private long recordStartTime = 0;
    /**
     * Still image encoded while the picture is paused; decoded lazily and recycled on resume.
     */
    private Bitmap pauseBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        MasterLog.c(TAG, "[onCreate]");
        rtmpManager = RtmpManager.createSecondary();
        recorder = new DYMediaRecorder();
        startTime = System.currentTimeMillis();
        // Float view buttons reach the same actions as the binder: home reopens
        // RecorderScreenActivity, mic toggles sound, privacy toggles picture pause.
        floatController = new ScreenFloatViewController(getApplicationContext(), new ScreenFloatViewController.FloatEventCallback() {
            @Override
            public void onHomeClick() {
                openRecorderScreen();
            }

            @Override
            public void onMicClick() {
                toggleSound();
            }

            @Override
            public void onPrivacyClick() {
                togglePause();
            }

            @Override
            public void onShareClick() {
                Intent intent = new Intent(ScreenRecorderService.this, FloatShareActivity.class);
                // NEW_TASK is needed to start an activity from a service context;
                // EXCLUDE_FROM_RECENTS keeps the share screen out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        MasterLog.c(TAG, "[onBind]");
        // Clients reach the service only through this binder; the field is initialized when the
        // service object is constructed, before any bind.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MasterLog.c(TAG, "[onUnbind]");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MasterLog.c(TAG, "[onStartCommand]");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.c(TAG, "[onDestroy]");
        // Removing all handler traffic first stops the bitrate tick and any queued location or
        // restart runnable before the recorder is released and cleared.
        bitrateHandler.removeCallbacksAndMessages(null);
        stopLocationListening();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        projectionManager = null;
    }

    /**
     * Binder methods map onto service actions under different names. startPlayback starts capture.
     * pause and resume switch foreground mode and add or remove the float view. skip toggles sound
     * and rewind toggles picture pause. setTitle and setSubtitle feed the float view's text, and
     * disconnect re-sends the room start report.
     */
    public final ForScreenService.Stub binder = new ForScreenService.Stub() {
        @Override
        public void startPlayback(int resultCode, int authMajor, Intent data, String authId, boolean needAd, String roomId)
                throws RemoteException {
            ScreenRecorderService.this.startCapture(authMajor, data, roomId);
        }

        @Override
        public void stop() throws RemoteException {
            ScreenRecorderService.this.stopRecorder();
        }

        @Override
        public Intent getIntent() throws RemoteException {
            return ScreenRecorderService.this.createCaptureIntent();
        }

        @Override
        public void pause() throws RemoteException {
            ScreenRecorderService.this.setForegroundMode(true);
            ScreenRecorderService.this.floatController.createMainFloatView();
            // The float view's mic state is seeded from isSoundEnabled when the view is created.
            ScreenRecorderService.this.floatController.setMicMuted(ScreenRecorderService.this.isSoundEnabled());
        }

        @Override
        public void resume() throws RemoteException {
            ScreenRecorderService.this.setForegroundMode(false);
            ScreenRecorderService.this.floatController.removeMainFloatView();
        }

        @Override
        public void skip() throws RemoteException {
            ScreenRecorderService.this.toggleSound();
        }

        @Override
        public void rewind() throws RemoteException {
            ScreenRecorderService.this.togglePause();
        }

        @Override
        public void setTitle(CharSequence text) throws RemoteException {
            ScreenRecorderService.this.floatController.showDanmuText(text);
        }

        @Override
        public void setSubtitle(CharSequence text) throws RemoteException {
            ScreenRecorderService.this.floatController.showDanmuTip(text);
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return ScreenRecorderService.this.isRecording();
        }

        @Override
        public void registerCallback(ForScreenServiceCallback uiCallback) throws RemoteException {
            // Only one callback is held; a second registration replaces the first.
            ScreenRecorderService.this.remoteCallback = uiCallback;
        }

        @Override
        public void setMuted(boolean warning) {
            ScreenRecorderService.this.floatController.setIllegalWarning(warning);
            ScreenRecorderService.this.showToast(warning ? "你被超管警告啦！" : "违规提醒已经解除");
        }

        @Override
        public void disconnect() {
            ScreenRecorderService.this.reportLiveStart();
        }
    };

    /**
     * Needs createCaptureIntent to have run since the last stop, because that is what sets
     * projectionManager; otherwise it returns without any error report. The projection is created
     * once and reused on later starts, since stopRecorder does not clear it. Recording itself
     * begins only when rtmpListener reports success.
     */
    private void startCapture(int denyState, Intent data, String liveId) {
        if (projectionManager == null) {
            return;
        }
        if (mediaProjection == null) {
            // getMediaProjection takes denyState as the activity result code paired with the
            // consent intent's data.
            mediaProjection = projectionManager.getMediaProjection(denyState, data);
            if (mediaProjection == null) {
                notifyRemoteError(CODE_PROJECTION_ERROR, getResources().getString(R.string.dialog_screen_recorder_error));
                return;
            }
        }
        this.liveId = liveId;
        rtmpManager.requestRtmpForRoom(liveId, false, rtmpListener);
        if (!TextUtils.isEmpty(liveId)) {
            verifyCount++;
        }
    }

    /**
     * Stops the bitrate tick, location work and recording, and releases the virtual display.
     * Clearing projectionManager means a new capture needs getIntent again; the recorder object is
     * kept for reuse.
     */
    private void stopRecorder() {
        MasterLog.c(TAG, "[stopRecorder]");
        // The bitrate tick and any pending location post are removed.
        bitrateHandler.removeCallbacksAndMessages(null);
        stopLocationListening();
        if (recorder != null) {
            recorder.stopRecording(true);
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        projectionManager = null;
    }

    @Nullable
    private Intent createCaptureIntent() {
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return projectionManager == null ? null : projectionManager.createScreenCaptureIntent();
    }

    /**
     * Turns the bytes written since the previous tick into a level. The delta is divided by 1024
     * with integer division and compared against thresholds for the configured definition.
     * Example: a counter moving from 1,000,000 to 1,250,000 gives 250,000 / 1024 = 244. That is
     * LEVEL_HIGH for HIGH (at least 220) and LEVEL_MEDIUM for SUPER (220 to 424).
     */
    private String computeBitrateLevel() {
        if (recorder != null && recorder.isEngineStopped()) {
            long writeBytes = 0;
            long[] info = new long[4];
            // info[0] holds the cumulative write count; a negative return or a negative count
            // yields LEVEL_LOW without updating lastWriteBytes.
            int ret = recorder.getBufferedFrames(info);
            if (ret >= 0) {
                writeBytes = info[0];
            } else {
                return LEVEL_LOW;
            }
            if (writeBytes < 0) {
                return LEVEL_LOW;
            }
            long delta = writeBytes - lastWriteBytes;
            lastWriteBytes = writeBytes;
            // A counter lower than last time, such as after a restart, counts as zero.
            if (delta < 0) {
                delta = 0;
            }
            delta /= 1024;
            MasterLog.f(TAG, "writeBytes = " + delta + "K/s");
            LiveDefinition definition = AppConfigManager.getInstance().getLiveDefinition();
            switch (definition) {
                case NORMAL:
                    return delta < 67 ? LEVEL_LOW : (delta < 118 ? LEVEL_MEDIUM : LEVEL_HIGH);
                case HIGH:
                    return delta < 118 ? LEVEL_LOW : (delta < 220 ? LEVEL_MEDIUM : LEVEL_HIGH);
                case SUPER:
                    return delta < 220 ? LEVEL_LOW : (delta < 425 ? LEVEL_MEDIUM : LEVEL_HIGH);
            }
            // Reached only when the definition matches no case.
            return LEVEL_LOW;
        } else {
            // No recorder, or isEngineStopped() false, reports LEVEL_LOW.
            return LEVEL_LOW;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler bitrateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BITRATE_TICK:
                    String level = computeBitrateLevel();
                    notifyRemoteStatus(CODE_BITRATE_LEVEL, level);
                    floatController.updateSpeed(level);
                    bitrateHandler.sendEmptyMessageDelayed(MSG_BITRATE_TICK, BITRATE_INTERVAL_MS);
                    break;
            }
        }
    };

    /**
     * true builds a notification whose tap opens RecorderScreenActivity and promotes the service
     * to the foreground; false drops foreground state and removes that notification.
     */
    private void setForegroundMode(boolean foreground) {
        if (foreground) {
            Notification notification = new Notification(R.drawable.icon_launcher, "直播伴侣", System.currentTimeMillis());
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
            Intent intent = new Intent(this, RecorderScreenActivity.class);
            PendingIntent intent2 = PendingIntent.getActivity(this, 0, intent, 0);
            notification.contentView = contentView;
            notification.tickerText = "直播伴侣";
            notification.contentView.setTextViewText(R.id.noti_tv, getResources().getString(R.string.notice_content));
            notification.contentIntent = intent2;
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(true);
        }
    }

    /**
     * Does nothing while isPaused() is true. Otherwise it branches on isSoundEnabled(), which
     * reads recorder.isAudioMuted(). When that is false it sets the mute value true and reports
     * CODE_SOUND_OFF; when true it sets it false and reports CODE_SOUND_ON. The float mic icon is
     * re-read from isSoundEnabled after each change.
     */
    private void toggleSound() {
        if (isPaused()) {
            return;
        }
        if (!isSoundEnabled()) {
            recorder.setMuteValue(true);
            notifyRemoteStatus(CODE_SOUND_OFF, "off");
            floatController.setMicMuted(isSoundEnabled());
            showToast("已关闭直播声音");
        } else {
            recorder.setMuteValue(false);
            notifyRemoteStatus(CODE_SOUND_ON, "on");
            floatController.setMicMuted(isSoundEnabled());
            showToast("已打开直播声音");
        }
    }

    /**
     * Flips picture pause based on isPaused(). Pausing encodes a still image in place of the
     * screen and calls setMuted(true). Resuming calls setMuted(false) and recycles the image, so
     * the next pause decodes it again. The analytics stat is computed before the switch: 1 when
     * pausing, 0 when resuming.
     */
    private void togglePause() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("stat", isPaused() ? "0" : "1");
        if (!isPaused()) {
            if (pauseBitmap == null || pauseBitmap.isRecycled()) {
                pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screen_curtain_land);
            }
            recorder.encodeFrame(pauseBitmap);
            recorder.setMuted(true);
            notifyRemoteStatus(CODE_PAUSE, "on");
            floatController.setPrivacyEnabled(true);
            showToast("已暂停直播画面");
        } else {
            if (null != pauseBitmap && !pauseBitmap.isRecycled()) {
                pauseBitmap.recycle();
                pauseBitmap = null;
            }
            recorder.setMuted(false);
            notifyRemoteStatus(CODE_RESUME, "off");
            floatController.setPrivacyEnabled(false);
            showToast("已恢复直播画面");
        }
        PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_pause|page_live_anchor", DotUtil.mapToJson(hashMap));
    }

    /**
     * isRecording reports recorder.isEngineStopped(), the same condition computeBitrateLevel
     * requires; all three state checks return false without a recorder.
     */
    private boolean isRecording() {
        return recorder != null && recorder.isEngineStopped();
    }

    /**
     * Reads recorder.isAudioMuted(); toggleSound branches on it and the float mic icon is set from
     * it.
     */
    private boolean isSoundEnabled() {
        return recorder != null && recorder.isAudioMuted();
    }

    /**
     * Reads recorder.isVideoReady(); toggleSound is blocked and togglePause branches on it.
     */
    private boolean isPaused() {
        return recorder != null && recorder.isVideoReady();
    }

    private void showToast(String msg) {
        // Empty messages are dropped, which lets onInfo call this even when no case set a text.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(msg);
    }

    /**
     * Outcome of the RTMP address request made in startCapture: success starts the recorder, and
     * each other outcome becomes its own remote error code carrying the server's code string.
     */
    private RtmpManager.RtmpListener rtmpListener = new RtmpManager.RtmpListener() {
        @Override
        public void onSuccess() {
            if (verifyCount > 0) {
                showToast(getResources().getString(R.string.toast_verify_success));
            }
            fetchRtmpAndStart();
        }

        @Override
        public void onFailure(String code) {
            notifyRemoteError(CODE_RTMP_PUSH_FAILED, code);
        }

        @Override
        public void onLimited(String code) {
            notifyRemoteError(CODE_RTMP_RECONNECT, code);
        }

        @Override
        public void onBlocked(String code) {
            notifyRemoteError(CODE_SERVER_REJECT, code);
        }

        @Override
        public void onToast(String code) {
            notifyRemoteError(CODE_RTMP_FAIL, code);
        }
    };

    /**
     * An empty current URL is reported as CODE_RTMP_FAIL instead of starting; this is also the
     * re-entry point after a -100 recorder error.
     */
    private void fetchRtmpAndStart() {
        String currentRtmp = rtmpManager.getCurrentUrl();
        if (TextUtils.isEmpty(currentRtmp)) {
            notifyRemoteError(CODE_RTMP_FAIL, getResources().getString(R.string.toast_get_rtmp_fail));
            return;
        }
        startRecorder(currentRtmp);
    }

    /**
     * Configures and prepares the recorder for rtmpUrl, then mirrors the screen into it;
     * mediaProjection must already be set by startCapture.
     */
    private void startRecorder(@NonNull String rtmpUrl) {
        MasterLog.c(TAG, "[_startRecorder] ");
        if (recorder == null) {
            recorder = new DYMediaRecorder();
        }
        recorder.setInfoListener(recorderListener);
        int windowWidth = WindowUtil.getWindowWidth(this);
        int windowHeight = WindowUtil.getWindowHeight(this);
        MasterLog.c(TAG, "windowWidth:" + windowWidth + ",windowHeight:" + windowHeight);
        // Orients the window as portrait so windowWidth holds the shorter side;
        // calculateScaledSize then receives the long side first.
        if (windowWidth >= windowHeight) {
            int newWidth = windowHeight;
            windowHeight = windowWidth;
            windowWidth = newWidth;
        }
        AppConfigManager configManager = AppConfigManager.getInstance();
        int videoWidth = configManager.getPreviewWidth();
        int videoHeight = configManager.getPreviewHeight();
        int videoFrameRate = configManager.getScreenFps();
        int bitrate = configManager.getScreenBps();
        LiveDefinition definition = configManager.getLiveDefinition();
        // The definition preset overrides the configured values; the config size, fps and bps stay
        // in effect only when no case matches.
        switch (definition) {
            case NORMAL:
                videoWidth = 640;
                videoHeight = 368;
                videoFrameRate = 25;
                bitrate = 500;
                break;
            case HIGH:
                videoWidth = 864;
                videoHeight = 480;
                videoFrameRate = 25;
                bitrate = 1000;
                // One specific device model, matched on Build.MODEL, gets 1280x720 at 1500 instead
                // of 864x480 at 1000.
                if (Build.MODEL.equalsIgnoreCase("SM-C7000")) {
                    videoWidth = 1280;
                    videoHeight = 720;
                    bitrate = 1500;
                }
                break;
            case SUPER:
                videoWidth = 1280;
                videoHeight = 720;
                videoFrameRate = 25;
                bitrate = 2000;
                break;
        }
        Point destSize = DUtils.calculateScaledSize(videoWidth, videoHeight, windowHeight, windowWidth);
        MasterLog.c(TAG, "[destWidth:" + destSize.x +
                ", destHeight:" + destSize.y +
                "][configWidth:" + videoWidth +
                ",configHeight:" + videoHeight + "]");
        videoWidth = destSize.x;
        videoHeight = destSize.y;
        // Masking with ~15 rounds each side down to a multiple of 16, e.g. 1080 becomes 1072 and
        // 720 stays 720.
        videoWidth = videoWidth & ~15;
        videoHeight = videoHeight & ~15;
        int videoKeyMax = 0;
        // Preset bitrates are multiplied by 1024, e.g. 1000 becomes 1,024,000; audio is fixed at
        // 131,072.
        int videoBitRate = bitrate * 1024;
        int audioBitRate = 1024 * 128;
        String savePath = "";
        int audioChannel = 2;
        int audioSampleRate = 44100;
        // An empty save path is passed unless local recording is enabled in config.
        if (configManager.isVideoRecordEnabled()) {
            savePath = configManager.getCurrentSavePath();
        }
        MasterLog.f(TAG, "video width = " + videoWidth + "\n" +
                "video height = " + videoHeight + "\n" +
                "save path = " + savePath);
        recorder.setParameters(rtmpUrl, savePath, videoWidth, videoHeight, videoBitRate, videoFrameRate, videoKeyMax, audioBitRate, audioSampleRate, 16, audioChannel, 101);
        Map<String, String> info = new HashMap<String, String>();
        info.put("1", "10001");
        recorder.setOptions(info);
        int code = recorder.prepare();
        // -1 and -2 become CODE_INIT_FAIL errors and 0 proceeds; any other result matches no case
        // and reports nothing.
        switch (code) {
            case -1:
                notifyRemoteError(CODE_INIT_FAIL, "初始化失败,请检查音视频权限是否打开");
                break;
            case -2:
                notifyRemoteError(CODE_INIT_FAIL, "初始化失败");
                break;
            case 0:
                Surface mSurface = recorder.getSurface();
                MasterLog.c("[startRecorder] mSurface:" + mSurface);
                // A display from an earlier start, such as a -100 restart, is released before
                // mirroring into the new surface.
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                // Mirrors the screen at the encoder size, density 1, into the recorder's input
                // surface.
                virtualDisplay = mediaProjection.createVirtualDisplay("ZC_JAVA_FxService-display",
                        videoWidth, videoHeight, 1,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mSurface, null, null);
                // Live start is reported later, when the recorder calls onStartRecorder.
                recorder.startVideoEncoder();
                recordStartTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Tells the API the room went live, using the current RTMP id and FMS code. On success it
     * refreshes the room, notifies the client and schedules location upload. It also restarts the
     * bitrate tick, removing any pending tick first so only one chain runs. A failure keeps code
     * 609 as is and maps every other code to CODE_API_FAIL.
     */
    public void reportLiveStart() {
        DYApiManager.getInstance().shiftRoomCate(liveId, rtmpManager.getCurrentId(), rtmpManager.getFmsCode(), new HttpCallback() {
            @Override
            public void onSuccess(Object data, String number) {
                DYApiManager.getInstance().refreshRoom();
                notifyRemoteStarted();
                bitrateHandler.removeMessages(MSG_BITRATE_TICK);
                bitrateHandler.sendEmptyMessageDelayed(MSG_BITRATE_TICK, BITRATE_INTERVAL_MS);
                scheduleLocationUpload(lastLocation);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (errorCode == CODE_SERVER_REJECT) {
                    notifyRemoteError(errorCode, message);
                } else {
                    notifyRemoteError(CODE_API_FAIL, message);
                }
            }
        });
    }

    /**
     * Skipped unless the shared LiveLocationManager has auto request on. With a known location it
     * uploads at once and starts listening after 600000 ms, ten minutes. With null it posts the
     * listening start with no delay. The post goes through bitrateHandler, so stopRecorder cancels
     * it.
     */
    private void scheduleLocationUpload(LocationInfoBean locationInfoBean) {
        if (!LiveLocationManager.getInstance().isAutoRequest()) {
            return;
        }
        this.locationRunning = true;
        long delay = 0L;
        if (locationInfoBean != null) {
            uploadLocation(locationInfoBean);
            delay = 600000L;
        }
        bitrateHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        startLocationListening();
                    }
                },
                delay);
    }

    /**
     * Restarts the location library with default options; each location it delivers is uploaded.
     */
    private void startLocationListening() {
        LocationInfoManager manager = LocationInfoManager.getInstance();
        manager.stopLocation();
        manager.setLocationOption(LocationOption.createDefault());
        manager.startLocation(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean bean) {
                MasterLog.g(TAG, "service 中获取到了位置" + bean.getCity());
                uploadLocation(bean);
            }

            @Override
            public void onRecevieError(int code, String msg) {
                MasterLog.g(TAG, "service 获取位置失败");
            }
        });
    }

    /**
     * Stops the library only when scheduleLocationUpload armed it, then clears the flag so
     * repeated stops do nothing.
     */
    private void stopLocationListening() {
        if (locationRunning) {
            LocationInfoManager.getInstance().stopLocation();
            locationRunning = false;
        }
    }

    /**
     * Null is ignored. On success the response string is parsed as JSON, and a non-empty data
     * field is stored under location_poiid in shared preferences.
     */
    private void uploadLocation(LocationInfoBean locationInfoBean) {
        if (locationInfoBean == null) {
            return;
        }
        DYApiManager.getInstance().reportLocation(locationInfoBean, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String number) {
                JSONObject jsonObjectAll = JSON.parseObject(number);
                String json = jsonObjectAll.getString("data");
                MasterLog.g("uploadLocation onSuccess:" + number + " poiId:" + json);
                if (!TextUtils.isEmpty(json)) {
                    ShardPreUtils.getInstance().putString("location_poiid", json);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                MasterLog.g("uploadLocation onFailure: errorCode:" + code + " errorMsg:" + msg);
            }
        });
    }

    private void openRecorderScreen() {
        Intent intent = new Intent(this, RecorderScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ScreenRecorderService.this.startActivity(intent);
    }

    /**
     * Each notify helper does nothing without a registered callback and only logs a
     * RemoteException, as thrown when the client process has gone.
     */
    private void notifyRemoteStarted() {
        if (remoteCallback != null) {
            try {
                remoteCallback.onStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyRemoteStopped() {
        if (remoteCallback != null) {
            try {
                remoteCallback.onFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyRemoteStatus(int code, String status) {
        try {
            if (remoteCallback != null) {
                remoteCallback.onInfo(code, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void notifyRemoteError(int code, String reason) {
        try {
            if (remoteCallback != null) {
                remoteCallback.onError(code, reason);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recorder events: start triggers the live report, stop notifies the client, and errors either
     * fail over to the next push URL or stop the stream.
     */
    private DYMediaRecorderInterfaceOnInfoListener recorderListener = new DYMediaRecorderInterfaceOnInfoListener() {
        @Override
        public void onStartRecorder() {
            MasterLog.f(TAG, "[onStartRecorder] rtmp id = " + rtmpManager.getCurrentId());
            // Without an RTMP id there is nothing to report, so the start is treated as an RTMP
            // failure.
            if (!TextUtils.isEmpty(rtmpManager.getCurrentId())) {
                reportLiveStart();
            } else {
                notifyRemoteError(CODE_RTMP_FAIL, CommonUtils.getStringById(R.string.toast_get_rtmp_fail));
            }
        }

        @Override
        public void onStopRecorder() {
            MasterLog.f(TAG, "[onStopRecorder()]");
            notifyRemoteStopped();
        }

        @Override
        public void onError(int what, int error) {
            MasterLog.f(TAG, "[onError] what:" + what + ",extra:" + error);
            String msg = getResources().getString(R.string.recorder_error);
            // Codes not listed keep the generic recorder_error message.
            switch (what) {
                case -100:
                    // 还有备用推流地址时重新推流
                    if (rtmpManager.nextUrl() == null) {
                        msg = getResources().getString(R.string.recorder_error_server_died);
                        break;
                    }
                    // The restart is posted to the handler and the method returns, so no error
                    // reaches the client while fetchRtmpAndStart picks up the current URL.
                    bitrateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recorder != null) {
                                recorder.stopRecording(false);
                            }
                            fetchRtmpAndStart();
                        }
                    });
                    return;
                case -104:
                    msg = getResources().getString(R.string.recorder_info_buffers_many);
                    break;
                case -101:
                    msg = getResources().getString(R.string.recorder_error_io);
                    break;
                case -105:
                    msg = getResources().getString(R.string.recorder_error_write);
                    break;
                case -1010:
                    msg = getResources().getString(R.string.recorder_error_illegal);
                    break;
            }

            // The stop is posted rather than run here; the client is then told, the app is
            // reopened and the float view removed.
            stopRecorderNoBlock();
            showToast("推流异常，直播已经停止");
            notifyRemoteError(CODE_RECORDER_ERROR, msg);
            openRecorderScreen();
            floatController.removeMainFloatView();
        }

        @Override
        public void onInfo(int what, int extra, int stepCount) {
            String toastStr = "";
            // For 120 and 122, a negative extra means a save error and 121 means the disk is full;
            // other extras show nothing. Other codes only toast for extra -104. Example:
            // onInfo(122, 121, n) shows the disk-full toast.
            switch (what) {
                case 120:
                case 122:
                    if (extra < 0) {
                        toastStr = "保存文件出错！";
                        break;
                    } else if (extra == 121) {
                        toastStr = "磁盘已经满，停止保存文件！";
                    }
                    break;
                default:
                    if (extra == -104) {
                        toastStr = getResources().getString(R.string.recorder_info_buffers_many);
                    }
            }
            showToast(toastStr);
        }
    };

    /**
     * Queues stopRecorder on the handler's thread instead of running it inside the recorder
     * callback.
     */
    private void stopRecorderNoBlock() {
        bitrateHandler.post(new Runnable() {
            @Override
            public void run() {
                stopRecorder();
            }
        });
    }
}
