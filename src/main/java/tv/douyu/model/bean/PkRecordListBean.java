/*
 * Holds one PK record as strings, each side described by the same set of fields: owner id, room
 * id, value, big-fan uid and value, and anchor and fan nicknames and avatars. fastjson fills the
 * fields through @JSONField names, where keys ending in 1 land on the plain-named fields and keys
 * ending in 2 land on the fields ending in Acp. Start time, end time and result are shared by both
 * sides. Accessors store and return fields with no conversion, so numbers and times stay strings
 * that callers must parse.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PkRecordListBean implements Serializable {

    /**
     * The key says own_id1 while the accessors say OwnUid; trace a value by its JSON key, not by
     * its getter name.
     */
    @JSONField(name = "own_id1")
    private String ownUid;
    @JSONField(name = "room_id1")
    private String roomId;
    @JSONField(name = "value1")
    private String value;
    /**
     * Every key ending in 2 fills the field of the same role with the Acp suffix, e.g. value2 goes
     * to valueAcp and is read by getValueAcp.
     */
    @JSONField(name = "own_id2")
    private String ownUidAcp;
    @JSONField(name = "room_id2")
    private String roomIdAcp;
    @JSONField(name = "value2")
    private String valueAcp;

    /**
     * Big-fan pairs follow the same numbering: big_fan_uid1 and big_fan_value1 fill the plain
     * fields, the keys ending in 2 fill the Acp fields.
     */
    @JSONField(name = "big_fan_uid1")
    private String bigFanUid;
    @JSONField(name = "big_fan_value1")
    private String bigFanValue;
    @JSONField(name = "big_fan_uid2")
    private String bigFanUidAcp;
    @JSONField(name = "big_fan_value2")
    private String bigFanValueAcp;

    /**
     * These three keys carry no side number and describe the record as a whole; pk_result is kept
     * as the raw string the JSON sent.
     */
    @JSONField(name = "pk_start_time")
    private String pkStartTime;
    @JSONField(name = "pk_end_time")
    private String pkEndTime;
    @JSONField(name = "pk_result")
    private String pkResult;

    /**
     * Profile fields are declared in the order anchor1, fans1, fans2, anchor2, but each binds by
     * its own key, so declaration order has no effect on parsing.
     */
    @JSONField(name = "anchor1_nickname")
    private String anchorNickName;
    @JSONField(name = "anchor1_avatar")
    private String anchorAvatar;
    @JSONField(name = "fans1_nickname")
    private String fansNickName;
    @JSONField(name = "fans1_avatar")
    private String fansAvatar;
    @JSONField(name = "fans2_nickname")
    private String fansNickNameAcp;
    @JSONField(name = "fans2_avatar")
    private String fansAvatarAcp;
    @JSONField(name = "anchor2_nickname")
    private String anchorNickNameAcp;
    @JSONField(name = "anchor2_avatar")
    private String anchorAvatarAcp;


    /**
     * None of the accessors below checks for null, so an absent key yields null from its getter.
     */
    public String getOwnUid() {
        return ownUid;
    }

    public void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBigFanUid() {
        return bigFanUid;
    }

    public void setBigFanUid(String bigFanUid) {
        this.bigFanUid = bigFanUid;
    }

    public String getBigFanValue() {
        return bigFanValue;
    }

    public void setBigFanValue(String bigFanValue) {
        this.bigFanValue = bigFanValue;
    }

    public String getOwnUidAcp() {
        return ownUidAcp;
    }

    public void setOwnUidAcp(String ownUidAcp) {
        this.ownUidAcp = ownUidAcp;
    }

    public String getRoomIdAcp() {
        return roomIdAcp;
    }

    public void setRoomIdAcp(String roomIdAcp) {
        this.roomIdAcp = roomIdAcp;
    }

    public String getValueAcp() {
        return valueAcp;
    }

    public void setValueAcp(String valueAcp) {
        this.valueAcp = valueAcp;
    }

    public String getBigFanUidAcp() {
        return bigFanUidAcp;
    }

    public void setBigFanUidAcp(String bigFanUidAcp) {
        this.bigFanUidAcp = bigFanUidAcp;
    }

    public String getBigFanValueAcp() {
        return bigFanValueAcp;
    }

    public void setBigFanValueAcp(String bigFanValueAcp) {
        this.bigFanValueAcp = bigFanValueAcp;
    }

    public String getPkStartTime() {
        return pkStartTime;
    }

    public void setPkStartTime(String pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public String getPkEndTime() {
        return pkEndTime;
    }

    public void setPkEndTime(String pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public String getPkResult() {
        return pkResult;
    }

    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getFansNickName() {
        return fansNickName;
    }

    public void setFansNickName(String fansNickName) {
        this.fansNickName = fansNickName;
    }

    public String getFansAvatar() {
        return fansAvatar;
    }

    public void setFansAvatar(String fansAvatar) {
        this.fansAvatar = fansAvatar;
    }

    public String getFansNickNameAcp() {
        return fansNickNameAcp;
    }

    public void setFansNickNameAcp(String fansNickNameAcp) {
        this.fansNickNameAcp = fansNickNameAcp;
    }

    public String getFansAvatarAcp() {
        return fansAvatarAcp;
    }

    public void setFansAvatarAcp(String fansAvatarAcp) {
        this.fansAvatarAcp = fansAvatarAcp;
    }

    public String getAnchorNickNameAcp() {
        return anchorNickNameAcp;
    }

    public void setAnchorNickNameAcp(String anchorNickNameAcp) {
        this.anchorNickNameAcp = anchorNickNameAcp;
    }

    public String getAnchorAvatarAcp() {
        return anchorAvatarAcp;
    }

    public void setAnchorAvatarAcp(String anchorAvatarAcp) {
        this.anchorAvatarAcp = anchorAvatarAcp;
    }
}
