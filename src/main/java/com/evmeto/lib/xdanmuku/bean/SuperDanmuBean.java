/*
 * Models a message tagged Type.SSD as eight string fields, all "" until set. When it is built from
 * a map, Response processes the map first, then the tag is fixed, and then
 * MessagePack.fillSuperDanmu writes each value through its setter. The fields clitp, content,
 * jmptp, trid and url have getters, while gid, rid and sdid have setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SuperDanmuBean extends Response implements Serializable {

    public SuperDanmuBean() {
        super();
        mType = Type.SSD;
    }

    /**
     * Field initializers run between super(res) and the tag assignment, so fillSuperDanmu always
     * writes over the empty defaults and is never overwritten by them.
     */
    public SuperDanmuBean(HashMap<String, String> res) {
        super(res);
        mType = Type.SSD;
        MessagePack.fillSuperDanmu(this, res);
    }

    private String clitp = "";
    private String content = "";
    private String gid = "";
    private String jmptp = "";
    private String rid = "";
    private String sdid = "";
    private String trid = "";
    private String url = "";

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
