/*
 * Holds one string per payment channel, read from the keys ali_pay, union_pay and weixin_pay.
 * Since the values stay text, any numeric comparison has to parse them and allow for null or
 * non-numeric input.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayMaxLimitBean implements Serializable {

    @JSONField(name = "ali_pay")
    private String aliPay;
    @JSONField(name = "union_pay")
    private String unionPay;
    @JSONField(name = "weixin_pay")
    private String weixinPay;

    public String getAliPay() {
        return aliPay;
    }

    public String getUnionPay() {
        return unionPay;
    }

    public String getWeixinPay() {
        return weixinPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public void setUnionPay(String unionPay) {
        this.unionPay = unionPay;
    }

    public void setWeixinPay(String weixinPay) {
        this.weixinPay = weixinPay;
    }
}
