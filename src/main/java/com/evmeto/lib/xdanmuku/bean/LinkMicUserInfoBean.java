/*
 * Holds the per-user fields a mic-link user adds to LinkMicUserInfoBaseBean: a video position, a
 * stream version and a network-leave flag. All three are raw strings, with no parsing or checks.
 */
package com.evmeto.lib.xdanmuku.bean;

public class LinkMicUserInfoBean extends LinkMicUserInfoBaseBean{

    /**
     * 视频位置
     */
    private String cpt;

    /**
     * 音视频流 版本号
     */
    private String ver;

    /**
     * 是否断网状态
     */
    private String is_leave;

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getIs_leave() {
        return is_leave;
    }

    public void setIs_leave(String is_leave) {
        this.is_leave = is_leave;
    }

    @Override
    public String toString() {
        // Prints this class's three fields first, then appends the base class's own toString
        // output after the closing brace.
        return "LinkMicUserInfoBean{" +
                "ver='" + ver + '\'' +
                ", cpt='" + cpt + '\'' +
                ", is_leave='" + is_leave + '\'' +
                "} " + super.toString();
    }
}
