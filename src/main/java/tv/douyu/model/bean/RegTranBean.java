/*
 * Bundles nine strings: cateId, childId, tagId, roomId, fac, imei, lat, lon and vid. The four id
 * fields are mapped from snake_case keys by annotation, while the other five use their names as
 * they stand.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RegTranBean implements Serializable {

    @JSONField(name = "cate_id")
    private String cateId;
    @JSONField(name = "child_id")
    private String childId;
    private String fac;
    private String imei;
    /**
     * lat and lon stay strings with no parsing or range check, so any text, empty or null passes
     * through.
     */
    private String lat;
    private String lon;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "tag_id")
    private String tagId;
    private String vid;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getFac() {
        return fac;
    }

    public void setFac(String fac) {
        this.fac = fac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
