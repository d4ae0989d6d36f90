/*
 * Wraps a native recording library behind a Java recorder whose state moves through IDLE,
 * PREPARED, RECORDING, STOPPING and STOPPED. The constructor starts a handler thread and gives
 * native code a weak reference, through which native code calls postEventFromNative to deliver
 * start, stop, info and error events to the info listener on that thread. Calls run prepare,
 * start, writes of encoded audio and video, stop, then release; prepare hands native code a table
 * of device and session details with the encoding settings. A media receiver registered while
 * recording, plus a storage check on every tenth video frame, stops the native disk recorder when
 * storage is removed or runs low.
 */
package live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import live.config.DeviceUtils2;

public class RecordEngine implements DYMediaRecorderInterface {
    private static final String TAG = "ZC_JAVA_RecordEngine";
    private static boolean DEBUG = DYLiveCore.enabled;
    private static boolean libLoaded;
    private static final String logDir;

    static {
        NativeConfig.loadLibrary();
        libLoaded = true;
        // Native log files go under this folder on external storage; initialize passes it to
        // setLogPath.
        logDir = Environment.getExternalStorageDirectory().getPath() + "/streamhub/logs/videolib";
    }

    // Recorder states
    private static final int IDLE = 0;
    private static final int PREPARED = 2;
    private static final int RECORDING = 3;
    /**
     * STOPPING is held only while native_stopRecorder runs inside stop, which then sets STOPPED.
     */
    private static final int STOPPING = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;

    /**
     * Defaults to InfoLogListener, set in initialize; EventHandler reads this field at dispatch
     * time, so a replacement applies to later events.
     */
    private DYMediaRecorderInterfaceOnInfoListener infoListener;

    /**
     * Caller-supplied entries merged into the operation info by buildOperationInfo on each
     * prepare.
     */
    private Map<String, String> extraInfo;
    private EventHandler eventHandler;
    /**
     * Cache for getRecordingTime, returned unchanged once the state is STOPPED.
     */
    private double recordingTime = 0;
    private int state = IDLE;
    /**
     * Counts encoded video frames written since prepare or start; it drives the storage check on
     * every tenth frame.
     */
    private long frameCount;
    /**
     * Once true, writeEncodedVideo skips its storage check. It is set after a low-storage stop and
     * by stop, and cleared by prepare and start.
     */
    private boolean diskFull;
    private boolean receiverRegistered = false;
    private BroadcastReceiver mediaReceiver;
    // Accessed by the native library
    private long mNativeContext;

    // 一些事件类型值定义需要和本地文件里的一致下
    private static final int EVENT_START_RECORDER = 101;
    private static final int EVENT_STOP_RECORDER = 102;
    private static final int EVENT_LISTENER_INFO = 108;
    private static final int EVENT_ERROR = 109;
    private static final int EVENT_DISK_FULL = 120;

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The parent folder of config is created if missing, so config is taken as a file path. A
     * negative native result is returned unchanged and the state stays as it was; any other result
     * becomes 0 with state PREPARED.
     */
    public int prepare(String config, String sessionId, int videoCodec, int width, int height,
                       int videoBandrate, int fps, int gopInSeconds, int colorFormat,
                       int audioCodecId, int channelCount, int sampleRate, int audioBitrate) {
        if (DEBUG) {
            logInfo(TAG, "[prepare] ");
        }
        recordingTime = 0;
        File recordFolder = new File(config);
        File folder = recordFolder.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }

        Map extraInfo = this.buildOperationInfo();
        int size = extraInfo.size();
        String[] keys = new String[size];
        String[] values = new String[size];
        // One iterator fills both arrays, so keys[i] and values[i] always come from the same
        // entry; native code receives them as parallel arrays.
        Iterator iterator = extraInfo.keySet().iterator();

        for (int i = 0; i < size; ++i) {
            String key = (String) iterator.next();
            keys[i] = key;
            values[i] = (String) extraInfo.get(key);
        }

