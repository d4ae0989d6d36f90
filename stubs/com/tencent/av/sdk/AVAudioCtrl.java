// Stand-in for the Tencent AVSDK: com.tencent.av.sdk.AVAudioCtrl (the mixed-audio callback and format that
// AvRoomClient sets; never reached here, as no context starts).
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVAudioCtrl {
    public static final int AUDIO_DATA_SOURCE_MIXTOPLAY = 2;

    public static class AudioFrameDesc {
        public int sampleRate;
        public int channelNum;
        public int bits;
    }

    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
    }

    public interface RegistAudioDataCompleteCallbackWithByteBuffer {
        int onComplete(AudioFrameWithByteBuffer frame, int srcType);
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        return AVContext.AV_ERR_FAILED;
    }

    public int setAudioDataFormat(int srcType, AudioFrameDesc desc) {
        return AVContext.AV_ERR_FAILED;
    }
}
