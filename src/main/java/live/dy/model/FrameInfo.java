/*
 * Serializable holder of a frame's width and height, set and read through plain accessors with no
 * checks; both start at zero.
 */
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

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
