/*
 * Groups three parts of one response: the ptsw object as PayWaySwitchBean, the fp6 string, and the
 * object under the android key as RechargeGoodsInfo.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FirstRecharge6RmbBean implements Serializable {

    @JSONField(name = "ptsw")
    private PayWaySwitchBean payWaySwitch;
    @JSONField(name = "fp6")
    private String fp6;
    /**
     * The JSON key is android, but the field and its accessors are named rechargeGoodsInfo.
     */
    @JSONField(name = "android")
    private RechargeGoodsInfo rechargeGoodsInfo;

    public PayWaySwitchBean getPayWaySwitch() {
        return payWaySwitch;
    }

    public void setPayWaySwitch(PayWaySwitchBean payWaySwitch) {
        this.payWaySwitch = payWaySwitch;
    }

    public String getFp6() {
        return fp6;
    }

    public void setFp6(String fp6) {
        this.fp6 = fp6;
    }

    public RechargeGoodsInfo getRechargeGoodsInfo() {
        return rechargeGoodsInfo;
    }

    public void setRechargeGoodsInfo(RechargeGoodsInfo rechargeGoodsInfo) {
        this.rechargeGoodsInfo = rechargeGoodsInfo;
    }

}
