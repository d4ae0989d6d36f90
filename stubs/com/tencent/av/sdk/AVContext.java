// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVContext (the members AvRoomClient calls). The SDK's
// audio/video engine is native and not in this build: a context never starts (start reports AV_ERR_FAILED),
// so no room is entered and the controls stay null.
package com.tencent.av.sdk;

import android.content.Context;

public class AVContext {
    /** Reported when the engine cannot do what is asked. */
    public static final int AV_ERR_FAILED = 1;

    /** The account a context starts with. */
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public String userSig;
    }

    private final boolean testEnv;

    private AVContext(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public static AVContext createInstance(Context context, boolean testEnv) {
        return new AVContext(testEnv);
    }

    /** Starts the engine for the account: no engine here, the callback reports AV_ERR_FAILED. */
    public int start(StartParam param, AVCallback callback) {
        callback.onComplete(AV_ERR_FAILED, "audio/video engine not available");
        return AV_ERR_FAILED;
    }

    public int enterRoom(AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        return AV_ERR_FAILED;
    }

    public int exitRoom() {
        return AV_ERR_FAILED;
    }

    public AVRoomMulti getRoom() {
        return null;
    }

    public AVVideoCtrl getVideoCtrl() {
        return null;
    }

    public AVAudioCtrl getAudioCtrl() {
        return null;
    }

    public void destroy() {
    }
}
