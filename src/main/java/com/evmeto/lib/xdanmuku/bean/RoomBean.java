/*
 * Holds the server's reply to entering a room, as a Response whose message type is LOGINRES. The
 * map constructor first hands the raw key/value map to Response, then sets the type tag, then
 * passes the map to MessagePack.fillRoom, which fills the fields through the setters below. The
 * no-argument constructor only sets the type, so each String field keeps its empty default except
 * level. All values stay as raw Strings; flags and timestamps such as is_illegal or now are never
 * parsed here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * RoomBean
 * 进入房间
 */
public class RoomBean extends Response implements Serializable {
    private String useName = ""; //用户名
    private String roomGroup = ""; //房间分组
    private String pg = ""; //当前播放房间，相当于进入当前房间方式，seamless=无缝切换，normal=普通
    private String is_illegal = ""; //是否为黑名单
    private String illegal_warning_content = ""; //停播警告内容
    private String illegal_timestamp = ""; //停播警告时间截至
    private String now = ""; // 当前时间戳
    private String npv = ""; //当前房间人气值
    private String is_union_login = ""; //是否是联合登陆
    /**
     * Unlike the other fields this one has no empty default, so it stays null until set and
     * toString then prints level='null'.
     */
    private String level; //用户等级

    /**
     * Builds a bean with only the type tag set, for callers that fill it through the setters.
     */
    public RoomBean() {
        mType = Type.LOGINRES;
    }

    public RoomBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Set after super(hashMap), so this bean's type is LOGINRES whatever the base constructor
        // assigned.
        mType = Type.LOGINRES;
        // Runs last so the filled values are not overwritten by the field initializers; fields
        // that fillRoom does not set keep their empty defaults.
        MessagePack.fillRoom(this, hashMap);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIs_union_login() {
        return is_union_login;
    }

    public void setIs_union_login(String is_union_login) {
        this.is_union_login = is_union_login;
    }

    public String getIs_illegal() {
        return is_illegal;
    }

    public String getIllegal_timestamp() {
        return illegal_timestamp;
    }

    public void setIllegal_timestamp(String illegal_timestamp) {
        this.illegal_timestamp = illegal_timestamp;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setIs_illegal(String is_illegal) {
        this.is_illegal = is_illegal;
    }

    public String getNpv() {
        return npv;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getIllegal_warning_content() {
        return illegal_warning_content;
    }

    public void setIllegal_warning_content(String illegal_warning_content) {
        this.illegal_warning_content = illegal_warning_content;
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class; nothing from Response appears.
        return "RoomBean{" +
                "useName='" + useName + '\'' +
                ", roomGroup='" + roomGroup + '\'' +
                ", pg='" + pg + '\'' +
                ", is_illegal='" + is_illegal + '\'' +
                ", illegal_warning_content='" + illegal_warning_content + '\'' +
                ", illegal_timestamp='" + illegal_timestamp + '\'' +
                ", now='" + now + '\'' +
                ", npv='" + npv + '\'' +
                ", is_union_login='" + is_union_login + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
