package live.dy.model;

import java.io.Serializable;

public class FrameInfo implements Serializable {

    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
