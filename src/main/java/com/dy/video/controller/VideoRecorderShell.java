/*
 * Builds a camera preview and a short-video recorder inside a given FrameLayout and drives
 * recording through a small state machine. setUpCamera must run first: it creates the GL camera
 * view and the DYMediaVODRecorder that wraps it, and registers this object as the listener of
 * both. Once the view's surface is ready, onSurfaceReady builds the UI manager that handles
 * touches and turns the beauty filter on. startRecord, pauseRecord, resumeRecord and stopRecord
 * move RecorderState and report each change through VideoShellCallback. Filter, beauty and paster
 * settings are forwarded to the camera view, and the last named filter is kept so it can be
 * applied again.
 */
package com.dy.video.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dy.live.bean.PasterResourceBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import live.dy.DYCameraViewInterfaceListener;
import live.dy.DYFaceEffectCallback;
import live.dy.DYGLCameraView;
import live.dy.DYMediaVODRecorder;
import live.dy.configuration.AudioConfiguration;
import live.dy.configuration.CameraConfiguration;
import live.dy.configuration.VideoConfiguration;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;

public class VideoRecorderShell implements DYCameraViewInterfaceListener, DYMediaVODRecorder.Listener {
    private static final String TAG = "V_VideoRecorderShell";

    public static final String MODEL_1_FILE = "model_1.bin";

    public static final String MODEL_2_FILE = "model_2.bin";
    /**
     * Starts at READY, becomes RECORDING in startRecord and resumeRecord, and PAUSE in
     * pauseRecord. Only stopRecord sets it back to READY. resumeCamera, pauseCamera,
     * deleteRecording and stopRecord all branch on it.
     */
    private RecorderState state = RecorderState.STATE_READY;
    private Context context;
    private FrameLayout container;

    private DYGLCameraView cameraView;

    /**
     * Null until the first startRecord. startEncoding builds a new path on each start, so
     * deleteRecording and getOutputPath always refer to the latest recording.
     */
    private String outputPath;

    private DYMediaVODRecorder recorder;

    /**
     * Kept separately from filter so that choosing the "none" filter can fall back to either the
     * beauty filter or the plain filter.
     */
    private boolean beautyEnabled;
    private PasterItem paster;
    /**
     * When non-null, this named filter takes precedence over the beauty filter, and
     * setBeautyEnabled applies it again instead.
     */
    private FilterItem filter;
    /**
     * Null until onSurfaceReady runs, so touches and autofocus are ignored before the surface
     * exists.
     */
    private VODCameraUIManager uiManager;
    // 1 = front camera, 0 = back camera
    private int cameraFacing = 1;
    private VideoShellCallback callback;

    public enum StopReason {
        REASON_ABANDON, REASON_FINISH, REASON_TIME_OUT
    }

    public VideoRecorderShell(Context context, FrameLayout container, VideoShellCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
    }

    public interface VideoShellCallback {
        void onStopped(StopReason reason);

        void onBeautyChanged(boolean isBeauty);

        void onResumed();

        void onPaused();

        void onCameraReady();

        void onFileDeleted();
    }


    /**
     * Must be called before any other method, since every other path checks for or dereferences
     * cameraView and recorder. The preview is front-facing, portrait, 1280x720 at 20 fps. The
     * view's encoded video is 368x640 at 20 fps with a bps value of 1000.
     */
    public void setUpCamera() {
        cameraView = new DYGLCameraView(context);
        CameraConfiguration cameraConfiguration = new CameraConfiguration.Builder()
                .setFacing(CameraConfiguration.Facing.FRONT)
                .setPreview(1280, 720)
                .setFps(20)
                .setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .build();
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setSize(368, 640)
                .setFps(20)
                .setBps(1000)
                .build();

        cameraView.setCameraConfiguration(cameraConfiguration);
        cameraView.setVideoConfiguration(videoConfiguration);
        cameraView.setCameraListener(this);
        cameraView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The recorder is built on the camera view, so it records the frames the view renders.
        recorder = new DYMediaVODRecorder(cameraView);
        recorder.setListener(this);
        container.addView(cameraView);
    }

    /**
     * Returns the new beauty state. It returns false both when beauty was switched off and when
     * there is no camera view yet.
     */
    public boolean toggleBeauty() {
        boolean beauty = !beautyEnabled;
        return setBeautyEnabled(beauty);
    }

    /**
     * The flag is stored even when a named filter is active. In that case the filter is applied
     * again, and the beauty change only becomes visible after the filter is cleared with "none".
     */
    private boolean setBeautyEnabled(boolean isBeauty) {
        if(cameraView == null) {
            return false;
        }
        this.beautyEnabled = isBeauty;
        if(filter == null) {
            setBeautyFilter(isBeauty);
        } else {
            setFilter(filter);
        }
        return beautyEnabled;
    }

