package live.multilive;

import android.content.Context;

import live.RecordEngine;

/**
 * One link-mic (multi-user audio/video room) session: start, enter the room, push local camera
 * frames as external capture, request remote views, exit. The real-time audio/video SDK this
 * session runs on is not part of this build, so a session cannot start: startSession reports
 * onStartFailed and returns false, and the other calls answer that nothing happened.
 */
public class AvRoomClient {
    private static final String TAG = "ZC_JAVA_AvRoomClient";

    /** Reported through onStartFailed when the audio/video SDK is missing. */
    public static final int ERROR_SDK_UNAVAILABLE = -1;

    private static final int[] APP_IDS = {0, 0};
    private static final int PORT = 0;
    private static boolean testMode;

    private final Context context;
    private final String identifier;
    private final String role;
    private final int roomId;
    private final String authKey;
    private final int appId;
    private final int renderMode;
    private AvRoomListener listener;
    private boolean started;

    public AvRoomClient(Context context, String identifier, String role, int roomId, String authKey, int appId, int renderMode) {
        this.context = context;
        this.identifier = identifier;
        this.role = role;
        this.roomId = roomId;
        this.authKey = authKey;
        this.appId = appId;
        this.renderMode = renderMode;
    }

    /**
     * SDK logging in test mode.
     */
    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /**
     * The SDK application id for the render mode (0: remote rendering, 1: local).
     */
    public static int getAppId(int renderMode) {
        return APP_IDS[renderMode == 1 ? 1 : 0];
    }

    /**
     * Prefix of the stream ids of this SDK's rooms.
     */
    public static int getPort() {
        return PORT;
    }

    public void setListener(AvRoomListener listener) {
        this.listener = listener;
    }

    public boolean startSession() {
        RecordEngine.logError(TAG, "startSession " + identifier + " (" + role + ", room " + roomId
                + "): audio/video SDK not available");
        started = false;
        if (listener != null) {
            listener.onStartFailed(ERROR_SDK_UNAVAILABLE);
        }
        return false;
    }

    public boolean enterRoom() {
        return started;
    }

    public boolean exitRoom() {
        return started;
    }

    public boolean stopMediaCapture() {
        return started;
    }

    public void enableExternalCapture2(boolean enabled) {
    }

    public void captureMixedAudio() {
    }

    public void setAudioFormat(int sampleRate, int channels, int bitsPerSample) {
    }

    /**
     * Returns 0 when the request was sent.
     */
    public int requestRemoteVideo(String identifier) {
        return started ? 0 : ERROR_SDK_UNAVAILABLE;
    }

    public boolean cancelRemoteView() {
        return started;
    }

    public boolean isQualityAcceptable() {
        return started;
    }

    public void fetchQualityStats(QualityStats stats) {
    }

    /**
     * Pushes one NV21 camera frame as external capture.
     */
    public void pushVideoFrame(byte[] data, int dataLength, int width, int height, int rotation) {
    }

    /**
     * Pushes one RGBA frame read back from the renderer.
     */
    public void pushVideoFrameBytes(byte[] data, int width, int height) {
    }

    public void destroy() {
        started = false;
        listener = null;
    }
}
