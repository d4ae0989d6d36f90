/*
 * Runs face landmark tracking on video frames through one shared instance. init loads the
 * DYMobileMultiTrack68 model on TaskExecutor's second queue. Once the model is ready, trackFrame
 * queues each frame on the first queue, stores landmarks, yaw and pitch, and posts them to the
 * FrameHandler. stateLock serializes model loading, tracking and release, so release cannot
 * destroy the model while a tracking task holds it.
 */
package live;

import android.content.Context;
import android.graphics.PointF;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Callable;

import live.dymobileapi.DYMobile68;
import live.dymobileapi.DYMobileMultiTrack68;
import live.dymobileapi.DYUtils;
import live.util.AudioMixer;
import live.config.TaskExecutor;
import live.config.YuvRotator;

public class FaceTracker {

    private DYMobileMultiTrack68 faceTracker;

    private Context context;

    private FrameHandler callback;

    private AudioMixer audioMixer;

    private Object stateLock = new Object();

    /**
     * Set by release and cleared by init and setListener; while true, tracking results are not
     * posted.
     */
    private boolean disposed = false;

    public PointF[] landmarks = null;

    private int yaw = 0;
    private int pitch = 0;

    private enum FaceModelState {
        STATE_FACEMODEL_NO,
        STATE_FACEMODEL_LOADING,
        STATE_FACEMODEL_FINISHED,
    }

    /**
     * Prevents queuing a second model load: init submits only in STATE_FACEMODEL_NO. The loader
     * moves to LOADING, then to FINISHED on success or back to NO on failure, so a later init
     * retries.
     */
    private FaceModelState state = FaceModelState.STATE_FACEMODEL_NO;

    public static FaceTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化模型
     */
    public void init(final Context context) {
        this.context = context;
        this.disposed = false;

        //加载数将模型
        if (state == FaceModelState.STATE_FACEMODEL_NO) {

            if (faceTracker == null) {
                faceTracker = new DYMobileMultiTrack68(context);
            }
            TaskExecutor.getInstance().submitSecond(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // Set before taking stateLock, so an init call made during loading sees
                    // LOADING and queues nothing.
                    state = FaceModelState.STATE_FACEMODEL_LOADING;
                    synchronized (stateLock) {
                        if (faceTracker != null) {
                            int result = faceTracker.init();
                            if (result == 0) {
                                state = FaceModelState.STATE_FACEMODEL_FINISHED;
                            } else {
                                state = FaceModelState.STATE_FACEMODEL_NO;
                            }
                        }
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Set first so that tracking tasks still queued post no message once release has begun.
        disposed = true;
        if (audioMixer != null) {
            audioMixer.release();
            audioMixer = null;
        }

        //接口提供的初始化信息释放资源
        synchronized (stateLock) {
            // Destroyed under stateLock, so a tracking task holding the lock finishes first; state
            // returns to NO so a later init reloads the model.
            if (faceTracker != null) {
                faceTracker.destory();
            }
            faceTracker = null;
            state = FaceModelState.STATE_FACEMODEL_NO;

            TaskExecutor.getInstance().shutdownAll();
        }
    }

    /**
     * 判断是否初始化了
     */
    public boolean isInitialized() {
        return faceTracker != null && faceTracker.isInit();
    }

    /**
     * 设置监听
     */
    public void setListener(FrameHandler listener) {
        disposed = false;
        this.callback = listener;
    }

    /**
     * 检测人脸, 接口实现根据不同版本获得人脸信息
     *
     * @param frame 图片
     */
    public void trackFrame(final live.frame.VideoFrame frame) {
        if (frame != null) {

            // Before the model is ready, the frame is dropped and init is retried; init queues a
            // load only when none is loading or loaded.
            if (!isInitialized()) {//实例化了直接走下面
                init(context);
                return;
            }

            TaskExecutor.getInstance().submitFirst(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    if (audioMixer == null) {
                    }

                    synchronized (stateLock) {
                        // Rechecked under the lock because release or a failed load may have
                        // happened after the frame was queued.
                        if (isInitialized()) {
                            int flag;

                            // Tracking flags default to 1 without a mixer. On google-branded
                            // devices, a frame with keyFrame set at rotation 90 or 270 with bit 1
                            // set has bit 2 toggled, so flag 1 becomes 1 ^ 2 = 3.
                            if (audioMixer == null) {
                                flag = 1;
                            } else {
                                flag = audioMixer.getFlags();
                            }

                            if (android.os.Build.BRAND.equals("google")) {
                                if (frame.keyFrame
                                        && ((frame.rotation == 270 && (flag & 1) == 1)
                                        || (frame.rotation == 90 && (flag & 1) == 1))) {
                                    flag = (flag ^ 2);
                                }
                            } else {
                                if (frame.keyFrame
                                        && ((frame.rotation == 270 && (flag & 1) == 1)
                                        || (frame.rotation == 90 && (flag & 0) == 1))) {
                                    flag = (flag ^ 2);
                                }
                            }

                            DYMobile68[] faces;//追踪获得人脸的信息
                            // On google-branded devices a rotation-90 frame is rotated 180 degrees
                            // before tracking; other frames are tracked as given.
                            if (android.os.Build.BRAND.equals("google") && frame.rotation == 90) {
                                faces = faceTracker.track(YuvRotator.rotate180(frame.data, frame.width, frame.height), flag, frame.width, frame.height);
                            } else {
                                faces = faceTracker.track(frame.data, flag, frame.width, frame.height);
                            }

                            int i = 0;
                            if (faces != null) {
                                // Each face overwrites landmarks, yaw and pitch, so with several
                                // faces only the last one's values remain. Its points are mapped
                                // with RotateDeg when keyFrame is set and with RotateDegV
                                // otherwise, passing height before width.
                                for (DYMobile68 f : faces) {
                                    i++;

                                    landmarks = f.getPointsArray();

                                    yaw = f.yaw;
                                    pitch = f.pitch;

                                    //旋转纠正
                                    for (int j = 0; j < landmarks.length; j++) {
                                        if (frame.keyFrame) {
                                            landmarks[j] = DYUtils.RotateDeg(landmarks[j], frame.height, frame.width);
                                        } else {
                                            landmarks[j] = DYUtils.RotateDegV(landmarks[j], frame.height, frame.width);
                                        }
                                    }
                                }
                            }
                            // When no face is found, landmarks is cleared, but yaw and pitch keep
                            // their previous values.
                            if (i == 0) {
                                landmarks = null;
                            }
                        }
                        // Posted even when the model is not ready, carrying the last stored
                        // values: what MSG_FACE, arg1 yaw, arg2 pitch.
                        if (callback != null && !disposed) {
                            Message msg = new Message();
                            msg.obj = landmarks;
                            msg.arg1 = yaw;
                            msg.arg2 = pitch;
                            msg.what = FrameHandler.MSG_FACE;
                            callback.sendMessage(msg);

                        }
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * True only for a non-empty path naming an existing file.
     */
    private boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        private static FaceTracker instance = new FaceTracker();
    }
}
