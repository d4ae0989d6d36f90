/*
 * Runs face tracking on camera frames on a single face-eye worker and notifies observers with the
 * resulting FacePoints. onStart starts RecordManager with the app context; onStop stops it and
 * shuts the worker down. Frames are dropped until camera info is set and FaceTracker reports a
 * loaded model, and a missing model starts an asynchronous load.
 */
package live.dy.observe;

import java.util.Observable;
import java.util.concurrent.Callable;

import live.dy.DYLiveCoreInstance;
import live.dy.model.FrameData;
import live.recorder.data.FacePoints;
import live.dy.media.FaceTracker;
import live.dy.media.RecordManager;

public class FaceEyeObservable extends CameraObservable{
    private static final String LOG_TAG = "DYFaceEyeObservable";

    @Override
    public void onStart() {
        RecordManager.getInstance().start(DYLiveCoreInstance.getInstance().getContext());
    }

    @Override
    public void onStop() {
        RecordManager.getInstance().stop();
        TaskRunner.getInstance().stopFaceEye();
    }

    public synchronized boolean hasFaceModel(){
        return FaceTracker.getInstance().isReady();
    }

    @Override
    public void update(Observable observable, final Object data) {
        if (cameraInfo == null) {
            return;
        }
        // Each frame seen without a model calls loadModelAsync again.
        if (!hasFaceModel()) {
            FaceTracker.getInstance().loadModelAsync();
            return;
        }
        // submitFaceEye cancels any unfinished earlier task, so only the newest frame waits.
        TaskRunner.getInstance().submitFaceEye(new Callable() {
            @Override
            public Object call() throws Exception {
                return process();
            }

            public String process(){
                if (isRunning()){
                    return LOG_TAG + "\t thread pool destory";
                }
                if (!hasFaceModel()) {
                    FaceTracker.getInstance().loadModelAsync();
                    return LOG_TAG + "\t no facemodel data, please loading";
                }

                // A state of -1 from RecordManager is replaced with 3 before tracking.
                int screenOrientation = RecordManager.getInstance().getState();
                if (screenOrientation == -1) {
                    screenOrientation = 3;
                }

                int cameraFramerate = cameraInfo.getFrameRate();
                // An orientation value of 1 marks the frame as mirrored.
                boolean cameraMirror = cameraInfo.getOrientation() == 1;

                byte[] faceNV12 = (byte[]) data;
                // Width, height and frame rate are read from cameraInfo on this worker thread, not
                // when update was called.
                FrameData encodedFrame = new FrameData(faceNV12, cameraInfo.getPreviewWidth(), cameraInfo.getPreviewHeight(), cameraFramerate, cameraMirror);

                FacePoints points = FaceTracker.getInstance().trackWithRotation(screenOrientation, encodedFrame);
                if (isRunning()){
                    return LOG_TAG + "\t thread pool destory";
                }
                setChanged();
                notifyObservers(points);
                return "finished";
            }
        });
    }
}
