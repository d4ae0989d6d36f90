/*
 * Holds one past message: its content, a color, a uid and a time_line value, all kept as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HistoryDanmuBean implements Serializable {

    private String color;
    private String content;
    /**
     * Read from time_line; because it is a string, it must be parsed before messages can be
     * ordered by time.
     */
    @JSONField(name = "time_line")
    private String timeLine;
    private String uid;

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
