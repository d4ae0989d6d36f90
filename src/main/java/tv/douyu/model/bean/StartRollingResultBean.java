/*
 * Carries a parsed response in which every field, code included, is a String bound by @JSONField
 * to a short key. Each field is reached through a plain getter and setter pair, and toString
 * prints them.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StartRollingResultBean implements Serializable {

    /**
     * code is text, not a number, so callers compare it as a String, and a missing key leaves
     * null.
     */
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "nm")
    private String nm;
    @JSONField(name = "gid")
    private String gid;
    @JSONField(name = "gn")
    private String gn;
    @JSONField(name = "gnum")
    private String gnum;
    @JSONField(name = "mm")
    private String mm;
    @JSONField(name = "lfq")
    private String lfq;
    /**
     * The key cur_tid is stored in curTid, but its accessors keep the key's spelling, getCur_tid
     * and setCur_tid.
     */
    @JSONField(name = "cur_tid")
    private String curTid;
    @JSONField(name = "tv")
    private String tv;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGnum() {
        return gnum;
    }

    public void setGnum(String gnum) {
        this.gnum = gnum;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getLfq() {
        return lfq;
    }

    public void setLfq(String lfq) {
        this.lfq = lfq;
    }

    public String getCur_tid() {
        return curTid;
    }

    public void setCur_tid(String curTid) {
        this.curTid = curTid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null', and curTid
        // appears under the key name cur_tid.
        return "StartRollingResultBean{"+"code='"+code+'\''+", msg='"+msg+'\''+", nm='"+nm+'\''+", gid='"+gid+'\''+", gn='"+gn+'\''+", gnum='"+gnum+'\''+", mm='"+mm+'\''+", lfq='"+lfq+'\''+", cur_tid='"+curTid+'\''+'}';
    }
}
