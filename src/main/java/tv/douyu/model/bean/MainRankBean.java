/*
 * Holds one entry with user and room ids, name, avatar, level and level icon, a live flag, a
 * numeric gx, and diff, sort, statu and followed values. Every field but gx is a string, so level,
 * sort or diff compare as text unless parsed: "10" sorts before "9".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MainRankBean implements Serializable {

    /**
     * The four status strings are fixed here, but statu and followed are plain strings with free
     * setters, so nothing in this class limits them to these values; compare them with equals.
     */
    public static final String STATUS_DOWN = "status_down";
    public static final String STATUS_FOLLOWED = "status_followed";
    public static final String STATUS_UNFOLLOWED = "status_unfollowed";
    public static final String STATUS_UP = "status_up";
    private String avatar;
    private String diff;
    private String followed;
    /**
     * The only numeric field, a long, so it holds 0 rather than null when never set; an absent
     * value cannot be told from a real zero.
     */
    private long gx;
    private String is_live;
    private String level;
    /**
     * The one field mapped by annotation, read and written under level_icon; the others keep
     * snake_case names such as room_id in the Java code itself.
     */
    @JSONField(name = "level_icon")
    private String levelIcon;
    private String mobile;
    private String name;
    private String noble_lvl;
    private String room_id;
    private String sort;
    private String statu;
    private String uid;
    private String vertical_src;

    public String getAvatar() {
        return avatar;
    }

    public String getDiff() {
        return diff;
    }

    public String getFollowed() {
        return followed;
    }

    public long getGx() {
        return gx;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNoble_lvl() {
        return noble_lvl;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSort() {
        return sort;
    }

    public String getStatu() {
        return statu;
    }

    public String getUid() {
        return uid;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setGx(long gx) {
        this.gx = gx;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoble_lvl(String noble_lvl) {
        this.noble_lvl = noble_lvl;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }
}
