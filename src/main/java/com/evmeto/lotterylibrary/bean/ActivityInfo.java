/*
 * Serializable data holder for one activity, filled from JSON by fastjson, with each field mapped
 * by its @JSONField name. Every value is kept as the raw string from the JSON except
 * join_condition, which is parsed into a nested JoinCondition. Callers parse numbers or status
 * codes themselves. The getters and setters only read and write the fields, and toString prints
 * every field, including the nested condition.
 */
package com.evmeto.lotterylibrary.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getOfficial_prize_id() {
        return official_prize_id;
    }

    public void setOfficial_prize_id(String official_prize_id) {
        this.official_prize_id = official_prize_id;
    }

    public String getPrize_num() {
        return prize_num;
    }

    public void setPrize_num(String prize_num) {
        this.prize_num = prize_num;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public JoinCondition getJoin_condition() {
        return join_condition;
    }

    public void setJoin_condition(JoinCondition join_condition) {
        this.join_condition = join_condition;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }

    /**
     * The JSON key equals the field name, so renaming the field alone does not change the mapping.
     */
    @JSONField(name = "activity_id")
    private  String activity_id;

    @JSONField(name = "prize_img")
    private String prize_img;

    @JSONField(name = "prize_name")
    private String prize_name;

    @JSONField(name = "official_prize_id")
    private String official_prize_id;

    /**
     * Kept as a string; callers must parse it before doing arithmetic.
     */
    @JSONField(name = "prize_num")
    private String prize_num;

    /**
     * Raw value from the JSON; no meaning is assigned to it in this class.
     */
    @JSONField(name = "activity_type")
    private String activity_type;

    @JSONField(name = "join_type")
    private String join_type;

    @JSONField(name = "join_condition")
    private JoinCondition join_condition;

    /**
     * Stored as sent, with no date parsing in this class.
     */
    @JSONField(name = "start_at")
    private String start_at;

    /**
     * Status stays a string, so comparisons must match the exact text sent.
     */
    @JSONField(name = "activity_status")
    private  String activity_status;

    @JSONField(name = "audit_remark")
    private String audit_remark;

    @Override
    public String toString() {
        // Prints the nested JoinCondition through its toString, or "null" when it is absent.
        return "ActivityInfo{" +
                "activity_id='" + activity_id + '\'' +
                ", prize_img='" + prize_img + '\'' +
                ", prize_name='" + prize_name + '\'' +
                ", official_prize_id='" + official_prize_id + '\'' +
                ", prize_num='" + prize_num + '\'' +
                ", activity_type='" + activity_type + '\'' +
                ", join_type='" + join_type + '\'' +
                ", join_condition=" + join_condition +
                ", start_at='" + start_at + '\'' +
                ", activity_status='" + activity_status + '\'' +
                ", audit_remark='" + audit_remark + '\'' +
                '}';
    }
}
