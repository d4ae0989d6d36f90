/*
 * Holds a titled group of anchors together with a total count; each AnchorsBean carries an
 * anchor's id, name, introduction, avatar, room id, show status and a vertical flag and cover.
 * Nothing is computed: the list, the title and the total are set independently of each other.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class SecondLevelHorizontalAnchorInfo implements Serializable {

    public static class AnchorsBean implements Serializable {


    private String anchor_id;
    private String anchor_introduce;
    private String anchor_name;
    private String avatar;
    /**
     * is_vertical is a String here, unlike the int isVertical in Room, so callers compare its text
     * and it is null when unset.
     */
    private String is_vertical;
    /**
     * room_id links the anchor to a room only as a plain string; no lookup happens here.
     */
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

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_introduce(String anchor_introduce) {
        this.anchor_introduce = anchor_introduce;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }
}

    /**
     * Stored by reference and null until set; its size is not tied to total below.
     */
    private List<SecondLevelHorizontalAnchorInfo.AnchorsBean> anchors;
    private String title;
    /**
     * total is kept apart from the list, so it need not equal anchors.size(); for example a total
     * of 20 can sit beside a list holding 5 anchors.
     */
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

    public void setAnchors(List<SecondLevelHorizontalAnchorInfo.AnchorsBean> anchors) {
        this.anchors = anchors;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
