/*
 * One second-level live category mapped from JSON. It holds the tag id and name, the package name
 * used for pushing the stream, a screen_type orientation code and a short game name, plus an
 * isChecked flag the client sets to mark the selected entry. The orientation helpers read
 * screen_type as "1" for landscape and "2" for portrait, and treat empty or "0" as uncertain. Any
 * other value makes all three helpers return false.
 */
package com.dy.live.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SecondCateGoryBean implements Serializable{
    /**
     * tagId and tag_name default to "" while the other strings default to null, so only these two
     * are non-null before parsing.
     */
    @JSONField(name = "tag_id")
    String tagId = "";

    //当前分类名称
    @JSONField(name = "tag_name")
    String tag_name = "";

    //推流包名
    @JSONField(name = "pkg_name")
    String packgeName;

    //开播横竖屏，值为screen_type
    @JSONField(name = "screen_type")
    String screenOrientation;

    //游戏简写
    @JSONField(name = "shortName")
    String shortName;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * 当前选择，记录哪个二级分类被选中
     */
    public boolean isChecked;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * TextUtils.equals accepts null, so a missing screen_type gives false here instead of
     * throwing.
     */
    public boolean isLandType(){
        return TextUtils.equals(screenOrientation,"1");
    }

    public boolean isPortType(){
        return TextUtils.equals(screenOrientation,"2");
    }

    /**
     * 模糊开播类型（横/竖）：screen_type 为空或为 0
     */
    public boolean isUncertainType(){
        // For example "" and "0" give true, while "1", "2" or "3" give false.
        return TextUtils.isEmpty(screenOrientation) ||TextUtils.equals(screenOrientation,"0");
    }

    @Override
    public String toString() {
        return "SecondCateGoryBean{" +
                "tagId='" + tagId + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", packgeName='" + packgeName + '\'' +
                ", screenOrientation='" + screenOrientation + '\'' +
                ", shortName='" + shortName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