    public void resumeCamera(){
        if(cameraView != null) {
            cameraView.onResume();
        }
        // A recording the user paused stays paused after the camera comes back, and only
        // resumeRecord continues it.
        if (recorder != null && state != RecorderState.STATE_PAUSE) {
            recorder.resume();
        }
    }

    public void pauseCamera(){
        if(cameraView != null) {
            cameraView.onPause();
        }
        if (recorder != null) {
            recorder.pause();
        }
        // Moving to PAUSE here is what stops resumeCamera from resuming the recorder on its own
        // after the app returns from the background.
        if (state == RecorderState.STATE_RECORDING) {
            pauseRecord();
        }
    }

    public void releaseCamera(){
        if(cameraView != null) {
            cameraView.release();
        }
        if(recorder != null) {
            recorder.release();
        }
        if (uiManager != null) {
            uiManager.releaseViews();
        }
    }

    /**
     * Returns the new facing (1 front, 0 back), or -1 when there is no view or the switch fails.
     * For example, starting from front (1), a successful switch returns 0.
     */
    public int switchCamera(){
        if(cameraView != null) {
            boolean result = cameraView.switchCamera();
            if(result) {
                MasterLog.f(TAG, "changeCamera success");

                cameraFacing = cameraFacing == 1 ? 0 : 1;

                return cameraFacing;
            } else {
                MasterLog.f(TAG, "changeCamera failure");
            }
        }
        return -1;
    }

    /**
     * Front facing mirrors both the local and the remote image, while back facing mirrors neither.
     */
    private void updateMirror() {
        if(cameraView != null) {
            if(cameraFacing == 1) {
                cameraView.setLocalCameraMirror(true);
                cameraView.setRemoteCameraMirror(true);
            } else {
                cameraView.setLocalCameraMirror(false);
                cameraView.setRemoteCameraMirror(false);
            }
        }
    }

    /**
     * True only when a view exists, its camera is open and the preview is running.
     */
    public boolean isCameraActive() {
        return cameraView != null && cameraView.isCameraOpened() && cameraView.isPreviewing();
    }

    @Override
    public void onSurfaceReady() {
        uiManager = new VODCameraUIManager(context, container);
        uiManager.setCameraView(cameraView);
        uiManager.setZoomEnabled(true);
        setBeautyEnabled(true);
    }

    @Override
    public void onCameraError(String cameraId) {
        callback.onCameraReady();
    }

    @Override
    public void onCameraOpened(int cameraState) {
        if (uiManager != null) {
            uiManager.enableAutoFocus();
        }
    }

    public enum RecorderState {
        STATE_READY, STATE_RECORDING, STATE_PAUSE
    }

    /**
     * Each call produces a new file through startEncoding, so pausing and resuming is how one file
     * gets continued.
     */
    public void startRecord() {
        MasterLog.f(TAG, "[startRecord]");
        ToastUtils.showToast("开始录制了");
        startEncoding();
        state = RecorderState.STATE_RECORDING;
    }

    /**
     * The state and the callback change only when a recorder exists.
     */
    public void pauseRecord() {
        ToastUtils.showToast("暂停录制了");
        if (recorder != null) {
            recorder.pause();
            state = RecorderState.STATE_PAUSE;
            if (callback != null) {
                callback.onPaused();
            }
        }
    }

    /**
     * Does nothing if there is no path, the file is missing or the delete fails. Only after a
     * successful delete is an active or paused recording stopped as REASON_ABANDON.
     */
    public void deleteRecording() {
        if(!TextUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            if(file.exists()) {
                if(file.delete()) {
                    ToastUtils.showToast("文件已删除");
                    if(callback != null) {
                        callback.onFileDeleted();
                        if(state == RecorderState.STATE_PAUSE || state == RecorderState.STATE_RECORDING) {
                            stopRecord(StopReason.REASON_ABANDON);
                        }
                    }
                }
            }
        }
    }

    public void resumeRecord() {
        ToastUtils.showToast("继续录制啦");
        if (recorder != null) {
            recorder.resume();
            state = RecorderState.STATE_RECORDING;
            if (callback != null) {
                callback.onResumed();
            }
        }
    }

