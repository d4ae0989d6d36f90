/*
 * Carries a schedule and reminder setting that fastjson fills from JSON, with plain getters and
 * setters and no logic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LivePartnerInfoBean implements Serializable {

    @JSONField(name = "switch")
    public int mSwitch; //开播（配置平台上扶持所开）：1；没开播：0

    @Override
    public String toString() {
        // Wraps the numeric values in quotes as well, so for example a day of 2 prints as day='2'.
        return "LivePartnerInfoBean{" +
                "switch='" + mSwitch + '\'' +
                ", startTime='" + startTime + '\'' +
                ", day='" + day + '\'' +
                ", remindTime='" + remindTime + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }

    @JSONField(name = "starttime")
    public int startTime;    //开播时间

    @JSONField(name = "day")
    public int day;    //day=1为当日直播；day=2为明日直播

    @JSONField(name = "remindtime")
    public int remindTime; //提醒：1；无提醒：0

    @JSONField(name = "url")
    public String appUrl; //app可以跳的链接分类页

    public int getmSwitch() {
        return mSwitch;
    }

    public void setmSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
