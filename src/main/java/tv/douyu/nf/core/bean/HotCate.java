/*
 * Pairs a tag id with a room list, both strings; only room_list has a getter.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class HotCate implements Serializable {

    private String room_list;
    private String tag_id;

    public String getRoom_list() {
        return room_list;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setRoom_list(String room_list) {
        this.room_list = room_list;
    }
}
