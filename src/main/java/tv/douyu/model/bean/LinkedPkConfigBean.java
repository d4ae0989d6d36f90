/*
 * Serializable configuration parsed by fastjson from short JSON keys into string fields and a
 * white list of PkWhiteListBean. Values are kept as raw strings, and the accessors only read and
 * write them.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LinkedPkConfigBean implements Serializable {
    @JSONField(name = "cl")
    private String cl;

    @JSONField(name = "lmt")
    private String lmt;

    @JSONField(name = "cnt")
    private String cnt;

    @JSONField(name = "ol")
    private String ol;

    /**
     * The JSON key rid is exposed under the longer name roomId.
     */
    @JSONField(name = "rid")
    private String roomId;

    /**
     * Filled from key wl and stays null when the key is absent; the getter returns the stored list
     * itself.
     */
    @JSONField(name = "wl")
    private List<PkWhiteListBean> whiteList;

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getLmt() {
        return lmt;
    }

    public void setLmt(String lmt) {
        this.lmt = lmt;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<PkWhiteListBean> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<PkWhiteListBean> whiteList) {
        this.whiteList = whiteList;
    }
}
