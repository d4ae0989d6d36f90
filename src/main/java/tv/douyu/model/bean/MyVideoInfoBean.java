/*
 * Holds five counters from JSON as text; three getters substitute "0" for a missing value, while
 * the other two return exactly what was parsed.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MyVideoInfoBean implements Serializable {

    @JSONField(name = "view_num")
    private String playedNum;
    @JSONField(name = "follow_num")
    private String subscribedNum;
    @JSONField(name = "share_num")
    private String sharedNum;
    @JSONField(name = "release_num")
    private String releasedNum;
    @JSONField(name = "contribute_num")
    private String contributedNum;

    public String getPlayedNum() {
        // TextUtils.isEmpty is true for null and for "", so a reply without view_num yields "0";
        // the default is written back into the field, so later reads and serialization see "0"
        // too.
        if (TextUtils.isEmpty(playedNum)) {
            playedNum = "0";
        }
        return playedNum;
    }

    public void setPlayedNum(String playedNum) {
        this.playedNum = playedNum;
    }

    public String getSubscribedNum() {
        if (TextUtils.isEmpty(subscribedNum)) {
            subscribedNum = "0";
        }
        return subscribedNum;
    }

    public void setSubscribedNum(String subscribedNum) {
        this.subscribedNum = subscribedNum;
    }

    public String getSharedNum() {
        if (TextUtils.isEmpty(sharedNum)) {
            sharedNum = "0";
        }
        return sharedNum;
    }

    public void setSharedNum(String sharedNum) {
        this.sharedNum = sharedNum;
    }

    /**
     * Unlike the three getters above, this one and getContributedNum apply no default and can
     * return null.
     */
    public String getReleasedNum() {
        return releasedNum;
    }

    public void setReleasedNum(String releasedNum) {
        this.releasedNum = releasedNum;
    }

    public String getContributedNum() {
        return contributedNum;
    }

    public void setContributedNum(String contributedNum) {
        this.contributedNum = contributedNum;
    }
}
