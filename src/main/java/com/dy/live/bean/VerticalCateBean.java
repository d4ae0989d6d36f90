/*
 * Fastjson-mapped vertical category tag holding cate_id, tag_id and tag_name, plus a client-side
 * checked flag. Numeric fields default to 0, the name to null and checked to false. toString
 * prints all four values, checked included.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VerticalCateBean implements Serializable{

    @JSONField(name = "cate_id")
    private int cate_id = 0;

    @JSONField(name = "tag_name")
    private String tag_name = null;

    @JSONField(name = "tag_id")
    private int tag_id = 0;

    /**
     * Has no JSONField key. It marks the selected entry and changes only through setChecked.
     */
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    @Override
    public String toString() {
        return "VerticalCateBean{" +
                "cate_id=" + cate_id +
                ", tag_name='" + tag_name + '\'' +
                ", tag_id=" + tag_id +
                ", checked=" + checked +
                '}';
    }
}
