/*
 * Carries the order parameters for starting a WeChat payment, mapped by fastjson from the keys the
 * payment request needs. Unlike the neighbouring beans it is not Serializable, and its fields are
 * package-private, so it cannot travel in a Bundle as a whole.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付下单参数
 */
public class WxPayBean {
    @JSONField(name = "appid")
    String appId;
    @JSONField(name = "partnerid")
    String partnerId;
    @JSONField(name = "prepayid")
    String prepayId;
    /**
     * "package" is a reserved word in Java, so this annotation is the only way the JSON key can
     * reach a field; dropping it leaves packageName null.
     */
    @JSONField(name = "package")
    String packageName;
    @JSONField(name = "noncestr")
    String nonceStr;
    @JSONField(name = "timestamp")
    String timestamp;
    /**
     * WeChat computes the signature over the other parameters, so changing any of them after
     * parsing makes it stop matching.
     */
    @JSONField(name = "sign")
    String sign;

    /**
     * fastjson creates the object through this no-argument constructor and then fills the fields.
     */
    public WxPayBean() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
