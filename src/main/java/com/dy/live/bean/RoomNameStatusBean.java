/*
 * Pairs a room's old and new names, read from old_name and new_name, with an int flag and a status
 * string.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RoomNameStatusBean implements Serializable {

    @JSONField(name = "new_name")
    private String newName;
    @JSONField(name = "old_name")
    private String oldName;
    /**
     * This is an int rather than a boolean. When unset it is 0, so a caller cannot tell an absent
     * value from an explicit 0.
     */
    private int on;
    private String status;

    public String getNewName() {
        return newName;
    }

    public String getOldName() {
        return oldName;
    }

    public int getOn() {
        return on;
    }

    public String getStatus() {
        return status;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
