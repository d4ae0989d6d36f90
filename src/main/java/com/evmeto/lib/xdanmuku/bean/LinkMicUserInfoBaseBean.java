/*
 * Holds one user entry with uid, nn, icon and lv text plus an isChecked flag that starts false, as
 * a plain Serializable bean that does not extend Response and has no message type.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class LinkMicUserInfoBaseBean implements Serializable {

    private String uid;
    private String nn;
    private String icon;
    private String lv;
    private boolean isChecked = false;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A null nn is replaced with "" and kept, so after the first call the field itself is empty
     * text and toString shows nn='' instead of nn='null'.
     */
    public String getNn() {
        if (nn == null) {
            nn = "";
        }
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "LinkMicUserInfoBaseBean{" +
                "uid='" + uid + '\'' +
                ", nn='" + nn + '\'' +
                ", icon='" + icon + '\'' +
                ", lv='" + lv + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
