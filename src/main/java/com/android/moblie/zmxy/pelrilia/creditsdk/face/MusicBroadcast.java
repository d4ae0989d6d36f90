/*
 * On each broadcast, reads the music stream volume, reports to the DetectionController whether it
 * is zero, and mirrors the result on the face view's sound icon.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.android.moblie.zmxy.pelrilia.creditsdk.ui.face.DetectionController;
import com.android.moblie.zmxy.pelrilia.creditsdk.ui.face.FaceDetectActivity;

/**
 * 监听当前声音是否开启
 */
public class MusicBroadcast extends BroadcastReceiver {

    FaceDetectActivity activity; // 人脸识别界面
    DetectionController callback; // Listener，接口回调

    public MusicBroadcast(FaceDetectActivity activity, DetectionController callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioMgr != null) {
            // A volume of 0 means muted: the callback gets true and the icon switches to off
            // through setSoundEnable(false).
            boolean isOff = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            // 通知当前是否静音
            callback.onRecordingChanged(isOff);
            // The view is only updated while the activity is not finishing and still has a face
            // view.
            if (activity.getFaceView() != null && !activity.isFinishing()) {
                activity.getFaceView().setSoundEnable(!isOff);
            }
        }
    }
}
