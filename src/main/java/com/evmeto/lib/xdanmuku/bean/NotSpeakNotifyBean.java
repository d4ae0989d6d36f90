/*
 * Represents a mute notification tagged Type.PNOTIFY. It holds the event type, mute flag, expiry
 * and an attached PlayerBean, filled from the map by MessagePack.fillNotSpeakNotify. canNotSpeak
 * turns the ismute string into a boolean.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户被禁言后的提醒
 * Socket解析对象
 */
public class NotSpeakNotifyBean extends Response implements Serializable {
    /**
     * These are int codes 0 and 1, while ismute holds the strings "0" and "1". Comparing the two
     * needs a conversion.
     */
    public final static int STATUS_SPEAK = 0;
    public final static int STATUS_DO_NOT_SPEAK = 1;
    /*
            ptype:事件类型
            ismute:是否被禁言(0为否，1为是)
            expire:禁言结束时间
    */
    private PlayerBean playerBean;
    /**
     * There are no defaults, so these strings and playerBean stay null until they are filled or
     * set.
     */
    private String
            ptype,
            ismute,
            expire;

    public NotSpeakNotifyBean(HashMap<String, String> pnotify) {
        super(pnotify);
        this.mType = Type.PNOTIFY;
        MessagePack.fillNotSpeakNotify(this, pnotify);
    }

    public NotSpeakNotifyBean() {
        this.mType = Type.PNOTIFY;
    }


    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getIsmute() {
        return ismute;
    }

    public void setIsmute(String ismute) {
        this.ismute = ismute;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public boolean canNotSpeak() {
        // TextUtils.equals handles null without throwing. Only the exact string "1" yields true;
        // null, "0", " 1" and "01" all yield false.
        return TextUtils.equals("1", ismute);
    }
}
