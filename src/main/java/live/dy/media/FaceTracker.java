/*
 * Runs face tracking through a DYMobileMultiTrack68 held by a lazily created process-wide
 * singleton. loadModelAsync creates and initializes the tracker on the TaskRunner, and until that
 * task has created it both tracking methods return null. trackFrame passes a frame straight to the
 * tracker, while trackWithRotation adjusts mode bits for front-camera frames, may reverse the
 * frame first, and rotates each returned point. release destroys the tracker, resets the state and
 * shuts the TaskRunner down.
 */
package live.dy.media;

import android.graphics.PointF;
import android.os.Build;

import java.util.concurrent.Callable;

import live.dy.DYLiveCoreInstance;
import live.dy.model.FacePoints;
import live.dy.model.FrameData;
import live.dy.task.TaskRunner;
import live.dymobileapi.DYMobile68;
import live.dymobileapi.DYMobileMultiTrack68;
import live.dymobileapi.DYUtils;

public class FaceTracker {

    private static final String TAG = "DYMobileMultiTrackHelper";
    /**
     * Created and initialized only inside the load task under the lock, but read without the lock
     * by the tracking methods.
     */
    private DYMobileMultiTrack68 tracker;
    private PointF[] points = null;
    private boolean tracking = false;
    private Object lock = new Object();
    /**
     * Goes NO, then LOADING, then FINISHED, or back to NO when init returns non-zero; only NO lets
     * loadModelAsync queue a task.
     */
    private FaceState state = FaceState.STATE_FACEMODEL_NO;
    private enum FaceState {
        STATE_FACEMODEL_NO, STATE_FACEMODEL_LOADING, STATE_FACEMODEL_FINISHED
    }
    
    private FaceTracker() {
    }

    public static FaceTracker getInstance() {
        return Holder.instance;
    }
    
    private static class Holder {
        private static FaceTracker instance = new FaceTracker();
    }
    
    public void release() {
        if (tracker != null) {
            tracker.destory();
        }
        // If a load task holds the lock, release waits for it to finish before clearing the
        // fields.
        synchronized (lock) {
            tracker = null;
            points = null;
            state = FaceState.STATE_FACEMODEL_NO;
        }
        TaskRunner.getInstance().shutdown();
        tracking = false;
    }
    
    public void loadModelAsync() {
        // LOADING is only set once the task runs, so earlier calls can each queue a task; the lock
        // and the isInit test keep init to a single run.
        if (state == FaceState.STATE_FACEMODEL_NO) {
            TaskRunner.getInstance().submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    state = FaceState.STATE_FACEMODEL_LOADING;
                    synchronized (lock) {
                        if(tracker == null) {
                            tracker = new DYMobileMultiTrack68(DYLiveCoreInstance.getInstance().getContext());
                        }
                        if (tracker != null && !tracker.isInit()) {
                            int result = tracker.init();
                            if (result == 0)
                                state = FaceState.STATE_FACEMODEL_FINISHED;
                            else
                                state = FaceState.STATE_FACEMODEL_NO;
                        }
                        return "";
                    }
                }
            });
        }
    }
    
    public boolean isReady() {
        return tracker != null && tracker.isInit();
    }

    /**
     * rotation fills the tracker's second argument, the slot trackWithRotation uses for its mode
     * bits; the result is null when no face is found.
     */
    public FacePoints trackFrame(byte[] bytes, int width, int height, int rotation) {
        if(bytes == null || tracker == null) {
            return null;
        }
        FacePoints facePoints = null;
        DYMobile68[] dyMobile68 = tracker.track(bytes, rotation, width, height);
        if (dyMobile68 != null && dyMobile68.length > 0) {
            facePoints = new FacePoints();
            // Every detected face overwrites the result, so the last one is kept
            for (DYMobile68 dy68 : dyMobile68) {
                facePoints.yaw = dy68.yaw;
                facePoints.pitch = dy68.pitch;
                facePoints.points = dy68.getPointsArray();
            }
        }
        Logger2.error("######", "length \uff1a  " + (dyMobile68 != null ? dyMobile68.length : 0));
        return facePoints;
    }

    /**
     * Example: on a front camera at rotation 270, mode 1 becomes 3 and mode 3 becomes 1, while
     * mode 2 stays 2 because bit 0 is clear.
     */
    public FacePoints trackWithRotation(int mode, FrameData frame) {
        if(frame == null || tracker == null) {
            return null;
        }
        FacePoints facePoints = null;
        long start = System.currentTimeMillis();

        try {
            DYMobile68[] mobiles = null;
            
            if (Build.BRAND.equals("google")) {
                if (frame.frontCamera) {
                    if (frame.rotation == 270 && (mode & 1) == 1) {
                        mode = mode ^ 2;
                    } else if (frame.rotation == 90 && (mode & 1) == 1) {
                        mode = mode ^ 2;
                    }
                }
            } else {
                if (frame.frontCamera) {
                    if (frame.rotation == 270 && (mode & 1) == 1) {
                        mode = mode ^ 2;
                    } else if (frame.rotation == 90 && (mode & 0) == 1) {
                        mode = mode ^ 2;
                    }
                }
            }

            // On google-brand devices a rotation-90 frame is byte-reversed first; width and height
            // stay as given because the buffer size is unchanged.
            if (Build.BRAND.equals("google") && frame.rotation == 90) {
                byte[] rotatedFrame = YuvRotator.rotateYuv90(frame.data, frame.width, frame.height);
                mobiles = tracker.track(rotatedFrame, mode, frame.width, frame.height);
            } else {
                mobiles = tracker.track(frame.data, mode, frame.width, frame.height);
            }

            if (mobiles != null && mobiles.length > 0) {
                facePoints = new FacePoints();
                int length = mobiles.length;
                for (int i = 0; i < length; i++) {
                    DYMobile68 face = mobiles[i];
                    points = face.getPointsArray();
                    facePoints.yaw = face.yaw;
                    facePoints.pitch = face.pitch;
                    // Points are rewritten in place in the array from getPointsArray, which
                    // facePoints.points and the points field then share; the last face wins.
                    for (int j = 0; j < points.length; j++) {
                        if (frame.frontCamera) {
                            points[j] = DYUtils.RotateDeg(points[j], frame.height, frame.width);
                        } else {
                            points[j] = DYUtils.RotateDegV(points[j], frame.height, frame.width);
                        }
                    }
                    facePoints.points = points;
                }
            }
        } catch (Exception e) {

        }
        // Also reached after a caught exception, so facePoints may then be null or hold an earlier
        // face.
        Logger2.error(TAG, "Time : " + (System.currentTimeMillis() - start));
        return facePoints;
    }
}
