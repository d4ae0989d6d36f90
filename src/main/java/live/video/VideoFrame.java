package live.video;

/**
 * A camera preview frame as the camera renderer takes it: data, size, orientation and which
 * camera it comes from. The front camera's frames are marked as key frames for the tracker.
 */
public class VideoFrame extends live.frame.VideoFrame {
    public final boolean backCamera;

    public VideoFrame(byte[] data, int width, int height, int orientation, boolean backCamera) {
        super(data, width, height, orientation, !backCamera);
        this.backCamera = backCamera;
    }
}
