/*
 * First-level category read by fastjson from "cate1Id", "cate1Name" and "shortName". The fields
 * are public and also have getters and setters. Direct writes and setter calls therefore change
 * the same values.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HandTourCateFirstBean implements Serializable {

    /**
     * All three fields default to null when their keys are missing from the JSON.
     */
    @JSONField(name = "cate1Id")
    public String firstCateId;
    @JSONField(name = "cate1Name")
    public String firstCateName;
    @JSONField(name = "shortName")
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

    @Override
    public String toString() {
        return "HandTourCateFirstBean{" +
                "secondCateId='" + firstCateId + '\'' +
                ", secondCateName='" + firstCateName + '\'' +
                ", secondCateShortName='" + firstCateShortName + '\'' +
                '}';
    }
}
