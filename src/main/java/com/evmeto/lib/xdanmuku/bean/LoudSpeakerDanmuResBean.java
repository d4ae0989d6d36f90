/*
 * Represents a message tagged Type.CTHNRES with pcnt, pid and result strings, each readable and
 * writable. Building it from a map runs Response's constructor, sets the tag, and then
 * MessagePack.fillLoudSpeakerDanmuRes copies the values in.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LoudSpeakerDanmuResBean extends Response implements Serializable {

    public LoudSpeakerDanmuResBean() {
        super();
        mType = Type.CTHNRES;
    }

    public LoudSpeakerDanmuResBean(HashMap<String, String> res) {
        super(res);
        mType = Type.CTHNRES;
        MessagePack.fillLoudSpeakerDanmuRes(this, res);
    }

    /**
     * Because of the "" defaults, a bean made with the no-arg constructor reports empty strings,
     * not null.
     */
    private String pcnt = "";
    private String pid = "";
    private String result = "";

    public String getPcnt() {
        return pcnt;
    }

    public void setPcnt(String pcnt) {
        this.pcnt = pcnt;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
