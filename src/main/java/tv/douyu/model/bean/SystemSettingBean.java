/*
 * Holds parsed settings: a nested SystemSettingFrequencyBean, an int delay, and two String values
 * from sort and broadcast_img_prefix, each behind a getter and setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SystemSettingBean implements Serializable {
    @JSONField(name = "frequency")
    private SystemSettingFrequencyBean frequency;
    /**
     * delay is an int, so a payload without it leaves 0; in the same case sort, broadcastImgPrefix
     * and frequency stay null.
     */
    @JSONField(name = "delay")
    private int delay;
    @JSONField(name = "sort")
    private String sort;
    @JSONField(name = "broadcast_img_prefix")
    private String broadcastImgPrefix;

    public SystemSettingFrequencyBean getFrequency() {
        return frequency;
    }

    public void setFrequency(SystemSettingFrequencyBean frequency) {
        this.frequency = frequency;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getBroadcastImgPrefix() {
        return broadcastImgPrefix;
    }

    public void setBroadcastImgPrefix(String broadcastImgPrefix) {
        this.broadcastImgPrefix = broadcastImgPrefix;
    }
}
