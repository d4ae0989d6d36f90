package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class SecondLevelHorizontalAnchorInfo implements Serializable {

    public static class AnchorsBean implements Serializable {


    private String anchor_id;
    private String anchor_introduce;
    private String anchor_name;
    private String avatar;
    private String is_vertical;
    private String room_id;
    private String show_status;
    private String vertical_src;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_introduce() {
        return anchor_introduce;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getShow_status() {
        return show_status;
    }

    public String getVertical_src() {
        return vertical_src;
    }
}

    private List<SecondLevelHorizontalAnchorInfo.AnchorsBean> anchors;
    private String title;
    private int total;

    public List<SecondLevelHorizontalAnchorInfo.AnchorsBean> getAnchors() {
        return anchors;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }
}
