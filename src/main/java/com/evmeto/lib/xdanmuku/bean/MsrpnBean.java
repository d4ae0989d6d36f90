/*
 * Models a red-packet message tagged Type.MSRPN, including the official schedule kind. It holds
 * ids, countdown values, schedule name, logo and a noble level, all as strings. The map
 * constructor fills it through MessagePack.fillMsrpn. isCountDown is a separate boolean that
 * starts true and is not computed from ocd or dcd in this class. Because the field is private,
 * code outside the class can change it only through setIsCountDown.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 官方的赛程提醒有自己的消息格式 : 抢红包 自己的基础抢红包类型为1 官方赛程类型为102
 * dcd       当前粒子时间减去发送时间 ，按此时间决定是否倒计时。 等于0时，只有倒计时计时条
 * 不等于0时，有对应官方的蓝色粒子效果
 * rpid      红包唯一id
 * rpt       官方赛程类型红包为102
 * ocd       开始倒计时
 * snk       赛程名称
 * sic       赛程logo 圆
 *
 * isCountDown  逻辑落在 ocd<0的时候，服务器还没时间的粒子发过去的时候。
 */
public class MsrpnBean extends Response implements Serializable {
    /**
     * Every id and timer is a string defaulting to "". Callers must therefore parse ocd and dcd
     * before any numeric test, such as dcd equal to 0 or ocd below 0.
     */
    private String rid = "",
            gid = "",
            rpid = "",
            rpt = "",
            eid = "",
            suid = "",
            ocd = "",
            dcd = "",
            snk = "",
            sic = "";
    /**
     * Defaults to true, so a bean whose flag is never set reports that it is counting down.
     */
    private boolean isCountDown = true;
    /**
     * 贵族等级(0或空 不是贵族)
     */
    private String nl = "";

    public MsrpnBean() {
        this.mType = Type.MSRPN;
    }

    public MsrpnBean(HashMap<String, String> msrpn) {
        super(msrpn);
        this.mType = Type.MSRPN;
        MessagePack.fillMsrpn(this, msrpn);
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    /**
     * This is the only way to change the flag from outside the class, since the field is private.
     */
    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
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

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getOcd() {
        return ocd;
    }

    public void setOcd(String ocd) {
        this.ocd = ocd;
    }

    public String getDcd() {
        return dcd;
    }

    public void setDcd(String dcd) {
        this.dcd = dcd;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public String getSic() {
        return sic;
    }

    public void setSic(String sic) {
        this.sic = sic;
    }

    /**
     * Returns the raw string with no check. Callers must treat both "" and "0" as not noble
     * themselves, because this class has no boolean helper for it.
     */
    public String getNl() {
        return nl;
    }

    @Override
    public String toString() {
        // Includes isCountDown and nl, so the log shows every field of this bean.
        return "MsrpnBean{" +
                "rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpt='" + rpt + '\'' +
                ", eid='" + eid + '\'' +
                ", suid='" + suid + '\'' +
                ", ocd='" + ocd + '\'' +
                ", dcd='" + dcd + '\'' +
                ", snk='" + snk + '\'' +
                ", sic='" + sic + '\'' +
                ", isCountDown=" + isCountDown +
                ", nl='" + nl + '\'' +
                '}';
    }

    public void setNl(String nl) {
        this.nl = nl;
    }
}
