/*
 * Holds four string fields for a message tagged Type.CDCP. The map constructor passes the map to
 * Response, sets the type, then gives itself and the map to MessagePack.fillColorDanmu. The
 * no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ColorDanmuBean extends Response implements Serializable {
    /**
     * Unlike ChatResBean, these fields have no initial value, so each getter returns null until a
     * setter or fillColorDanmu assigns it.
     */
    private String pid;
    private String cnt;
    private String hpid;
    private String hcnt;

    public ColorDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CDCP;
        MessagePack.fillColorDanmu(this, map);
    }

    public ColorDanmuBean() {
        mType = Type.CDCP;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }

    public String getHcnt() {
        return hcnt;
    }

    public void setHcnt(String hcnt) {
        this.hcnt = hcnt;
    }

    @Override
    public String toString() {
        return "ColorDanmuBean{" +
                "pid='" + pid + '\'' +
                ", cnt='" + cnt + '\'' +
                ", hpid='" + hpid + '\'' +
                ", hcnt='" + hcnt + '\'' +
                '}';
    }
}
