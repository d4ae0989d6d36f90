/*
 * Callback set for a camera live service, covering lifecycle events, status and warnings, mute,
 * duration and recording changes, and reconnecting. Errors arrive on separate channels for video
 * recording, live state and stream pushing, each with an int code and a tag string.
 */
package com.dy.live.dyinterface;

public interface CameraLiveServiceCallback {
    void onLiveStarted();

    void onLiveStopped();

    void onStatusMessage(String message);

    void onWarning(String tag);
    void onMuteChanged(boolean isMute);

    //视频录制返回的错误信息
    void onErrorWithCode(int code, String tag);
    void onInfo(String tag);

    // 直播返回的错误信息
    void onStateErrorWithCode(int code, String tag);
    void onStateInfo(String tag);

    // 推流返回的错误信息
    void onPushErrorWithCode(int code, String tag);
    void onPushInfo(String tag);

    void onStatusCode(int code);


    void onDurationChanged(long duration);
    void onRecordingChanged(boolean isRecording);

    void onProgressCode(int code);


    void onFailWithCode(int code, String tag);

    void onReconnecting();

}
