/*
 * Serializable holder for a phone connection status: three string codes plus a LinkMicUserInfoBean
 * and a LinkMicWindowInfoBean. Unlike the Response subclasses beside it, it has no map constructor
 * and no mType, so callers build it and fill it only through setters. All five fields start null.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class ConnectPhoneStatusBean implements Serializable {
    /**
     * 连接手机的响应 ，需要结合是开播还是连接的状态来区分处理。
     */

    //  0 关闭摄像头/关闭与语音/(移动端显示连接中)  1 心跳时间结束了 2 请求连接时间结束了
    //  3 未在同一局域网下 4 开启摄像头后等待连接(主播端）
    private String icpo;
//  0 正在连接手机
    private String iccp;
//  用户信息消息，主要是mc头像和昵称
    private LinkMicUserInfoBean userInfoBean;
//  主播端发来的位置、大小、视频质量的参数
    private LinkMicWindowInfoBean windowInfoBean;
//    hp 1:手机端
    private String hp;

    public LinkMicWindowInfoBean getWindowInfoBean() {
        return windowInfoBean;
    }

    /**
     * Stores the reference passed in, not a copy, so later changes to that window bean show
     * through this one.
     */
    public void setWindowInfoBean(LinkMicWindowInfoBean windowInfoBean) {
        this.windowInfoBean = windowInfoBean;
    }

    public String getIcpo() {
        return icpo;
    }

    public void setIcpo(String icpo) {
        this.icpo = icpo;
    }

    public String getIccp() {
        return iccp;
    }

    public void setIccp(String iccp) {
        this.iccp = iccp;
    }

    public LinkMicUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(LinkMicUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    @Override
    public String toString() {
        // Embeds the toString text of the two nested beans; a null bean is printed as the text
        // null by string concatenation.
        return "ConnectPhoneStatusBean{" +
                "icpo='" + icpo + '\'' +
                ", iccp='" + iccp + '\'' +
                ", userInfoBean=" + userInfoBean +
                ", windowInfoBean=" + windowInfoBean +
                ", hp='" + hp + '\'' +
                '}';
    }
}
