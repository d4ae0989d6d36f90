/*
 * Second-level category read by fastjson: id, name, package name, screen type and short name. It
 * also holds an isChecked flag that comes from no JSON key. Three predicates classify the raw
 * screen_type string: "1", "2", or empty/"0".
 */
package com.dy.live.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HandTourSecondBean implements Serializable {

    /**
     * tagId and tag_name default to "", while the other mapped fields start as null.
     */
    @JSONField(name = "cate2Id")
    String tagId = "";
    @JSONField(name = "cate2Name")
    String tag_name = "";
    @JSONField(name = "pkg_name")
    String packgeName;
    @JSONField(name = "screen_type")
    String screenOrientation;
    @JSONField(name = "shortName")
    String shortName;

    /**
     * Has no JSONField mapping. It is public and also has accessors, so direct writes and
     * setChecked change the same value.
     */
    public boolean isChecked;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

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

    public boolean isLandType(){
        // Exact string match, so null, " 1" or "01" give false.
        return TextUtils.equals(this.screenOrientation, "1");
    }

    public boolean isPortType(){
        return TextUtils.equals(this.screenOrientation, "2");
    }

    public boolean isUncertainType(){
        // True for null, "" or "0". Any value other than those and "1"/"2", such as "3", makes all
        // three predicates false, so callers need their own fallback for that case.
        return TextUtils.isEmpty(this.screenOrientation) || TextUtils.equals(this.screenOrientation, "0");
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
