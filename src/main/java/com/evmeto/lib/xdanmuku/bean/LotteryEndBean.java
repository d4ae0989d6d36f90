/*
 * Holds an LDE lottery-end message: eight string fields plus a list of LotteryUserItemBean
 * entries. Defaults come from field initializers, which Java runs after super(fields) and before
 * the rest of the constructor body. As a result MessagePack.fillLotteryEnd writes over empty
 * strings and an empty list, not nulls.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryEndBean extends Response implements Serializable {

    /**
     * type, end_type and the two counts stay raw strings; nothing here checks or converts them.
     */
    String type = "";                        // 礼物/房间幸运礼物
    String activity_id = "";                 // 福袋ID
    String prize_name = "";                  // 奖品名称
    String prize_img = "";                   // 奖品图片
    String end_type = "";                    // 开奖结果
    String join_count = "";                  // 参与人数
    String gift_name = "";                   // 礼物名称
    String gift_count = "";                  // 礼物数量
    /**
     * Starts as an empty ArrayList, so a bean with no users returns an empty list rather than
     * null, though setUserlist can still replace it with null.
     */
    List<LotteryUserItemBean> userlist = new ArrayList<LotteryUserItemBean>();

    public LotteryEndBean() {
        mType = Type.LDE;
    }
    public LotteryEndBean(HashMap<String, String> fields) {
        super(fields);
        mType = Type.LDE;
        // Field initializers have already run at this point, so the fill call writes last and its
        // values stick.
        MessagePack.fillLotteryEnd(this, fields);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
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

    public String getEnd_type() {
        return end_type;
    }

    public void setEnd_type(String end_type) {
        this.end_type = end_type;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public List<LotteryUserItemBean> getUserlist() {
        // Returns the live list, not a copy, so adding to it changes this bean.
        return userlist;
    }

    public void setUserlist(List<LotteryUserItemBean> userlist) {
        this.userlist = userlist;
    }

    @Override
    public String toString() {
        // Prints userlist through each item's own toString and leaves out the base Response data.
        return "LotteryEndBean{" +
                "type='" + type + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", prize_name='" + prize_name + '\'' +
                ", prize_img='" + prize_img + '\'' +
                ", end_type='" + end_type + '\'' +
                ", join_count='" + join_count + '\'' +
                ", gift_name='" + gift_name + '\'' +
                ", gift_count='" + gift_count + '\'' +
                ", userlist=" + userlist +
                '}';
    }
}
