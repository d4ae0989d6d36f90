/*
 * One top-level category: an id, a name and a short name as strings, each read from the JSON key
 * named in its annotation, plus a checked flag.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FirstCategoryBean implements Serializable {

    @JSONField(name = "cate_id")
    private String cateId;
    @JSONField(name = "cate_name")
    private String cateName;
    /**
     * This field has no JSONField name, so it keeps its own key. Being a primitive, it is false
     * until set, even when the JSON has no such key.
     */
    private boolean checked;
    @JSONField(name = "short_name")
    private String shortName;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
