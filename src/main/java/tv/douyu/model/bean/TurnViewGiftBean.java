/*
 * Response for the turntable's gifts and tasks, parsed by fastjson. It carries a code and msg,
 * status strings such as is_in and fq, and two lists: tasks of TurnViewTaskBean and gifts of
 * TurnViewGiftChildBean. Every field is a String or ArrayList with plain accessors, so
 * numeric-looking values such as fq and lfq stay strings, and callers must convert them.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转盘送礼及任务
 */
public class TurnViewGiftBean implements Serializable {

    /**
     * code and msg are stored as given; this class never checks them.
     */
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "msg")
    private String msg;
    // 是否在房间 1 =是 0 = 否
    @JSONField(name = "is_in")
    private String isIn;
    // 鱼丸
    @JSONField(name = "fq")
    private String fq;
    @JSONField(name = "lfq")
    private String lfq;
    @JSONField(name = "cate_id")
    private String cateId;
    @JSONField(name = "cur_tid")
    private String curTid;
    @JSONField(name = "tasks")
    private ArrayList<TurnViewTaskBean> tasks;
    @JSONField(name = "gifts")
    private ArrayList<TurnViewGiftChildBean> gifts;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsIn() {
        return isIn;
    }

    public void setIsIn(String isIn) {
        this.isIn = isIn;
    }

    public String getFq() {
        return fq;
    }

    public void setFq(String fq) {
        this.fq = fq;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getLfq() {
        return lfq;
    }

    public void setLfq(String lfq) {
        this.lfq = lfq;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurTid() {
        return curTid;
    }

    public void setCurTid(String curTid) {
        this.curTid = curTid;
    }

    /**
     * getTasks and getGifts return the stored list itself, not a copy, so a caller's changes show
     * up in this bean. Either list stays null when the JSON has no such key.
     */
    public ArrayList<TurnViewTaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TurnViewTaskBean> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<TurnViewGiftChildBean> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<TurnViewGiftChildBean> gifts) {
        this.gifts = gifts;
    }

    /**
     * Prints only the scalar fields; tasks and gifts are left out.
     */
    @Override
    public String toString() {
        return "TurnViewGiftBean{" +
                "curTid='" + curTid + '\'' +
                ", code='" + code + '\'' +
                ", isIn='" + isIn + '\'' +
                ", fq='" + fq + '\'' +
                ", cateId='" + cateId + '\'' +
                ", lfq='" + lfq + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
