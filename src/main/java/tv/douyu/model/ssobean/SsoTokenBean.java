/*
 * Pairs a long-token string with a nested ShortToken. fastjson maps the "long_token" key to the
 * string and parses the "short_token" object into ShortToken. That field starts as null, and
 * toString embeds ShortToken's own toString.
 */
package tv.douyu.model.ssobean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SsoTokenBean implements Serializable{

    @JSONField(name = "long_token")
    public String longToken;
    @JSONField(name = "short_token")
    public ShortToken shortToken = null;

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public ShortToken getShortToken() {
        return shortToken;
    }

    public void setShortToken(ShortToken shortToken) {
        this.shortToken = shortToken;
    }

    @Override
    public String toString() {
        return "SsoTokenBean{" +
                "longToken='" + longToken + '\'' +
                ", shortToken=" + shortToken +
                '}';
    }
}
