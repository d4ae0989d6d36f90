/*
 * Serializable holder for one short-token record. fastjson fills it by mapping the snake_case JSON
 * keys uid, short_token, biz_type, long_token_id, client_type and expire_in onto camel-case public
 * fields. Every field, the expiry included, is a String, so nothing here parses or checks the
 * values. The getters and setters read and write those same public fields, and toString prints all
 * six, each in quotes.
 */
package tv.douyu.model.ssobean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShortToken implements Serializable{
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "short_token")
    public String shortToken;
    @JSONField(name = "biz_type")
    public String bizType;
    @JSONField(name = "long_token_id")
    public String longTokenId;
    @JSONField(name = "client_type")
    public String clientType;
    /**
     * Kept as text exactly as received; any conversion to a number or a time is left to whoever
     * reads this field.
     */
    @JSONField(name = "expire_in")
    public String expireIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortToken() {
        return shortToken;
    }

    public void setShortToken(String short_token) {
        this.shortToken = short_token;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String biz_type) {
        this.bizType = biz_type;
    }

    public String getLongTokenId() {
        return longTokenId;
    }

    public void setLongTokenId(String long_token_id) {
        this.longTokenId = long_token_id;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String client_type) {
        this.clientType = client_type;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(String expire_in) {
        this.expireIn = expire_in;
    }

    @Override
    public String toString() {
        return "ShortToken{" +
                "uid='" + uid + '\'' +
                ", shortToken='" + shortToken + '\'' +
                ", bizType='" + bizType + '\'' +
                ", longTokenId='" + longTokenId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", expireIn='" + expireIn + '\'' +
                '}';
    }
}
