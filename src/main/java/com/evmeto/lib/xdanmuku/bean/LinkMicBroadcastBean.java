/*
 * Holds one link-mic broadcast message typed as Type.CPB, combining plain string fields with two
 * nested beans: a LinkMicUserInfoBean in uinfo and a LinkMicWindowInfoBean. Its only constructor
 * takes the message map, passes it to Response, sets mType, and then calls
 * MessagePack.fillLinkMicBroadcast with this bean. Because there is no no-argument constructor,
 * unlike the gift and heartbeat beans, every instance is built through that path.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 连麦广播通知
 */

public class LinkMicBroadcastBean extends Response implements Serializable {
    /**
     * All fields here, the nested beans included, start as null; isSwitchWindow is the only one
     * with an initializer.
     */
    private String type;
    private String cmd;
    private LinkMicUserInfoBean uinfo;
    private String gid;
    private String rid;
    private String cpt;
    private LinkMicWindowInfoBean linkMicWindowInfoBean;

    /**
     * 是否是切换窗口
     */
    private boolean isSwitchWindow = false;

    public LinkMicWindowInfoBean getLinkMicWindowInfoBean() {
        return linkMicWindowInfoBean;
    }

    public void setLinkMicWindowInfoBean(LinkMicWindowInfoBean linkMicWindowInfoBean) {
        this.linkMicWindowInfoBean = linkMicWindowInfoBean;
    }

    /**
     * mType is assigned before the fill call, so MessagePack.fillLinkMicBroadcast sees CPB.
     */
    public LinkMicBroadcastBean(HashMap<String, String> mData) {
        super(mData);
        this.mType = Type.CPB;
        MessagePack.fillLinkMicBroadcast(this, mData);
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public LinkMicUserInfoBean getUinfo() {
        return uinfo;
    }

    public void setUinfo(LinkMicUserInfoBean uinfo) {
        this.uinfo = uinfo;
    }

    public boolean isSwitchWindow() {
        return isSwitchWindow;
    }

    public void setSwitchWindow(boolean switchWindow) {
        isSwitchWindow = switchWindow;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and a null one prints as null;
        // isSwitchWindow is not part of the output.
        return "LinkMicBroadcastBean{" +
                "type='" + type + '\'' +
                ", cmd='" + cmd + '\'' +
                ", uinfo=" + uinfo +
                ", gid='" + gid + '\'' +
                ", rid='" + rid + '\'' +
                ", cpt='" + cpt + '\'' +
                ", linkMicWindowInfoBean=" + linkMicWindowInfoBean +
                '}';
    }
}
