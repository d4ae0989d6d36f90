/*
 * Adds two string slots, primary and secondary, to Response for subclasses to share. Both start
 * empty, and because they are protected, subclasses can also write them directly without going
 * through the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

public class BaseBean extends Response{
    protected String primary = "";
    protected String secondary = "";
    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
