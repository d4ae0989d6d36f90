package tv.douyu.model.bean;

import java.io.Serializable;

public class AnchorTurningOffBean implements Serializable {

    private String is_in;

    public String getIs_in() {
        return is_in;
    }
}
