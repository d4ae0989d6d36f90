/*
 * A user record for PK messages that adds an id, two string values and a room number to the
 * mic-link base bean. Equality and hashing use only the room number.
 */
package com.evmeto.lib.xdanmuku.bean;

public class LinkPkUserInfo extends LinkMicUserInfoBaseBean {

    // 用户uid
    private String id;
    // 财富值
    private String nl;
    private String cb;
    // pk房间号
    private String roomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Also passes the id to the base class through setUid, so both stay in step when set here.
        this.id = id;
        setUid(id);
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getRoomId() {
        // Replaces null with an empty string on first read, so this getter never returns null.
        // toString still prints null if this getter was never called.
        if (roomId == null) {
            roomId = "";
        }
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "LinkPkUserInfo{" +
                "id='" + id + '\'' +
                ", nl='" + nl + '\'' +
                ", cb='" + cb + '\'' +
                ", roomId='" + roomId + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LinkPkUserInfo that = (LinkPkUserInfo) o;

        // Compares roomId only, so records with the same room but different ids are equal, and two
        // records whose roomId is null are equal too.
        return roomId != null ? roomId.equals(that.roomId) : that.roomId == null;
    }

    @Override
    public int hashCode() {
        return roomId != null ? roomId.hashCode() : 0;
    }
}
