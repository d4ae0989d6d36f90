/*
 * An outgoing PK command made of three ints: a command id, a PK room number and a popup-close
 * flag. The private constructor forces creation through Builder, though the public setters still
 * allow later changes.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class LinkPkCommandBean implements Serializable{

    private int cmd; // 指令ID
    private int prid; // pk房间号
    private int dis; // 关闭弹窗 0超时关闭弹窗 1手动关闭弹窗

    /**
     * Private so that only Builder creates instances; all three ints start at 0.
     */
    private LinkPkCommandBean() {};

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getCmd() {
        return cmd;
    }

    public int getPrid() {
        return prid;
    }

    public int getDis() {
        return dis;
    }

    @Override
    public String toString() {
        return "LinkPkCommandBean{" +
                "cmd=" + cmd +
                ", prid=" + prid +
                ", dis=" + dis +
                '}';
    }

    /**
     * Only cmd is required. prid and dis stay 0 when not set, which for dis is the timeout-close
     * case in the field comment.
     */
    public static class Builder {
        private int cmd; // 指令ID
        private int prid; // pk房间号
        private int dis; // 关闭弹窗 0超时关闭弹窗 1手动关闭弹窗

        public Builder(int cmd) {
           this.cmd = cmd;
        }

        public Builder prid(int prid) {
            this.prid = prid;
            return this;
        }

        public Builder dis(int dis) {
            this.dis = dis;
            return this;
        }

        /**
         * Alias of prid(int) that returns the same builder for chaining.
         */
        public Builder setPrid(int prid) {
            return prid(prid);
        }

        /**
         * Despite its name, this sets dis and nothing else.
         */
        public Builder setValue(int dis) {
            return dis(dis);
        }

        /**
         * Copies the current values into a new bean on each call, so one builder can produce
         * several independent beans.
         */
        public LinkPkCommandBean build() {
            LinkPkCommandBean bean = new LinkPkCommandBean();
            bean.cmd = cmd;
            bean.prid = prid;
            bean.dis = dis;
            return bean;
        }
    }

}
