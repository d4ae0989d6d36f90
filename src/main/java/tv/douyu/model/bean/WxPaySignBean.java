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
    private String sign;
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
}
