/*
 * Plain holder of four int settings and a url string, each read and written only through its own
 * accessor.
 */
package tv.douyu.nf.core.bean;

import com.google.gson.annotations.SerializedName;

public class LiveRemindBean {

    private int starttime;
    private int day;
    /**
     * "switch" is a Java keyword, so the field is named switchX and Gson's SerializedName maps it
     * to the JSON key "switch"; the field may be renamed freely as long as this annotation stays.
     */
    @SerializedName("switch")
    private int switchX;
    private int remindtime;
    private String url;

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getRemindtime() {
        return remindtime;
    }

    public void setRemindtime(int remindtime) {
        this.remindtime = remindtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }
}
