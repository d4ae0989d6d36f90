/*
 * Data holder for one AliRedPackageBean entry, filled by fastjson; the begin and end times stay
 * strings as received, with no parsing here.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AliRedPackageInfo implements Serializable {

    /**
     * JSONField maps the snake_case keys begin_time, end_time and has_click to these fields; id
     * has no annotation and matches by its own name.
     */
    @JSONField(name = "begin_time")
    private String beginTime;
    @JSONField(name = "end_time")
    private String endTime;
    @JSONField(name = "has_click")
    private boolean hasClick;
    private String id;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
