/*
 * Fastjson-mapped response for the mobile game category list. It holds the error code, a message,
 * the second-level categories under the "data" key and the first-level category name under
 * "cate1_name". The fields are package-private, and the accessors are the public way in.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MobileGameCateBean {
    @JSONField(name = "error")
    String error;

    @JSONField(name = "msg")
    String msg;

    /**
     * Each element of the JSON "data" array becomes one SecondCateGoryBean; the list stays null
     * when the key is absent.
     */
    @JSONField(name = "data")
    ArrayList<SecondCateGoryBean> cateList;

    @JSONField(name = "cate1_name")
    String firstCateName;

    public String getFirstCateName() {
        return firstCateName;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }

    public ArrayList<SecondCateGoryBean> getCateList() {
        return cateList;
    }

    public void setCateList(ArrayList<SecondCateGoryBean> cateList) {
        this.cateList = cateList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The list is printed through each SecondCateGoryBean's own toString.
     */
    @Override
    public String toString() {
        return "MobileGameCateBean{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                ", cateList=" + cateList +
                ", firstCateName='" + firstCateName + '\'' +
                '}';
    }
}
