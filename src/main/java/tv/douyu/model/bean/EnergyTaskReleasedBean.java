/*
 * Holds one task entry parsed by fastjson, which maps snake_case keys such as inst_id and
 * gift_num_get onto camelCase fields, with every value kept as a string. It can be created empty
 * for deserialization, or filled at once through the eight-argument constructor.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 已发布节点任务
 */
public class EnergyTaskReleasedBean implements Serializable{

    /**
     * Two fixed strings, "2" and "4"; comparing them with a String field such as taskStatus needs
     * equals rather than ==.
     */
    public static final String STATUS_PASS = "2";
    public static final String STATUS_PUBLISH = "4";

    @JSONField(name = "inst_id")
    private String instId;
    @JSONField(name = "task_name")
    private String taskName;
    @JSONField(name = "gift_id")
    private String giftId;
    /**
     * Both gift counts are strings, so compare or add them only after parsing to numbers.
     */
    @JSONField(name = "gift_num")
    private String giftNum;
    @JSONField(name = "gift_num_get")
    private String giftNumGet;
    @JSONField(name = "task_status")
    private String taskStatus;//任务状态
    @JSONField(name = "gift_icon")
    private String giftIcon;
    @JSONField(name = "gift_name")
    private String giftName;

    /**
     * The no-argument constructor lets fastjson create the object before filling fields from JSON.
     */
    public EnergyTaskReleasedBean() {
    }

    /**
     * Arguments fill the fields in their declared order; all eight are Strings, so swapping two of
     * them still compiles.
     */
    public EnergyTaskReleasedBean(String instId, String taskName, String giftId, String giftNum, String giftNumGet,
                                  String taskStatus, String giftIcon, String giftName) {
        this.instId = instId;
        this.taskName = taskName;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.giftNumGet = giftNumGet;
        this.taskStatus = taskStatus;
        this.giftIcon = giftIcon;
        this.giftName = giftName;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftNumGet() {
        return giftNumGet;
    }

    public void setGiftNumGet(String giftNumGet) {
        this.giftNumGet = giftNumGet;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }
}
