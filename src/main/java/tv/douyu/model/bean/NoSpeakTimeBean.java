/*
 * Accepts a mute duration and its label under either of two key pairs and exposes one value for
 * each. The getters return seconds and title when they are set, and otherwise time_seconds and
 * time_text.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NoSpeakTimeBean {

    private String seconds;
    private String title;

    public String getSeconds() {
        // If only time_seconds arrives, say "600", then seconds is null and this returns "600". A
        // non-null seconds wins even when it is empty.
        return seconds != null ? seconds : timeSeconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getTitle() {
        return title != null ? title : timeText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NoSpeakTimeBean{" +
                "seconds='" + seconds + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @JSONField(name = "time_seconds")
    private String timeSeconds;
    @JSONField(name = "time_text")
    private String timeText;

    public void setTimeSeconds(String timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
