/*
 * Maps one first-level category from JSON, holding its name, its id and a child list of
 * second-level categories, plus a checked flag for the selection UI.
 */
package com.dy.video.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class VideoFirstCateBean implements Serializable {
    /**
     * fastjson fills this from the "child" array, so each element becomes a VideoSecondCateBean.
     */
    @JSONField(name = "child")
    private List<VideoSecondCateBean> secondCateList;

    @JSONField(name = "cate1_name")
    private String cate1_name;

    /**
     * Kept as an int read from "cid1" but handed out as text, so an id of 12 comes back from
     * getCate1_id as "12".
     */
    @JSONField(name = "cid1")
    private int cate1_id;

    /**
     * Has no JSONField mapping; UI code sets it through setChecked, and toString leaves it out.
     */
    private boolean isChecked;

    public String getCate1_id() {
        return String.valueOf(cate1_id);
    }

    public void setCate1_id(int cate1_id) {
        this.cate1_id = cate1_id;
    }

    public VideoFirstCateBean() {
    }

    public String getCate1_name() {
        // Passes the stored name through TextUtil.toPlainText, while toString shows the raw stored
        // name.
        return TextUtil.toPlainText(cate1_name);
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public List<VideoSecondCateBean> getSecondCateList() {
        return secondCateList;
    }

    public void setSecondCateList(List<VideoSecondCateBean> secondCateList) {
        this.secondCateList = secondCateList;
    }

    @Override
    public String toString() {
        return "VideoFirstCateBean{" +
                "secondCateList=" + secondCateList +
                ", cate1_name='" + cate1_name + '\'' +
                ", cate1_id='" + cate1_id + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
