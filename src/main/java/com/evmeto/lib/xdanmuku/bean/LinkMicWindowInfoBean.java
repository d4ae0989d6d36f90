/*
 * Plain serializable holder of five strings, h, swt, w, x and y, each with a getter and a setter.
 * Unlike the Response beans it has no map constructor and no type tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class LinkMicWindowInfoBean implements Serializable {

    /**
     * There are no initializers, so every field is null until its setter is called.
     */
    private String h;
    private String swt;
    private String w;
    private String x;
    private String y;

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getSwt() {
        return swt;
    }

    public void setSwt(String swt) {
        this.swt = swt;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
