/*
 * Holds an anchor's badge record parsed by fastjson, including the review status of the badge
 * name, and offers one check for whether that review passed.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BadgeAnchorInfoBean implements Serializable {

    /**
     * Status codes compared as text against bnStatus; only BADGE_STATUS_PASSED is checked inside
     * this class.
     */
    public static final String BADGE_STATUS_CHECKING = "0";
    public static final String BADGE_STATUS_PASSED = "1";
    public static final String BADGE_STATUS_REFUSED = "2";

    @JSONField(name = "owner_uid")
    private String ownerUid;
    @JSONField(name = "nn")
    private String nn;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "bn_stat")
    private String bnStatus;
    @JSONField(name = "bn")
    private String bn;

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String pOwnerUid) {
        this.ownerUid = pOwnerUid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBnStatus() {
        return bnStatus;
    }

    public void setBnStatus(String bnStatus) {
        this.bnStatus = bnStatus;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String pBn) {
        this.bn = pBn;
    }

    /**
     * Calling equals on the constant keeps this null-safe: a null, "0", "2" or any unknown status
     * returns false.
     */
    public boolean isBadgePassed() {
        return BADGE_STATUS_PASSED.equals(bnStatus);
    }

    /**
     * Labels use the JSON key names (owner_uid, bn_stat) rather than the field names, so log
     * output matches the server payload.
     */
    @Override
    public String toString() {
        return "BadgeAnchorInfoBean{" +
                "owner_uid='" + ownerUid + '\'' +
                ", nn='" + nn + '\'' +
                ", avatar='" + avatar + '\'' +
                ", bn_stat='" + bnStatus + '\'' +
                ", bn='" + bn + '\'' +
                '}';
    }
}
