/*
 * Holds an app id, an end time and a remaining show count, each read from its snake_case key and
 * kept as a String, so the time and count must be parsed before any arithmetic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BizSuptLastShowCountBean implements Serializable {

    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "last_show_count")
    private String lastShowCount;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLastShowCount() {
        return lastShowCount;
    }

    public void setLastShowCount(String lastShowCount) {
        this.lastShowCount = lastShowCount;
    }
}
