/*
 * Holds a super danmaku marquee message from the server, tagged with message type RSM. Every
 * payload value stays a raw String with an empty default, filled by
 * MessagePack.fillRoomSuperMessage after Response has received the map. Numeric fields such as vt,
 * mis, clitp or jmptp are not parsed here, so any conversion, and handling of bad input, is left
 * to the caller. The class declares its own String field named mType, which hides the inherited
 * type tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 超级弹幕
 */

public class RoomSuperMessageBean extends Response implements Serializable {

    private String id = "";// 用户id
    private String rid = "";// 房间号
    private String gid = "";// 房间分组
    private String t = "";   // 后台设置的规则类型
    private String bt = "";   // 后台设置的规则类型 : 1=房间内所有超级弹幕 2=房间内发送弹幕（未解析）
    private String vt = "";   // 跑马灯时长，秒为单位, 0=无限时，直至其它滚动对它抢占
    private String c = "";   // 弹幕内容
    private String url = "";   // 点击弹幕跳转的URL地址
    private String clitp = "";  // 客户端标识，0=未设置 1=android 2=ios
    private String jmptp = "";   // 客户端跳转开关：0=未设置 1=跳转 2=不跳转
    private String distm = "";  // 0=未禁用 1=禁用跑马灯其它内容
    /**
     * Payload value only: getmType and setmType read and write this String, never the inherited
     * type tag, which the constructors must reach as super.mType.
     */
    private String mType = "";  // 消息类型，同 callback
    private String wis = "";  // 消息方向标识 s<c为右向左，s>=c为左向右
    private String mis = "";  // 多条跑马时间间隔（秒）
    private String h5url = "";     //h5的url


    public RoomSuperMessageBean() {
        // 本类的 mType 字段遮蔽了父类的消息类型字段
        super.mType = Type.RSM;
    }

    public RoomSuperMessageBean(HashMap<String, String> h) {
        super(h);
        // Written with super. because a bare mType here would refer to the String field declared
        // in this class rather than the inherited type tag.
        super.mType = Type.RSM;
        // Filled after the type is set; fields the fill step does not touch keep their ""
        // defaults.
        MessagePack.fillRoomSuperMessage(this, h);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public String getDistm() {
        return distm;
    }

    public void setDistm(String distm) {
        this.distm = distm;
    }

    /**
     * Returns the payload String declared here, not the message type set in the constructors.
     */
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getWis() {
        return wis;
    }

    public void setWis(String wis) {
        this.wis = wis;
    }

    public String getMis() {
        return mis;
    }

    public void setMis(String mis) {
        this.mis = mis;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    @Override
    public String toString() {
        // The printed mType is this class's String field; the inherited type tag is not included.
        return "RoomSuperMessageBean{" +
                "id='" + id + '\'' +
                ", rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", t='" + t + '\'' +
                ", bt='" + bt + '\'' +
                ", vt='" + vt + '\'' +
                ", c='" + c + '\'' +
                ", url='" + url + '\'' +
                ", clitp='" + clitp + '\'' +
                ", jmptp='" + jmptp + '\'' +
                ", distm='" + distm + '\'' +
                ", mType='" + mType + '\'' +
                ", wis='" + wis + '\'' +
                ", mis='" + mis + '\'' +
                ", h5url='" + h5url + '\'' +
                '}';
    }
}
