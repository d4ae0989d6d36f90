/*
 * Carries two category ids and a room title, all as strings. The JSONField names bind the
 * snake_case JSON keys cate_id2, cate_id3 and room_title to these camelCase fields when fastjson
 * reads or writes the bean.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FakeRoomBean implements Serializable {

    @JSONField(name = "cate_id2")
    private String cateId2;
    @JSONField(name = "cate_id3")
    private String cateId3;
    @JSONField(name = "room_title")
    private String roomTitle;

    public String getCateId2() {
        return cateId2;
    }

    public void setCateId2(String cateId2) {
        this.cateId2 = cateId2;
    }

    public String getCateId3() {
        return cateId3;
    }

    public void setCateId3(String cateId3) {
        this.cateId3 = cateId3;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }
}
