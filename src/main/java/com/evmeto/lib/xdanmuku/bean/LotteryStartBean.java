/*
 * Holds the fields of a lottery-start message, tagged Type.LDS. The map constructor first hands
 * the raw key/value map to Response, then to MessagePack.fillLotteryStart, which populates this
 * object. The no-arg constructor sets only the tag, so every string keeps its empty default until
 * the setters are called. All values stay strings, including the two times, so callers do any
 * parsing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LotteryStartBean extends Response implements Serializable {

    /**
     * Each string starts as "", so a getter returns an empty string rather than null for any value
     * the filler never sets.
     */
    String type = "",
            prize_name = "",
            prize_img = "",
            activity_type = "",
            join_type = "";
    /**
     * Unlike the strings, this field has no default, so getJoint_condition returns null until it
     * is filled or set.
     */
    LotteryJointBean joint_condition;

    /**
     * Both times are kept as the raw strings received, and nothing in this class parses or
     * compares them.
     */
    String now_time = "",
            expire_time = "";

    public LotteryStartBean() {
        this.mType = Type.LDS;
    }

    public LotteryStartBean(HashMap<String, String> lds) {
        super(lds);
        // The tag is assigned after super(lds), so LDS holds whatever the Response constructor
        // set. It comes before the fill call, so the tag is already in place while MessagePack
        // runs.
        this.mType = Type.LDS;
        MessagePack.fillLotteryStart(this,lds);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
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

    public LotteryJointBean getJoint_condition() {
        return joint_condition;
    }

    public void setJoint_condition(LotteryJointBean joint_condition) {
        this.joint_condition = joint_condition;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    @Override
    public String toString() {
        // joint_condition is concatenated through its own toString and prints as "null" when it is
        // unset.
        return "LotteryStartBean{" +
                "type='" + type + '\'' +
                ", prize_name='" + prize_name + '\'' +
                ", prize_img='" + prize_img + '\'' +
                ", activity_type='" + activity_type + '\'' +
                ", join_type='" + join_type + '\'' +
                ", joint_condition=" + joint_condition +
                ", now_time='" + now_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }
}
