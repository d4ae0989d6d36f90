/*
 * Holds three payment-method switches as strings bound to the numeric JSON keys "8", "9" and "10".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PaySwitch implements Serializable {

    @JSONField(name = "8")
    public String weixinPay;//微信

    @JSONField(name = "9")
    public String aliPay;//支付宝

    @JSONField(name = "10")
    public String unionPay;//银联
}
