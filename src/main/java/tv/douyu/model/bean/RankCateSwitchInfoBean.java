/*
 * Holds a cid1 string plus start and end times as ints from start_time and end_time. Nothing here
 * checks that startTime comes before endTime, and both are 0 when never set.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RankCateSwitchInfoBean implements Serializable {

    private String cid1;
    @JSONField(name = "end_time")
    private int endTime;
    @JSONField(name = "start_time")
    private int startTime;

    public String getCid1() {
        return cid1;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
