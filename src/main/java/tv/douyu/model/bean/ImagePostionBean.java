package tv.douyu.model.bean;

import java.io.Serializable;

public class ImagePostionBean implements Serializable {

    private String bottom;
    private String left;
    private String right;
    private String top;

    public String getBottom() {
        return bottom;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getTop() {
        return top;
    }
}
