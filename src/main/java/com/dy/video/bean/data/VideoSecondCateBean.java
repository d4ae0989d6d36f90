/*
 * Maps one second-level category from JSON and carries the checked flag that
 * VideoSecondCateAdapter uses to draw and move its single check mark.
 */
package com.dy.video.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 视频上传第二个类别选择框的数据实体类
 */
public class VideoSecondCateBean implements Serializable {
    @JSONField(name = "cate2_name")
    private String cate2_name;//文字描述

    /**
     * Both ids are kept as ints read from "cid1" and "cid2", but their getters return text, so a
     * cid2 of 7 reads back as "7".
     */
    @JSONField(name = "cid1")
    private int cate1_id;//一级id

    @JSONField(name = "cid2")
    private int cate2_id;//二级id

    /**
     * Package-private; the adapter changes it through setChecked, and toString leaves it out.
     */
    boolean isChecked;

    public VideoSecondCateBean() {
    }

    public String getCate2_id() {
        return String.valueOf(cate2_id);
    }

    public void setCate2_id(int cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getCate2_name() {
        // Returns the name after TextUtil.toPlainText, and this is the text the adapter shows in
        // each row.
        return TextUtil.toPlainText(cate2_name);
    }

    public void setCate2_name(String cate2_name) {
        this. cate2_name = cate2_name;
    }

    public String getCate1_id() {
        return String.valueOf(cate1_id);
    }

    public void setCate1_id(int cate1_id) {
        this.cate1_id = cate1_id;
    }

    @Override
    public String toString() {
        return "VideoSecondCateBean{" +
                "cate1_id='" + cate1_id + '\'' +
                ", cate2_name='" + cate2_name + '\'' +
                ", cate2_id='" + cate2_id + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
