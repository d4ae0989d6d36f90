package live;

import live.video.VideoFrame;

/**
 * Face detection of the camera renderer: passes preview frames to the FaceTracker, whose
 * landmarks come back to the renderer through the FrameHandler.
 */
public class FaceDetector {

    private static class InstanceHolder {
        private static final FaceDetector instance = new FaceDetector();
    }

    public static FaceDetector getInstance() {
        return InstanceHolder.instance;
    }

    private FaceDetector() {
    }

    public void setFrameHandler(FrameHandler handler) {
        FaceTracker.getInstance().setListener(handler);
    }

    /**
     * True once the face model is loaded.
     */
    public boolean isReady() {
        return FaceTracker.getInstance().isInitialized();
    }

    public void processFrame(VideoFrame frame) {
        FaceTracker.getInstance().trackFrame(frame);
    }
}
