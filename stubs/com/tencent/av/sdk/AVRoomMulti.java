// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVRoomMulti (the multi-member room the members AvRoomClient
// calls; never entered here, as no context starts).
package com.tencent.av.sdk;

public class AVRoomMulti {
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;
    public static final int EVENT_ID_ENDPOINT_HAS_AUDIO = 5;
    public static final int EVENT_ID_ENDPOINT_NO_AUDIO = 6;

    /** The room entered: its id (relationId), the member's role and privilege key. */
    public static class EnterParam {
        public int relationId;
        public String controlRole;
        public long authBits;
        public byte[] authBuffer;
        public boolean autoCreateRoom;
        public boolean isEnableMic;
    }

    public interface EventListener {
        void onEnterRoomComplete(int result, String errorInfo);

        void onExitRoomComplete();

        void onRoomDisconnect(int result, String errorInfo);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errorInfo);
    }

    public int requestViewList(String[] identifiers, AVView[] views, int count, RequestViewListCompleteCallback callback) {
        return AVContext.AV_ERR_FAILED;
    }

    public int cancelAllView(AVCallback callback) {
        return AVContext.AV_ERR_FAILED;
    }

    /** The session's quality figures, as text. */
    public String getQualityTips() {
        return "";
    }
}
