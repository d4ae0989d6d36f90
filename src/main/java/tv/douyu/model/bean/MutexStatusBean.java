/*
 * Holds a status string and two info strings read from the JSON keys status, start_info and
 * close_info, with getters and a toString for logging.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MutexStatusBean implements Serializable {
    @JSONField(name = "status")
    private String status;
    /**
     * The field and its accessors keep the snake_case key name, so getStart_info and setStart_info
     * line up with the JSON key even apart from the annotation.
     */
    @JSONField(name = "start_info")
    private String start_info;
    @JSONField(name = "close_info")
    private String close_info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_info() {
        return start_info;
    }

    public void setStart_info(String start_info) {
        this.start_info = start_info;
    }

    public String getClose_info() {
        return close_info;
    }

    public void setClose_info(String close_info) {
        this.close_info = close_info;
    }

    @Override
    public String toString() {
        return "MutexStatusBean{" +
                "status='" + status + '\'' +
                ", start_info='" + start_info + '\'' +
                ", close_info='" + close_info + '\'' +
                '}';
    }
}
