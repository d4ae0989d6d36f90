/*
 * Holds an APKN message: the map constructor hands the raw fields to Response, tags the type and
 * lets MessagePack.fillLinkPkNotify copy values in. Besides two room ids with user records ai and
 * bi, it carries prid, which names one of those rooms. getPinfo finds that room's record lazily by
 * matching prid against arid and brid, then caches it in pinfo.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkNotifyBean extends Response implements Serializable {

    private String cmd;
    private String prid;
    private String arid;
    private String brid;
    private String ac;
    private String bc;
    private String pt;
    private String lt;
    private String rt;
    private LinkPkUserInfo ai;
    private LinkPkUserInfo bi;
    private LinkPkUserInfo ua;
    private LinkPkUserInfo ub;
    /**
     * Cache for the record that getPinfo picks. A value given through setPinfo takes priority,
     * because the lookup only runs while this is null.
     */
    private LinkPkUserInfo pinfo;

    public LinkPkNotifyBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.APKN;
        MessagePack.fillLinkPkNotify(this, fields);
    }

    /**
     * Leaves every field null, so getPinfo returns null until prid, a matching id and its record
     * are all set.
     */
    public LinkPkNotifyBean() {
        mType = Type.APKN;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public LinkPkUserInfo getUa() {
        return ua;
    }

    public void setUa(LinkPkUserInfo ua) {
        this.ua = ua;
    }

    public LinkPkUserInfo getUb() {
        return ub;
    }

    public void setUb(LinkPkUserInfo ub) {
        this.ub = ub;
    }


    /**
     * Resolves and caches on the first call: with prid "2", arid "1" and brid "2", pinfo becomes
     * bi. If prid is empty or matches neither id, it returns null and retries the lookup on the
     * next call. Once cached, later changes to prid, arid, brid, ai or bi are not reflected; call
     * setPinfo(null) to force a new lookup.
     */
    public LinkPkUserInfo getPinfo() {
        //根据prid获取pkinfo
        if(pinfo == null && !TextUtils.isEmpty(prid)) {
            // arid is checked first, so if both ids equal prid, ai is chosen.
            if(prid.equals(arid)) {
                pinfo = ai;
            } else if(prid.equals(brid)) {
                pinfo = bi;
            }
        }
        return pinfo;
    }

    public void setPinfo(LinkPkUserInfo pinfo) {
        this.pinfo = pinfo;
    }

    @Override
    public String toString() {
        return "LinkPkNotifyBean{" +
                "cmd='" + cmd + '\'' +
                ", prid='" + prid + '\'' +
                ", arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ua=" + ua +
                ", ub=" + ub +
                ", pinfo=" + pinfo +
                '}';
    }
}
