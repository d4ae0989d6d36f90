/*
 * Serializable holder for an official prize, filled by fastjson from the keys named on each field.
 * All four values stay as strings from the JSON, and the accessors only read and write them. No
 * toString is defined, so printing an instance gives Object's default text.
 */
package com.evmeto.lotterylibrary.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 官方奖品信息
 */
public class OfficialPrize implements Serializable{
    @JSONField(name = "prize_name")
    private String prize_name;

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

    public String getPrize_left_num() {
        return prize_left_num;
    }

    public void setPrize_left_num(String prize_left_num) {
        this.prize_left_num = prize_left_num;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }

    @JSONField(name = "official_prize_id")
    private String official_prize_id;

    /**
     * Remaining count as a string; parse it before any comparison or arithmetic.
     */
    @JSONField(name = "prize_left_num")
    private String prize_left_num;

    /**
     * Same JSON key as ActivityInfo's prize_img, kept here as a plain string.
     */
    @JSONField(name = "prize_img")
    private String prize_img;
}
