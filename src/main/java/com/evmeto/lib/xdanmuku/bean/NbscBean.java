package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * One entry of the "nbsc" light list in a member info reply: an (anchor) and bc (light count).
 */
public class NbscBean implements Serializable {

    private String an;
    private String bc;

    public NbscBean(String an, String bc) {
        this.an = an;
        this.bc = bc;
    }

    public String getBc() {
        return bc;
    }
}
