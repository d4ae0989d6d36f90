/*
 * Holds one int "on" status flag, 0 until set.
 */
package com.dy.live.bean;

public class RoomTitleStatusBean {
    private int on;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
