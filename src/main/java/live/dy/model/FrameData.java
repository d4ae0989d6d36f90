package live.dy.model;

import java.io.Serializable;

/**
 * One NV21/NV12 camera frame handed to the face tracker, with its size, rotation and whether it
 * comes from the front camera.
 */
public class FrameData implements Serializable {

    public byte[] data;
    public boolean frontCamera;
    public int height;
    public int rotation;
    public int width;

    public FrameData(byte[] data, int width, int height, int rotation, boolean frontCamera) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frontCamera = frontCamera;
    }
}
