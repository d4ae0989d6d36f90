/*
 * Serializable record of a fan-ranking entry mapped from JSON, with every field held as a string
 * and exposed through plain getters and setters. Two public static status values are kept next to
 * the per-instance status field statu; they are not final, and the static setters replace them for
 * every instance in the process.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HostFansBean implements Serializable {
    /**
     * Not final: setStatusUp and setStatusDown reassign these shared values, and any comparison
     * against them sees the latest assignment rather than the initial "2" or "1".
     */
    public static String STATUS_UP = "2";
    public static String STATUS_DOWN = "1";
    /**
     * Stored as received and not checked against STATUS_UP or STATUS_DOWN.
     */
    @JSONField(name = "statu")
    String statu;
    @JSONField(name = "ttl")
    String ttl;
    @JSONField(name = "title")
    String title;
    @JSONField(name = "is_live")
    String is_live;
    @JSONField(name = "avatar")
    String avatar;
    @JSONField(name = "anickname")
    String anickname;
    @JSONField(name = "owner_uid")
    String owner_uid;
    /**
     * This JSON key is camelCase while the others are snake_case; each key has to match the
     * response exactly or the field stays null.
     */
    @JSONField(name = "isVertical")
    String isVertical;
    @JSONField(name = "vertical_src")
    String vertical_src;
    @JSONField(name = "idx")
    String idx;
    @JSONField(name = "rid")
    String rid;
    @JSONField(name = "week_num")
    String week_num;
    @JSONField(name = "catagory")
    String catagory;
    @JSONField(name = "fans_text")
    String fans_text;
    /**
     * The Java field name and its getter and setter repeat the JSON key spelling exactly, so
     * renaming the field does not affect parsing, but the key in the annotation must stay as it
     * is.
     */
    @JSONField(name = "totlo_fans_num")
    String totlo_fans_num;
    /**
     * This is a static write with effect on every instance and every later comparison, and it is
     * not tied to any one bean.
     */
    public static void setStatusUp(String status_up){
        STATUS_UP = status_up;
    }
    public static void setStatusDown(String status_down){
        STATUS_DOWN = status_down;
    }
    public String getStatu() {
        return statu;
    }

    public String getTtl() {
        return ttl;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAnickname() {
        return anickname;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getIdx() {
        return idx;
    }

    public String getRid() {
        return rid;
    }

    public String getWeek_num() {
        return week_num;
    }

    public String getCatagory() {
        return catagory;
    }

    public String getFans_text() {
        return fans_text;
    }

    public String getTotlo_fans_num() {
        return totlo_fans_num;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAnickname(String anickname) {
        this.anickname = anickname;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setWeek_num(String week_num) {
        this.week_num = week_num;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public void setFans_text(String fans_text) {
        this.fans_text = fans_text;
    }

    public void setTotlo_fans_num(String totlo_fans_num) {
        this.totlo_fans_num = totlo_fans_num;
    }
}
