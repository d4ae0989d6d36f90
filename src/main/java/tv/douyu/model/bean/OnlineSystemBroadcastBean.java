/*
 * Carries display settings for a system broadcast as three integers and an image prefix string,
 * with plain accessors and a toString for logging. With no @JSONField annotations, a bean mapper
 * such as fastjson binds it by the property names its accessors imply, so renaming an accessor
 * changes the key it matches.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class OnlineSystemBroadcastBean implements Serializable {

    /**
     * The int fields default to 0, so an absent value reads the same as an explicit zero.
     */
    private int totalShowTime;
    private int totalShowCount;
    private int delayShowSecond;
    private String broadcastImgPrefix;

    public int getTotalShowTime() {
        return totalShowTime;
    }

    public void setTotalShowTime(int totalShowTime) {
        this.totalShowTime = totalShowTime;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }

    public void setTotalShowCount(int totalShowCount) {
        this.totalShowCount = totalShowCount;
    }

    public int getDelayShowSecond() {
        return delayShowSecond;
    }

    public void setDelayShowSecond(int delayShowSecond) {
        this.delayShowSecond = delayShowSecond;
    }

    public String getBroadcastImgPrefix() {
        return broadcastImgPrefix;
    }

    public void setBroadcastImgPrefix(String broadcastImgPrefix) {
        this.broadcastImgPrefix = broadcastImgPrefix;
    }

    /**
     * Only the prefix is quoted; the three numbers print bare, and a null prefix prints as 'null'.
     */
    @Override
    public String toString() {
        return "OnlineSystemBroadcastBean{" +
                "totalShowTime=" + totalShowTime +
                ", totalShowCount=" + totalShowCount +
                ", delayShowSecond=" + delayShowSecond +
                ", broadcastImgPrefix='" + broadcastImgPrefix + '\'' +
                '}';
    }
}
