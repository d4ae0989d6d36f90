/*
 * Holds the timing and state of an entry point: warm, start, end and hide times, a double_relate
 * value and a nested FansDayProcess. Every time is a String, so comparing any of them with the
 * clock needs parsing first.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeFansDayEntra implements Serializable {

    /**
     * Kept as raw text from double_relate.
     */
    @JSONField(name = "double_relate")
    private String doubleRelate;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "hide_time")
    private String hideTime;
    /**
     * The nested object mapped from the process key; null when the response omits it, so check it
     * before reading.
     */
    private FansDayProcess process;
    @JSONField(name = "start_time")
    private String startTime;
    @JSONField(name = "warm_time")
    private String warmTime;

    public String getDoubleRelate() {
        return doubleRelate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHideTime() {
        return hideTime;
    }

    public FansDayProcess getProcess() {
        return process;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWarmTime() {
        return warmTime;
    }

    public void setDoubleRelate(String doubleRelate) {
        this.doubleRelate = doubleRelate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHideTime(String hideTime) {
        this.hideTime = hideTime;
    }

    public void setProcess(FansDayProcess process) {
        this.process = process;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWarmTime(String warmTime) {
        this.warmTime = warmTime;
    }
}
