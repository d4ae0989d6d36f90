/*
 * Pairs a count with a time, both kept as Strings exactly as received, so callers must parse them
 * before doing any arithmetic.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class SystemSettingFrequencyBean implements Serializable {

    private String count;
    private String time;

    public String getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