        this.frameCount = 0L;
        this.diskFull = false;
        // The caller's color format is translated by DeviceUtils2 before it reaches native code.
        int nativeColorFormat = DeviceUtils2.mapColorFormat(colorFormat);
        int res = this.native_prepareRecorder(config, sessionId, videoCodec, width, height,
                videoBandrate, fps, gopInSeconds, nativeColorFormat, audioCodecId, channelCount, sampleRate,
                audioBitrate, keys, values);
        // Writes the same marker at every level, from error down to verbose, both to Android's log
        // and, when enabled, to the native log.
        logError(TAG, "prepare");
        logWarning(TAG, "prepare");
        logInfo(TAG, "prepare");
        logDebug(TAG, "prepare");
        logVerbose(TAG, "prepare");
        if (res < 0) {
            logError(TAG, "[prepare] native_prepareRecorder failed .res = " + res);
        } else {
            this.state = PREPARED;
            res = 0;
        }

        return res;
    }

    /**
     * Fixed device and session entries go in first, then caller entries, which replace any fixed
     * entry with the same key. The timezone is put last, so a caller's operation_timezone is
     * always replaced by the device default.
     */
    private Map<String, String> buildOperationInfo() {
        HashMap extraInfo = new HashMap();
        extraInfo.put("operation_system", "Streamhub android ");
        extraInfo.put("operation_version", Constant.sdkVersion);
        extraInfo.put("operation_phone", Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT);
        extraInfo.put("operation_baseband", DeviceUtils2.getBasebandVersion());
        extraInfo.put("operation_sdk_version", "" + Build.VERSION.SDK_INT);
        extraInfo.put("operation_network", Constant.networkType + " " + Constant.userId);
        extraInfo.put("operation_X264_P", Constant.roomId);
        extraInfo.put("operation_X264_L", Constant.token);
        extraInfo.put("operation_framerate", "" + Constant.previewFps);
        extraInfo.put("operation_loc", "" + Constant.deviceId);
        if (this.extraInfo != null && this.extraInfo.size() > 0) {
            Iterator iterator = this.extraInfo.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                extraInfo.put(entry.getKey(), entry.getValue());
            }
        }

        extraInfo.put("operation_timezone", TimeZone.getDefault().getID());
        return extraInfo;
    }

    public boolean isIdle() {
        return this.state == IDLE;
    }

    public boolean isPrepared() {
        return this.state == PREPARED;
    }

    public boolean isRecording() {
        return this.state == RECORDING;
    }

    public boolean isPaused() {
        return this.state == PAUSED;
    }

    public boolean isStopped() {
        return this.state == STOPPED;
    }

    public int getState() {
        return this.state;
    }

    // Names DYMediaRecorder uses for the members above and below.
    public boolean isReady() {
        return isPrepared();
    }

    public boolean isStarted() {
        return isRecording();
    }

    public boolean isBusy() {
        return isPaused();
    }

    public int getStatus() {
        return getState();
    }

    public static boolean isActive() {
        return isLogEnabled();
    }

    public int setMode(int mode) {
        return setLogLevel(mode);
    }

    public void setOptions(Map<String, String> options) {
        setExtraInfo(options);
    }

    public double getDuration() {
        return getRecordingTime();
    }

    /**
     * The array is passed to native code to be filled; the native result is returned.
     */
    public int getBufferedFrames(long[] result) {
        return getStatistics(result);
    }

    public int writeVideoData(byte[] buffer, int size, long timestamp, int flags) {
        return writeEncodedVideo(buffer, size, timestamp, flags);
    }

    public int writeAudioData(byte[] buffer, int size, long timestamp, int flags) {
        return writeEncodedAudio(buffer, size, timestamp, flags);
    }

    public int setFilterParams(boolean option, float begin, float end, float x1, float x2) {
        return setRemoteVideoCoordinate(option, begin, end, x1, x2);
    }

    public int setZoomLevel(int level) {
        return toggleWindow(level);
    }

    private static native void native_setLogEnable(boolean enable);

    /**
     * These static log controls reach native code only when NativeConfig reports native logging
     * enabled. Otherwise the setters do nothing and isLogEnabled returns false.
     */
    public static void setLogEnabled(boolean enable) {
        if (NativeConfig.isLogEnabled()) {
            native_setLogEnable(enable);
        }
    }

    private static native boolean native_getLogEnable();

    public static boolean isLogEnabled() {
        return NativeConfig.isLogEnabled() ? native_getLogEnable() : false;
    }

    private static native void native_setLogPath(String path);

    public static void setLogPath(String path) {
        if (NativeConfig.isLogEnabled()) {
            native_setLogPath(path);
        }
    }

    private static native void native_loge(String tag, String file, String func, long line, String content);

    public static void logError(String tag, String content) {
        Log.e(tag, content);
        if (NativeConfig.isLogEnabled()) {
            Exception e = new Exception();
            // Index 0 of a fresh exception's stack trace is this method, so index 1 is the caller,
            // whose class, method and line go to the native log.
            StackTraceElement traceElement = e.getStackTrace()[1];
            native_loge(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    private static native void native_logw(String tag, String file, String func, long line, String content);

    public static void logWarning(String tag, String content) {
        Log.w(tag, content);
        if (NativeConfig.isLogEnabled()) {
            Exception e = new Exception();
            StackTraceElement traceElement = e.getStackTrace()[1];
            native_logw(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    private static native void native_logi(String tag, String file, String func, long line, String content);

    public static void logInfo(String tag, String content) {
        Log.i(tag, content);
        if (NativeConfig.isLogEnabled()) {
            Exception e = new Exception();
            StackTraceElement traceElement = e.getStackTrace()[1];
            native_logi(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    private static native void native_logd(String tag, String file, String func, long line, String content);

    public static void logDebug(String tag, String content) {
        Log.d(tag, content);
        if (NativeConfig.isLogEnabled()) {
            Exception e = new Exception();
            StackTraceElement traceElement = e.getStackTrace()[1];
            native_logd(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    /**
     * Short name the transcoder uses: a debug line, like logDebug, tagged with its own caller.
     */
    public static void log(String tag, String content) {
        Log.d(tag, content);
        if (NativeConfig.isLogEnabled()) {
            StackTraceElement traceElement = new Exception().getStackTrace()[1];
            native_logd(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    private static native void native_logv(String tag, String file, String func, long line, String content);

    public static void logVerbose(String tag, String content) {
        Log.v(tag, content);
        if (NativeConfig.isLogEnabled()) {
            Exception e = new Exception();
            StackTraceElement traceElement = e.getStackTrace()[1];
            native_logv(tag, traceElement.getClassName(), traceElement.getMethodName(), (long) traceElement.getLineNumber(), content);
        }
    }

    /**
     * The native start runs only from PREPARED. The media receiver is registered and the state
     * set to RECORDING only when the native start returns 0; otherwise the state is left as it
     * was. The native result is returned, or -1 outside PREPARED.
     */
    public int start() {
        if (DEBUG) {
            logInfo(TAG, "[start] mStatus:" + this.state);
        }
        int res = -1;
        if (state == PREPARED) {
            frameCount = 0L;
            diskFull = false;
            res = native_startRecorder(DYLiveCore.getInstance().getContext());
            if (0 == res) {
                registerMediaReceiver();
            }
        }
        logError(TAG, "[start] res = " + res);
        if (0 == res) {
            recordingTime = 0;
            state = RECORDING;
        }
        return res;
    }

    public int stop(boolean disableFinishUploadThr, boolean priority) {
        if (DEBUG) {
            logInfo(TAG, "[stop] mStatus:" + state);
        }
        int res;
        // Only RECORDING or PAUSED reach the native stop; from any other state the result is -1.
        // Either way the media receiver is unregistered and the state ends as STOPPED, so a second
        // stop returns -1.
        if (state == RECORDING || state == PAUSED) {
            state = STOPPING;
            res = native_stopRecorder(disableFinishUploadThr ? 1 : 0, priority ? 1 : 0);
            // Setting diskFull here also turns off writeEncodedVideo's storage check from this
            // point on.
            diskFull = true;
        } else {
            res = -1;
        }
        unregisterMediaReceiver();
        logError(TAG, "[stop] res = " + res);
        state = STOPPED;
        return res;
    }

    public void setBufferSeconds(int duration) {
        native_setBufferSeconds(duration);
    }

    public void resetBufferList() {
        native_resetBufferList();
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * The flag keeps a repeated start from registering the same receiver twice; both methods lock
     * on the engine.
     */
    public synchronized void registerMediaReceiver() {
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_REMOVED");
            filter.addAction("android.intent.action.MEDIA_EJECT");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            DYLiveCore.getInstance().getContext().registerReceiver(this.mediaReceiver, filter);
            this.receiverRegistered = true;
        }
    }

    public synchronized void unregisterMediaReceiver() {
        if (this.receiverRegistered) {
            DYLiveCore.getInstance().getContext().unregisterReceiver(this.mediaReceiver);
        }
        // The flag is cleared even when nothing was registered, so a later register always goes
        // ahead.
        this.receiverRegistered = false;
    }

    /**
     * stop runs first, so a recording in progress is stopped and the receiver unregistered. The
     * state then drops to IDLE before native resources are released, so getRecordingTime returns 0
     * afterwards.
     */
    public int release() {
        if (DEBUG) {
            logInfo(TAG, "[release] mStatus:" + state);
        }
        this.stop(true, false);
        this.state = IDLE;
        int res = this.native_release();
        if (DEBUG) {
            logInfo(TAG, "[release] res:" + res);
        }
        return res;
    }

    /**
     * In STOPPED this returns the last value cached by an earlier call, since after stop the
     * native clock is not queried. The cache is zeroed by prepare and by a start that succeeds.
     */
    public double getRecordingTime() {
        if (state == IDLE) {
            return 0;
        } else if (state == STOPPED) {
            return recordingTime;
        } else {
            // In PREPARED, RECORDING, STOPPING and PAUSED, each call queries the native clock and
            // refreshes the cache.
            recordingTime = native_getRecordingTime();
            return recordingTime;
        }
    }

    public int setLogLevel(int level) {
        return native_setLogLeave(level);
    }

    public void writeAudio(byte[] buffer, int size, long timestamp) {
        native_writeAudio(buffer, size, timestamp);
    }

    public void writeVideo(byte[] buffer, int offset, int size, int flags) {
        native_writeVideo(buffer, offset, size, flags);
    }

    public int writeEncodedAudio(byte[] buffer, int size, long timestamp, int flags) {
        return native_writeEncodecAudio(buffer, size, timestamp, flags);
    }

    public int writeEncodedVideo(byte[] buffer, int size, long timestamp, int flags) {
        if (!diskFull) {
            ++frameCount;
            // The storage check runs on frames 10, 20, 30 and so on. On low storage it stops the
            // native disk recorder with 1 and sets diskFull so the check is not repeated. The
            // frame is still passed to native code either way.
            if (frameCount % 10 == 0L && !DeviceUtils2.hasEnoughStorage()) {
                logInfo(TAG, "diskNotEnough is true");
                native_stopDiskRecorder(1);
                diskFull = true;
            }
        }
        return native_writeEncodecVideo(buffer, size, timestamp, flags);
    }

    public int getStatistics(long[] statistics) {
        return native_getStatisticsInfo(statistics);
    }

    public int setRemoteVideoCoordinate(boolean option, float begin, float end, float x1, float x2) {
        // Each float is multiplied by 10000 and truncated to int: 0.25 becomes 2500 and 0.33333
        // becomes 3333. option becomes 1 or 0.
        return native_setRemoteVideoCoordinate(option ? 1 : 0, (int) (begin * 10000), (int) (end * 10000), (int) (x1 * 10000), (int) (x2 * 10000));
    }

    public int toggleWindow(int toggle) {
        return native_toggleWindow(toggle);
    }

    private static native String native_genLinkMicAuthKey(String options, int flags, long timestamp, int value);

    public static String generateLinkMicAuthKey(String options, int flags, long timestamp, int value) {
        return native_genLinkMicAuthKey(options, flags, timestamp, value);
    }

    private static native void native_glReadPixel4PBO(int width, int height);

    public static void readPixelsPbo(int width, int height) {
        native_glReadPixel4PBO(width, height);
    }

    /**
     * Default listener that only writes each event to the log.
     */
    class InfoLogListener implements DYMediaRecorderInterfaceOnInfoListener {
        InfoLogListener() {
        }

        @Override
        public void onStartRecorder() {
            if (DEBUG) {
                logInfo(TAG, "onStartRecorder ");
            }

        }

        @Override
        public void onStopRecorder() {
            logInfo(TAG, "onStopRecorder");
        }

        @Override
        public void onInfo(int type, int what, int extra) {
            logInfo(TAG, "onInfo type:" + type + " what:" + what + ",extra:" + extra);
        }

        @Override
        public void onError(int what, int extra) {
            logError(TAG, "onError what:" + what + ",extra:" + extra);
        }
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The event handler exists before native_setup runs, so events posted from native code during
     * or after setup are queued rather than logged as missing. All listener calls then run on the
     * RecordEngine handler thread.
     */
    void initialize() {
        setInfoListener(new InfoLogListener());
        HandlerThread thread = new HandlerThread("RecordEngine");
        thread.start();
        this.eventHandler = new EventHandler(this, thread.getLooper());
        native_setup(new WeakReference(this), DYLiveCore.getInstance().getContext());
        setLogPath(logDir);
        logError(TAG, "VideoLib Version:" + Constant.appVersion);
    }

    /**
     * Called from native code with the weak reference given to native_setup. If the engine has
     * been collected, the event is only logged. Otherwise what, arg1, arg2 and obj are re-posted
     * unchanged, so the listener runs on the handler thread rather than on the native caller's
     * thread.
     */
    private static void postEventFromNative(Object libw, int what, int arg1, int arg2, Object obj) {
        RecordEngine lib = (RecordEngine) ((WeakReference) libw).get();
        logError(TAG, "[postEventFromNative] what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2 + ",c:" + lib);
        if (lib == null) {
            logError(TAG, "[postEventFromNative] RecordEngine is null");
        } else if (lib.eventHandler != null) {
            Message msg = lib.eventHandler.obtainMessage(what, arg1, arg2, obj);
            lib.eventHandler.sendMessage(msg);
        } else {
            logError(TAG, "[postEventFromNative] mEventHandler is null");
        }
    }

    private native int native_setup(Object libWeakRef, Context context);

    private native int native_prepareRecorder(String config, String sessionId, int videoCodec,
                                              int width, int height, int videoBandrate, int fps,
                                              int gopInSeconds, int colorFormat, int audioCodecId,
                                              int channelCount, int sampleRate, int audioBitrate, String[] keys,
                                              String[] values);

    private native int native_startRecorder(Context context);

    private native int native_stopRecorder(int disableFinishUploadThr, int priority);

    private native int native_release();

    private native int native_resetBufferList();

    private native int native_setBufferSeconds(int duration);

    private native int native_writeAudio(byte[] buffer, int size, long timestamp);

    private native int native_writeVideo(byte[] buffer, int offset, int size, int flags);

    private native int native_writeEncodecAudio(byte[] buffer, int size, long timestamp, int flags);

    private native int native_writeEncodecVideo(byte[] buffer, int size, long timestamp, int flags);

    private native double native_getRecordingTime();

    private native int native_getStatisticsInfo(long[] statistics);

    private native int native_setLogLeave(int level);

    private native int native_stopDiskRecorder(int disableFinishUploadThr);

    private native int native_setRemoteVideoCoordinate(int option, int begin, int end, int x1, int x2);

    private native int native_toggleWindow(int toggle);

    private class EventHandler extends Handler {
        private RecordEngine engine;

        public EventHandler(RecordEngine engine, Looper looper) {
            super(looper);
            this.engine = engine;
        }

        @Override
        public void handleMessage(Message msg) {
            if (DEBUG) {
                logInfo(TAG, "handleMessage:" + msg.what + ",msg.arg1:" + msg.arg1);
            }
            // Codes 108, 120 and 122 all reach onInfo, with the code itself as the type and arg1
            // and arg2 as what and extra; codes not listed are dropped.
            switch (msg.what) {
                case EVENT_START_RECORDER:
                    if (infoListener != null) {
                        infoListener.onStartRecorder();
                    }
                    break;
                case EVENT_STOP_RECORDER:
                    if (infoListener != null) {
                        infoListener.onStopRecorder();
                    }
                    break;
                case EVENT_LISTENER_INFO:
                case EVENT_DISK_FULL:
                case 122:
                    logInfo(TAG, "onInfo type:" + msg.what + " what:" + msg.arg1 + ",extra:" + msg.arg2);
                    if (infoListener != null) {
                        infoListener.onInfo(msg.what, msg.arg1, msg.arg2);
                    }
                    break;
                case EVENT_ERROR:
                    if (infoListener != null) {
                        infoListener.onError(msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * mediaReceiver is still null while initialize runs; it is created right after.
     */
    public RecordEngine() {
        this.initialize();
        this.receiverRegistered = false;
        this.mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                logInfo(TAG, "action:" + action);
                // Eject and removal stop the native disk recorder with 0; a mount is only logged.
                if ("android.intent.action.MEDIA_EJECT".equals(action) || ("android.intent.action.MEDIA" +
                        "_REMOVED").equals(action)) {
                    native_stopDiskRecorder(0);
                }
                if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
                    ;
                }
            }
        };
        // The native log level depends on NativeConfig.traceEnabled, and native logging is
        // switched on whenever NativeConfig allows it.
        this.setLogLevel(NativeConfig.traceEnabled ? 5 : 2);
        setLogEnabled(true);
    }
}
