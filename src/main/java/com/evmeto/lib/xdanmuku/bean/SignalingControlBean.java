/*
 * Describes one signaling control command for co-streaming windows. Unlike the other beans it does
 * not extend Response and is not filled from a map: both constructors are private, so instances
 * come only from Builder.build. The bean exposes getters only and no setters. build always turns
 * the window info into a five-element array whose last slot holds the window role.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;
import java.util.Arrays;

public class SignalingControlBean implements Serializable {
    /**
     * 连麦的返回小窗口类型常量
     */
    public static final int BACK = 0;
    /**
     * 连麦的彻底离开小窗口类型常量
     */
    public static final int LEAVE = 1;

    /**
     * Set once through the private constructor; the class has no setters, so values change only if
     * callers modify the returned arrays.
     */
    private int cmdType;
    private int uid;
    private String[] culist;
    private int dtype;
    private int versionCode;
    private int linkType;
    /**
     * After build it always has length 5: four values copied from the builder input, or zeros,
     * followed by windowExtra.
     */
    private int[] windowInfo;
    // 0:返回界面连麦,1:彻底离开连麦
    private int is_leave;

    /**
     * Unused by the builder, and private, so no outside code can create a bean without going
     * through Builder.
     */
    private SignalingControlBean() {

    }

    private SignalingControlBean(int cmdType, int uid, String[] culist, int dtype, int versionCode, int linkType, int[] windowInfo, int is_leave) {
        this.cmdType = cmdType;
        this.uid = uid;
        // Arrays are stored as given, without a copy, so later changes to the caller's array show
        // through getCulist.
        this.culist = culist;
        this.dtype = dtype;
        this.versionCode = versionCode;
        this.linkType = linkType;
        this.windowInfo = windowInfo;
        this.is_leave = is_leave;
    }

    public int getCmdType() {
        return cmdType;
    }


    public int getUid() {
        return uid;
    }


    /**
     * Returns the stored array itself, so a caller that modifies it changes this bean.
     */
    public String[] getCulist() {
        return culist;
    }


    public int getDtype() {
        return dtype;
    }


    public int getVersionCode() {
        return versionCode;
    }


    public int getLinkType() {
        return linkType;
    }


    public int[] getWindowInfo() {
        return windowInfo;
    }


    public int getIs_leave() {
        return is_leave;
    }

    @Override
    public String toString() {
        // Leaves out is_leave, so two beans that differ only in that flag print the same text.
        return "SignalingControlBean{" +
                "cmdType=" + cmdType +
                ", uid=" + uid +
                ", culist=" + Arrays.toString(culist) +
                ", dtype=" + dtype +
                ", versionCode=" + versionCode +
                ", linkType=" + linkType +
                ", windowInfo=" + Arrays.toString(windowInfo) +
                '}';
    }

    public static class Builder {
        private int cmdType = 0;
        private int uid = 0;
        private String[] culist = null;
        private int dtype = 0;
        private int versionCode = 0;
        /**
         * No explicit default, so linkType and isLeave start at 0, as the int fields do.
         */
        private int linkType;
        private int[] windowInfo;
        private int isLeave;
        private int windowExtra = 0; //0:主播; 1: 本地观众; 2: 远端观众

        /**
         * cmdType is the only value the constructor requires; every other value is optional and
         * keeps its default.
         */
        public Builder(int cmdType) {
            this.cmdType = cmdType;
        }


        public Builder setUid(int uid) {
            this.uid = uid;
            return this;
        }


        public Builder setCulist(String[] culist) {
            this.culist = culist;
            return this;
        }


        public Builder setCmdType(int cmdType) {
            this.cmdType = cmdType;
            return this;
        }


        public Builder setDtype(int dtype) {
            this.dtype = dtype;
            return this;
        }


        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }


        public Builder setLinkType(int linkType) {
            this.linkType = linkType;
            return this;
        }


        public Builder setWindowInfo(int[] windowInfo) {
            this.windowInfo = windowInfo;
            return this;
        }

        // 0:返回界面连麦,1:彻底离开连麦
        public Builder setIsLeave(int isLeave) {
            this.isLeave = isLeave;
            return this;
        }

        //0:主播; 1: 本地观众; 2: 远端观众
        public Builder setWindowExtra(int windowExtra) {
            this.windowExtra = windowExtra;
            return this;
        }

        public SignalingControlBean build() {
            // 取窗口信息前四项并追加 windowExtra；缺失或不足时用 0 填充
            try {
                // For input {10, 20, 300, 400} with windowExtra 1 this gives {10, 20, 300, 400,
                // 1}, and anything past index 3 is dropped.
                windowInfo = new int[]{windowInfo[0], windowInfo[1], windowInfo[2], windowInfo[3], windowExtra};
            } catch (Exception e) {
                // Reached when windowInfo is null (NullPointerException) or has fewer than four
                // items (ArrayIndexOutOfBoundsException): {1, 2} with windowExtra 2 gives {0, 0,
                // 0, 0, 2}, so partial input is discarded rather than padded.
                windowInfo = new int[]{0, 0, 0, 0, windowExtra};
            }
            // The builder keeps the rebuilt five-element array, so a second build call takes its
            // first four items again and appends the current windowExtra.
            return new SignalingControlBean(cmdType, uid, culist, dtype, versionCode, linkType, windowInfo, isLeave);
        }
    }
}
