package tv.douyu.model.bean;

import java.io.Serializable;

public class AnchorTurningOffBean implements Serializable {

    private String is_in;

    public String getIs_in() {
        return is_in;
    }

    public void setIs_in(String is_in) {
        this.is_in = is_in;
    }

    /** is_in "1": the anchor takes part, so the turntable entrance shows. */
    public boolean showEntrance() {
        return "1".equals(is_in);
    }
}
