/*
 * Represents an error message from the danmaku server as a Response of Type.ERR. The map
 * constructor hands the decoded pairs to the Response constructor and then to MessagePack.fill.
 * getMessage turns the stored string errorCode into a fixed text. The int ERROR_* constants are
 * codes callers can compare against, but getMessage compares strings, so an int code must be
 * converted before it matches anything there.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 弹幕服务器返回的错误消息类
 */
public class ErrorBean2 extends Response implements Serializable {

    /**
     * 数据通讯异常
     */
    public static final int ERROR_EXIT = 51;

    /**
     * 已登出
     */
    public static final int ERROR_LOGOUT = 0;

    public static final int ERROR_KICK_OUT = 57;

    public static final int ERROR_ROOM_FULL = 55;

    /**
     * 用户在别处登录
     */
    public static final int ERROR_ACCOUNT_CONFLICT = 59;

    /**
     * 房间被关闭
     */
    public static final int ERROR_ROOM_CLOSED = 265;

    public static final int ERROR_IP = 444;

    public static final int ERROR_SERVER_TIMEOUT = 443;

    public static final int ERROR_GETSERVER = 445;

    public static final int ERROR_ROOM_UNCREATED = 204;

    /**
     * 网络断开链接
     */
    public static final int ERROR_NETWORK_BREAK = 446;

    /**
     * 链接断开
     */
    public static final int ERROR_CONNECTION_LOST = 252;

    /**
     * 踢线
     */
    public static final int ERROR_KICKED_OUT = 253;

    /**
     * errorCode starts as an empty string, so getMessage returns "" until a code is set or filled
     * in.
     */
    private String errorCode = "";
    private String expiredTime = "";

    public ErrorBean2() {
        super();
        mType = Type.ERR;
    }

    public ErrorBean2(HashMap<String, String> map) {
        super(map);
        // mType is assigned after super(map), so ERR replaces whatever type the superclass
        // constructor set, and it is in place before MessagePack.fill runs.
        mType = Type.ERR;
        MessagePack.fill(this, map);
    }

    /**
     * Compares errorCode against each listed code in turn and returns the text of the first match.
     * The literal is always on the left of equals, so a null errorCode matches nothing instead of
     * throwing. Codes with no branch, such as "446" or "252", and the empty default all return "".
     */
    public String getMessage() {
        String message = "";
        if ("51".equals(errorCode)) {
            message = "数据传输出错，无法恢复";
        } else if ("52".equals(errorCode)) {
            message = "服务器关闭";
        } else if ("53".equals(errorCode)) {
            message = "服务器繁忙";
        } else if ("54".equals(errorCode)) {
            message = "服务器维护中";
        } else if ("55".equals(errorCode)) {
            message = "用户满员";
        } else if ("56".equals(errorCode)) {
            message = "IP封禁";
        } else if ("57".equals(errorCode)) {
            message = "帐号封禁";
        } else if ("58".equals(errorCode)) {
            message = "用户名密码错误";
        } else if ("59".equals(errorCode)) {
            message = "用户在别处登录";
        } else if ("203".equals(errorCode)) {
            message = "帐号密码错误";
        } else if ("206".equals(errorCode)) {
            message = "系统时间时间有误，请重新设置";
        } else if ("444".equals(errorCode)) {
            message = "连接服务器失败";
        } else if ("5000".equals(errorCode)) {
            message = "发送失败";
        } else if ("5001".equals(errorCode)) {
            message = "赠送鱼丸失败";
        } else if ("443".equals(errorCode)) {
            message = "网络异常";
        }
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
