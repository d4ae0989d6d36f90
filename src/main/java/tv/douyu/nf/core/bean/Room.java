/*
 * Holds one live room as shown in room lists: who hosts it, its name, cover images, category,
 * audience counts and where tapping it leads. Every value is a plain property with a getter and
 * setter; nothing is derived or checked. Most values are Strings and only isVertical and online
 * are ints, so unset text reads as null while those two read as 0.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class Room implements Serializable {

    /**
     * anchor_city and distance are stored as received; distance is text, so sorting or comparing
     * by it needs parsing first.
     */
    private String anchor_city;
    private String avatar;
    private String cate_id;
    private String distance;
    /**
     * fans is text while online below is an int, so the two counts are handled differently: fans
     * needs parsing before any arithmetic, online does not.
     */
    private String fans;
    private String game_name;
    private String icon_url;
    private String iho;
    /**
     * Kept as a String rather than a boolean, so its value is whatever text was set, or null;
     * noble_rec_nickname is a separate field and nothing here ties the two together.
     */
    private String isNobleRec;
    /**
     * 0 when never set, so a room with no orientation value reads the same as one explicitly set
     * to 0.
     */
    private int isVertical;
    private String jumpUrl;
    /**
     * last_close_time is text, so any time arithmetic needs the caller to parse it.
     */
    private String last_close_time;
    private String nickname;
    private String noble_rec_nickname;
    /**
     * Plain int count; it cannot be null, so an absent value and a real zero audience look the
     * same.
     */
    private int online;
    private String owner_uid;
    private String ranktype;
    private String room_id;
    private String room_name;
    /**
     * room_src and vertical_src are independent image sources; nothing here picks between them.
     */
    private String room_src;
    /**
     * show_status and show_type are free-form Strings; no values are enforced here.
     */
    private String show_status;
    private String show_type;
    private String vertical_src;

    public String getAnchor_city() {
        return anchor_city;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getFans() {
        return fans;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getIho() {
        return iho;
    }

    public String getIsNobleRec() {
        return isNobleRec;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLast_close_time() {
        return last_close_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoble_rec_nickname() {
        return noble_rec_nickname;
    }

    public int getOnline() {
        return online;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_src() {
        return room_src;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIho(String iho) {
        this.iho = iho;
    }

    public void setIsNobleRec(String isNobleRec) {
        this.isNobleRec = isNobleRec;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLast_close_time(String last_close_time) {
        this.last_close_time = last_close_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoble_rec_nickname(String noble_rec_nickname) {
        this.noble_rec_nickname = noble_rec_nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }
}
