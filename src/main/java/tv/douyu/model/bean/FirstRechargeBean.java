/*
 * Holds the first_pay value as a raw string in firstPay, with no parsing or default.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FirstRechargeBean implements Serializable {

    @JSONField(name = "first_pay")
    private String firstPay;

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }
}
