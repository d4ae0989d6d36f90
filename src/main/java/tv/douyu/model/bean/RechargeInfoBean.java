/*
 * Holds the recharge page payload parsed from JSON: the list of RechargeGoodsInfo products, a
 * PaySwitch for payment methods, the gold balance, first-pay and ratio messages, a
 * PayMaxLimitBean, a minimum amount, an other-product value and a fans pay switch. Nested objects
 * are bound by fastjson through their JSONField names, and every scalar value stays a string.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {
    /**
     * Null when the JSON has no list key; getList returns the stored reference, so callers that
     * change the list change this bean.
     */
    @JSONField(name = "list")
    private List<RechargeGoodsInfo> list;
    @JSONField(name = "ptsw")
    private PaySwitch payMethodSwitch;
    @JSONField(name = "balance")
    private String goldBalance;
    /**
     * A first_pay value exists here and separately on each RechargeGoodsInfo; the two are read
     * independently.
     */
    @JSONField(name = "first_pay")
    private String firstPay;
    @JSONField(name = "ratio_msg")
    private String ratioMsg;
    /**
     * The key max_limit_amount maps to a nested PayMaxLimitBean object, not to a number.
     */
    @JSONField(name = "max_limit_amount")
    private PayMaxLimitBean maxLimit;
    @JSONField(name = "other_product")
    private String otherProduct;
    @JSONField(name = "min_amount")
    private String minAmount;
    @JSONField(name = "fans_pay_switch")
    private String fansPaySwitch;  //房间页 关注之后的网页充值入口开关

    public List<RechargeGoodsInfo> getList() {
        return list;
    }

    public void setList(List<RechargeGoodsInfo> list) {
        this.list = list;
    }

    public PaySwitch getPayMethodSwitch() {
        return payMethodSwitch;
    }

    public void setPayMethodSwitch(PaySwitch payMethodSwitch) {
        this.payMethodSwitch = payMethodSwitch;
    }

    public String getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(String goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }


    public String getRatioMsg() {
        return ratioMsg;
    }

    public void setRatioMsg(String ratioMsg) {
        this.ratioMsg = ratioMsg;
    }

    public PayMaxLimitBean getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(PayMaxLimitBean maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getOtherProduct() {
        return otherProduct;
    }

    public void setOtherProduct(String otherProduct) {
        this.otherProduct = otherProduct;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getFansPaySwitch() {
        return fansPaySwitch;
    }

    public void setFansPaySwitch(String fansPaySwitch) {
        this.fansPaySwitch = fansPaySwitch;
    }
}
