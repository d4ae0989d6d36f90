/*
 * Holds a set of payment parameters, each a String. fastjson binds app_id, nonce_str,
 * package_value, partner_id, prepay_id and time_stamp through @JSONField, and sign by its own
 * name. The getters and setters only copy fields, so no value is checked, trimmed or converted
 * here.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WxPaySignBean implements Serializable {

    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "nonce_str")
    private String nonceStr;
    @JSONField(name = "package_value")
    private String packageValue;
    @JSONField(name = "partner_id")
    private String partnerId;
    @JSONField(name = "prepay_id")
    private String prepayId;
    /**
     * sign is stored as received; no method here computes or checks it.
     */
    private String sign;
    /**
     * timeStamp stays a String, so no numeric conversion happens in this class.
     */
    @JSONField(name = "time_stamp")
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
