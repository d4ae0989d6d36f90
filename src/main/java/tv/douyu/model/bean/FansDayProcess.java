/*
 * Holds five strings parsed from JSON (pct, giftcount, gifttotal, force and activity_id) with no
 * numeric parsing, so any arithmetic on the counts needs conversion by the caller.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FansDayProcess implements Serializable {

    @JSONField(name = "pct")
    private String pct;
    /**
     * The lowercase keys giftcount and gifttotal map to the camelCase fields giftCount and
     * giftTotal through their JSONField names.
     */
    @JSONField(name = "giftcount")
    private String giftCount;
    @JSONField(name = "gifttotal")
    private String giftTotal;
    @JSONField(name = "force")
    private String force;
    @JSONField(name = "activity_id")
    private String activityId;

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
