package live.multilive;

import com.tencent.av.sdk.AVVideoCtrl;

/**
 * Events of an AvRoomClient session: start, room entry and exit, remote members' audio and video,
 * external capture, remote view requests, and remote frames and mixed audio.
 */
public interface AvRoomListener {

    void onStartSuccess(int avContext, String identifier);

    void onStartFailed(int errorCode);

    void onEnterRoomSuccess(int userCount);

    void onEnterRoomFailed(int errorCode, String errorInfo);

    void onRoomDisconnected(int errorCode, String errorInfo);

    void onExitRoom();

    void onEndpointUpdate(int count, String endpoints);

    void onRemoteVideoStarted(String identifier);

    void onRemoteVideoStopped(String identifier);

    void onRemoteAudioStarted(String identifier);

    void onRemoteAudioStopped(String identifier);

    void onRemoteExit(String identifier);

    void onExternalCaptureChanged(boolean enabled, int result);

    void onViewListReady(String identifier, int count, int width, int height);

    void onCancelViewDone(int result, String identifier);

    void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame);

    void onAudioData(byte[] data, int length);
}
