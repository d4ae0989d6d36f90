/*
 * Response of type BC_BUY_DESERVE that carries a purchase broadcast: count, name, hit count, two
 * level strings, ids and a UserInfoBean. MessagePack.fillDeserve fills it from the map. cnt,
 * groupID and roomID have setters only, and deserveName has a getter only, so here it stays "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DeserveBean extends Response implements Serializable {

    public DeserveBean() {
        super();
        mType = Type.BC_BUY_DESERVE;
    }

    public DeserveBean(HashMap<String, String> res) {
        super(res);
        mType = Type.BC_BUY_DESERVE;
        MessagePack.fillDeserve(this, res);
    }

    private String cnt = "";
    private String deserveName = "";
    private String groupID = "";
    private String hits = "";
    /**
     * lev and level are two independent fields with their own accessors. Setting one does not
     * change the other.
     */
    private String lev = "";
    private String level = "";
    private String roomID = "";
    private String uid = "";
    /**
     * userInfo starts as null, unlike the string fields.
     */
    private UserInfoBean userInfo;

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getDeserveName() {
        return deserveName;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
