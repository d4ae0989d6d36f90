/*
 * Describes one fan-danmaku colour option as three strings: a colour value, an unlock state and a
 * noble level. It is a plain Serializable, not a Response, and FansDanmuConfigBean holds a list of
 * these.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class FansDanmuColorBean implements Serializable {

    /**
     * These are public static but not final, so any code can reassign them and change what
     * isLocked compares against.
     */
    public static String LOCKED = "0";
    public static String UNLOCKED = "1";
    /**
     * 色值
     */
    private String col = "";
    /**
     * 解锁状态 0 已锁 1 已解锁
     */
    private String ul = "";
    /**
     * 贵族等级
     */
    private String ubl = "";

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public String getUbl() {
        return ubl;
    }

    public void setUbl(String ubl) {
        this.ubl = ubl;
    }

    /**
     * True only when ul equals LOCKED. The empty ul of a new bean, or any other value, reads as
     * not locked.
     */
    public boolean isLocked()
    {
        return LOCKED.equals(ul);
    }

    @Override
    public String toString() {
        return "FansDanmuColorBean{" +
                "col='" + col + '\'' +
                "ul='" + ul + '\'' +
                "ubl='" + ubl + '\'' +
                '}';
    }
}
