/*
 * Holds one cell of the sticker grid: its kind (stop, setting or paster), optional resource data,
 * a checked flag and a download status that the adapter turns into an icon.
 */
package com.dy.live.module.beauty.paster;

import android.support.annotation.Nullable;

import com.dy.live.bean.PasterResourceBean;

public class PasterItem {
    public static final int TYPE_STOP = 0;
    public static final int TYPE_SETTING = 1;
    public static final int TYPE_PASTER = 2;
    /**
     * Status values; a new item starts at 0, STATUS_IDLE, and unchecked, because int and boolean
     * fields default to zero and false.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOAD = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_RETRY = 3;
    private PasterResourceBean resourceBean;
    private int type;
    private boolean checked;
    private int status;

    /**
     * For stop and setting cells, which carry no resource bean.
     */
    public PasterItem(int type) {
        this.type = type;
        this.resourceBean = null;
    }

    /**
     * Always a paster item.
     */
    public PasterItem(PasterResourceBean resourceBean) {
        this.type = TYPE_PASTER;
        this.resourceBean = resourceBean;
    }

    public PasterItem(int type, PasterResourceBean res) {
        this.type = type;
        this.resourceBean = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public PasterResourceBean getResourceBean() {
        return resourceBean;
    }

    public void setResourceBean(PasterResourceBean bean) {
        this.resourceBean = bean;
    }

    @Override
    public String toString() {
        // The leading newline puts each item on its own line when a list is logged.
        return "\nPasterItem{" +
                "mPasterResourceBean=" + resourceBean +
                ", type=" + type +
                ", isChecked=" + checked +
                ", status=" + status +
                '}';
    }
}
