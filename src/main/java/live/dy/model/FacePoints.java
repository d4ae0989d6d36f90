package live.dy.model;

/**
 * Face tracker result: the landmarks of live.recorder.data.FacePoints plus the head pose (yaw,
 * pitch) and the orientation the points were tracked in.
 */
public class FacePoints extends live.recorder.data.FacePoints {

    public int orientation;
    public int pitch;
    public int yaw;

}
