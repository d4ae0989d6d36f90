/*
 * Pairs a deadline with a text as strings; no date parsing happens here, so an empty or null
 * deadline passes through unchanged.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class RankUpdateMonthBean implements Serializable {

    private String deadline;
    private String text;

    public String getDeadline() {
        return deadline;
    }

    public String getText() {
        return text;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setText(String text) {
        this.text = text;
    }
}
