// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVVideoCtrl (the frame holder the code uses and the external
// capture and remote-frame members AvRoomClient calls; never reached here, as no context starts).
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVVideoCtrl {
    public static final int COLOR_FORMAT_NV21 = 0;
    public static final int COLOR_FORMAT_RGBA = 5;

    /** One video frame in a byte buffer. */
    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int width;
        public int height;
        public int rotate;
        public String identifier;
    }

    public interface EnableExternalCaptureCompleteCallback {
        void onComplete(boolean enabled, int result);
    }

    public interface RemoteVideoPreviewCallbackWithByteBuffer {
        void onFrameReceive(VideoFrameWithByteBuffer frame);
    }

    public int enableExternalCapture(boolean enabled, EnableExternalCaptureCompleteCallback callback) {
        return AVContext.AV_ERR_FAILED;
    }

    public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height, int rotate,
                                        int colorFormat, int srcType) {
        return AVContext.AV_ERR_FAILED;
    }

    public boolean setRemoteVideoPreviewCallbackWithByteBuffer(RemoteVideoPreviewCallbackWithByteBuffer callback) {
        return false;
    }
}
