// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVVideoCtrl (only the frame holder the code uses).
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVVideoCtrl {
    /** One video frame in a byte buffer. */
    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int width;
        public int height;
        public int rotate;
        public String identifier;
    }
}
