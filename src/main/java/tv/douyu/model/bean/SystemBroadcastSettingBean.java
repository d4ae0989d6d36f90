package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Plain local state with no JSON mapping and no Serializable; time and count both start at 0.
 */
public class SystemBroadcastSettingBean {
    private long time;
    private int currentShowCount;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCurrentShowCount() {
        return currentShowCount;
    }

    public void setCurrentShowCount(int currentShowCount) {
        this.currentShowCount = currentShowCount;
    }

    @Override
    public String toString() {
        // The text opens with a stray ", " before time.
        return "SystemBroadcastSettingBean{"+", time="+time+", currentShowCount="+currentShowCount+'}';
    }

    /** Time the system broadcast was last shown (seconds). */
    public long getLastShowTime() {
        return time;
    }

    /** How often it has been shown in the current period. */
    public int getShowCount() {
        return currentShowCount;
    }
}
