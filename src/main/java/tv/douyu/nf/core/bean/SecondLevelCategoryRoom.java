/*
 * Wraps a list of Room entries, stored by reference and null until set, for a second-level
 * category's room listing.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

import java.io.Serializable;

public class SecondLevelCategoryRoom implements Serializable {

    private List<Room> room_list;

    public List<Room> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<Room> room_list) {
        this.room_list = room_list;
    }
}
