/*
 * Serializable holder for the join_condition object nested inside ActivityInfo, filled by fastjson
 * from the JSON keys named in @JSONField. All four values are stored as the raw strings from the
 * JSON, and the accessors only read and write them.
 */
package com.evmeto.lotterylibrary.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class JoinCondition implements Serializable{

    public String getCommand_content() {
        return command_content;
    }

    public void setCommand_content(String command_content) {
        this.command_content = command_content;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    /**
     * Raw text from the JSON, returned unchanged by its getter.
     */
    @JSONField(name = "command_content")
    private String command_content;

    @JSONField(name = "gift_id")
    private String gift_id;

    /**
     * A string like the other fields, so a count must be parsed by the caller.
     */
    @JSONField(name = "gift_num")
    private String gift_num;

    @JSONField(name = "gift_name")
    private String gift_name;

    @Override
    public String toString() {
        // Called when ActivityInfo.toString prints its join_condition.
        return "JoinCondition{" +
                "command_content='" + command_content + '\'' +
                ", gift_id='" + gift_id + '\'' +
                ", gift_num='" + gift_num + '\'' +
                ", gift_name='" + gift_name + '\'' +
                '}';
    }
}