    /**
     * Besides the toast, this acts only from RECORDING or PAUSE, so a second call after a stop
     * changes nothing.
     */
    public void stopRecord(StopReason reason) {
        ToastUtils.showToast(reason == StopReason.REASON_TIME_OUT ? "已达到最大时长" : "停止录制了");
        if (recorder != null && (state == RecorderState.STATE_PAUSE || state == RecorderState.STATE_RECORDING)) {
            recorder.stop();
            state = RecorderState.STATE_READY;
            if (callback != null) {
                callback.onStopped(reason);
            }
        }
    }

    /**
     * The order configure, prepareEncoders, start is kept. The recorder uses createDefault video
     * and audio configurations, not the VideoConfiguration set on the view.
     */
    private void startEncoding() {
        if(cameraView != null && recorder != null) {
            outputPath = buildOutputPath();
            MasterLog.f(TAG, "本地录制的保存路径 path = " + outputPath);
            recorder.configure(outputPath, VideoConfiguration.createDefault(), AudioConfiguration.createDefault());
            recorder.prepareEncoders();
            recorder.start();
        }
    }

    /**
     * Path is DCIM dir + nickname + "-" + timestamp + ".mp4", with no separator inserted after
     * dir. The timestamp has second resolution, so two starts by the same user within one second
     * produce the same path.
     */
    private String buildOutputPath() {
        String dir = FileUtil.getDcimDir();
        String nickname = UserInfoManger.getInstance().getNickname();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        String date = formatter.format(new Date());
        StringBuilder builder = new StringBuilder();
        builder.append(dir).append(nickname).append("-").append(date).append(".mp4");
        return builder.toString();
    }

    public void reset() {
    }

    @Override
    public void onStart() {
        if(callback != null) {
            callback.onResumed();
        }
    }

    @Override
    public void onRelease() {

    }

    /** Same as onRelease; the recorder page calls it after a reset. */
    public void onRecordResumed() {
        onRelease();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onError(Exception e) {

    }

    public RecorderState getState() {
        return state;
    }

    /**
     * A null filter or a missing view is ignored. The real name "none" drops the stored filter and
     * restores the beauty or plain filter according to beautyEnabled. Any other name selects
     * filter mode 7, applies the name with its value, and stores the filter so setBeautyEnabled
     * can apply it again.
     */
    public void setFilter(FilterItem filter) {
        if(filter != null && cameraView != null) {
            String name = filter.getRealName();
            int value = filter.getValue();
            if(TextUtils.equals(name, "none")) {
                this.filter = null;
                setBeautyFilter(beautyEnabled);
            } else {
                cameraView.setFilter(7);
                cameraView.applyFilter(name, value);
                this.filter = filter;
            }
        }
    }

    /**
     * cameraView is not checked here, so callers must call this only after setUpCamera. Beauty
     * uses mode 6 with parameters read from app config, and the plain filter is mode 0.
     */
    public void setBeautyFilter(boolean isBeauty) {
        if(isBeauty) {
            cameraView.setFilter(6);
            int[] values = AppConfigManager.getInstance().getMagicFilterParams();
            cameraView.setFilterValues(values);
        } else {
            cameraView.setFilter(0);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Zoom handling gets the event first, and focus only sees events that zoom did not consume.
     */
    public void handleTouch(MotionEvent event) {
        if (uiManager != null && !uiManager.onZoomTouchEvent(event)) {
            uiManager.onFocusTouchEvent(event);
        }
    }

    /**
     * Clears the face effect, reports beauty as off, and forgets the paster.
     */
    public void releaseEffects() {
        cameraView.clearFaceEffect();
        if(callback != null) {
            callback.onBeautyChanged(false);
        }
        paster = null;
    }

    /**
     * The paster must be non-null, because applyPaster reads its resource bean right away.
     */
    public void setPaster(PasterItem paster) {
        this.paster = paster;
        applyPaster();
    }

    /**
     * Nothing is applied when the paster has no resource bean. The effect's onStatus flag is
     * passed to onBeautyChanged inverted.
     */
    private void applyPaster() {
        PasterResourceBean bean = paster.getResourceBean();
        if (bean != null) {
            cameraView.setFaceEffect(bean.getIdent()
                    , bean.getId()
                    , -1L
                    , 0L
                    , new DYFaceEffectCallback() {
                        @Override
                        public void onResult(String s, String s1, boolean b) {
                            MasterLog.c("alice-", "s = " + s + "\ns1 = " + s1 + "\nb=" + b);
                        }

                        @Override
                        public void onStatus(boolean b) {
                            if(callback != null) {
                                callback.onBeautyChanged(!b);
                            }
                        }

                        @Override
                        public void onError(Exception e, String msg) {
                            MasterLog.f("alice-", "\n@_[onError]\n: " + msg);
                        }
                    });
        }
    }
}
