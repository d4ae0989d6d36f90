/*
 * First-level category entry mapped from the short JSON keys cn1 (name), cid1 (id) and stn (short
 * name). The fields are public as well as reachable through accessors, so callers may read them
 * either way. All three stay null when their keys are absent.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VerticalYZCateFirstBean implements Serializable{

    @JSONField(name = "cn1")
    public String firstCateName;

    @JSONField(name = "cid1")
    public String firstCateId;

    @JSONField(name = "stn")
    public String firstCateShortName;


    public String getFirstCateId() {
        return firstCateId;
    }

    public void setFirstCateId(String firstCateId) {
        this.firstCateId = firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }

    public String getFirstCateShortName() {
        return firstCateShortName;
    }

    public void setFirstCateShortName(String firstCateShortName) {
        this.firstCateShortName = firstCateShortName;
    }

    /**
     * The printed text labels the class HandTourCateFirstBean and the values secondCateId,
     * secondCateName and secondCateShortName. Log searches must use those labels, not the field
     * names.
     */
    @Override
    public String toString() {
        return "HandTourCateFirstBean{" +
                "secondCateId='" + firstCateId + '\'' +
                ", secondCateName='" + firstCateName + '\'' +
                ", secondCateShortName='" + firstCateShortName + '\'' +
                '}';
    }
}
