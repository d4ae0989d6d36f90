/*
 * Serializable analytics record whose setters return the instance for chaining, except setRpc and
 * setDur. newInstace builds one from an "ac|pc" or "ac|pc|type" string. It derives the project
 * code from the page code and, for studio pages, the record id from PointManager's session tag.
 * Fields that are never set keep the defaults declared here.
 */
package com.evmeto.dot;

import java.io.Serializable;

public class Dot implements Serializable {

    private String pt;            //码流客户端类型
    private String rid;
    /**
     * Client type, project and source-page code start with fixed values, but newInstace always
     * overwrites pro from the page code.
     */
    private String ct = "android_wzry";    //客户端类型
    private String pro = "host_site";          //统计项目
    private String rpc = "";            //来源页面统计码
    private String av;            //版本号
    private String ac;            //操作码
    private String pc;            //页面统计码
    private String dur = "0";        //停留时间
    private String oct;            //操作类型
    private String net;            //网络环境
    private String up;          //UP主uid
    private String e;            //操作相关附件
    private String d;
    private String type = "";
    private String i;

    /**
     * split takes a regex, so the bar is escaped, and trailing empty pieces are dropped, so "a|b|"
     * counts as two items. "click|page_video" gives ac "click", pc "page_video", pro "video" and a
     * null rid. Any other item count returns null.
     */
    public static Dot newInstace(String dotInfo) {
        String[] items = dotInfo.split("\\|");
        if (items.length == 2) {
            return new Dot()
                    .setAc(items[0])
                    .setPc(items[1])
                    .setPro(getProCode(items[1]))
                    .setRid(getId(items[1]));
        } else if (items.length == 3) {
            return new Dot()
                    .setType(items[2])
                    .setAc(items[0])
                    .setPc(items[1])
                    .setPro(getProCode(items[1]))
                    .setRid(getId(items[1]));
        } else {
            return null;
        }
    }

    /**
     * The listed video-related page codes map to "video"; every other code, including null, falls
     * back to "host_site".
     */
    private static String getProCode(String pageCode) {
        if ("page_video".equals(pageCode)
                || "page_vrecord".equals(pageCode)
                || "page_studio_v".equals(pageCode)
                || "page_vrecord_pre".equals(pageCode)
                || "page_vrecord".equals(pageCode)
                || "page_vhome".equals(pageCode)
                || "page_topic".equals(pageCode)
                || "com_module_video".equals(pageCode)
                || "page_author".equals(pageCode)) {
            return "video";
        } else {
            return "host_site";
        }
    }

    /**
     * Only the three studio page codes get a record id; all other pages get null.
     */
    private static String getId(String pageCode) {
        if ("page_studio_v".equals(pageCode)
                || "page_studio_l".equals(pageCode)
                || "page_studio_p".equals(pageCode)) {
            return PointManager.getInstance().getSessionTag();
        }
        return null;
    }

    public String getI() {
        return i;
    }

    public Dot setI(String i) {
        this.i = i;
        return this;
    }

    public String getD() {
        return d;
    }

    public Dot setD(String d) {
        this.d = d;
        return this;
    }

    public String getRid() {
        return rid;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public String getCt() {
        return ct;
    }

    public Dot setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public String getPro() {
        return pro;
    }

    public Dot setPro(String pro) {
        this.pro = pro;
        return this;
    }

    public String getAv() {
        return av;
    }

    public Dot setAv(String av) {
        this.av = av;
        return this;
    }

    /**
     * A null action code reads back as an empty string; getPc does the same for the page code.
     */
    public String getAc() {
        return ac == null ? "" : ac;
    }

    public Dot setAc(String ac) {
        this.ac = ac;
        return this;
    }

    public String getPc() {
        return pc == null ? "" : pc;
    }

    public Dot setPc(String pc) {
        this.pc = pc;
        return this;
    }

    public String getPt() {
        return pt;
    }

    public Dot setPt(String pt) {
        this.pt = pt;
        return this;
    }

    public String getOct() {
        return oct;
    }

    public Dot setOct(String oct) {
        this.oct = oct;
        return this;
    }

    public String getNet() {
        return net;
    }

    public Dot setNet(String net) {
        this.net = net;
        return this;
    }

    public String getUp() {
        return up;
    }

    public Dot setUp(String up) {
        this.up = up;
        return this;
    }

    public String getE() {
        return e;
    }

    public Dot setE(String e) {
        this.e = e;
        return this;
    }

    public String getRpc() {
        return rpc;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setRpc(String rpc) {
        this.rpc = rpc;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getType() {
        return this.type;
    }

    public Dot setType(String type) {
        this.type = type;
        return this;
    }

}
