/*
 * Carries the result of a room-cover query read by fastjson ("msg", "status", "url", "one_pass").
 * getCoverStatus maps the numeric status onto RoomCoverView.CoverStatus for the cover widget. The
 * five int constants are the status codes it recognises; every other value collapses to the
 * no-cover state.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dy.live.widgets.RoomCoverView;

import java.io.Serializable;

/**
 * 描述: 直播封面返回状态
 */
public class CoverStatusBean implements Serializable {

    public static final int COVER_IS_NULL= -1;           // 没有封面
    public static final int COVER_UPLOAD_FAIL= -2;       // 上传封面失败
    public static final int COVER_CHECK_ING= 0;          // 封面审核中
    public static final int COVER_CHECK_PASS= 1;         // 封面审核通过
    public static final int COVER_CHECK_FAIL= 2;         // 封面审核未通过


    @JSONField(name = "msg")
    private String msg = null;

    @JSONField(name = "status")
    private int status = 0;

    @JSONField(name = "url")
    private String url = null;

    /**
     * one_pass starts as "" while msg and url start as null, so callers must null-check only the
     * latter two when the keys are absent.
     */
    @JSONField(name = "one_pass")
    private String one_pass = "";


    @Override
    public String toString() {
        return "CoverStatusBean{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", url='" + url + '\'' +
                ", one_pass='" + one_pass + '\'' +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOne_pass() {
        return one_pass;
    }

    public void setOne_pass(String one_pass) {
        this.one_pass = one_pass;
    }

    //0-正在审核过 1-是审核已经通过  2位审核未通过
    public RoomCoverView.CoverStatus getCoverStatus(){
        // Each known code maps to the enum constant of the same name. Any other value, such as 3
        // or -5, falls to default and gives COVER_IS_NULL, the same as -1.
        switch (getStatus()) {
            case COVER_UPLOAD_FAIL:
                return RoomCoverView.CoverStatus.COVER_UPLOAD_FAIL;
            case COVER_IS_NULL:
                return RoomCoverView.CoverStatus.COVER_IS_NULL;
            case COVER_CHECK_ING:
                return RoomCoverView.CoverStatus.COVER_CHECK_ING;
            case COVER_CHECK_PASS:
                return RoomCoverView.CoverStatus.COVER_CHECK_PASS;
            case COVER_CHECK_FAIL:
                return RoomCoverView.CoverStatus.COVER_CHECK_FAIL;
            default:
                return RoomCoverView.CoverStatus.COVER_IS_NULL;
        }
    }
}
