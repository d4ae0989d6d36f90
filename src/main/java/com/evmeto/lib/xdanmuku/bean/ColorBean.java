/*
 * Carries a colour code col and a free value as plain strings; both start null, and nothing here
 * checks or converts them.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class ColorBean implements Serializable {
    private String col;
    private String free;

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }


}
