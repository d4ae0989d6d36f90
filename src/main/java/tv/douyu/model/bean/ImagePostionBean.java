package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * One cell of a verification image: its left, top, right and bottom edges in pixels.
 */
public class ImagePostionBean implements Serializable {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public ImagePostionBean(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
