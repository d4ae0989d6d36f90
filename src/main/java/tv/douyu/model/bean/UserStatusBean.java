/*
 * Holds three status strings parsed by fastjson, with is_own_room stored as hasRoom. The fields
 * are public and also have getters and setters that reach the same values; nothing here turns the
 * strings into booleans.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserStatusBean implements Serializable {

    @JSONField(name = "ident_status")
    public String identStatus;
    @JSONField(name = "phone_status")
    public String phoneStatus;
    @JSONField(name = "is_own_room")
    public String hasRoom;

    public String getIdentStatus() {
        return identStatus;
    }

    public void setIdentStatus(String identStatus) {
        this.identStatus = identStatus;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public String getHasRoom() {
        return hasRoom;
    }

    public void setHasRoom(String hasRoom) {
        this.hasRoom = hasRoom;
    }
}
