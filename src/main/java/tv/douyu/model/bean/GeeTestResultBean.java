/*
 * Holds the three strings of a GeeTest captcha result, read from the geetest_challenge,
 * geetest_validate and geetest_seccode JSON keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GeeTestResultBean {
    @JSONField(name = "geetest_challenge")
    public String challenge;
    @JSONField(name = "geetest_validate")
    public String validate;
    @JSONField(name = "geetest_seccode")
    public String seccode;
    /**
     * Getters and setters read and write the public fields directly, with no check or conversion,
     * so a missing key stays null.
     */
    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getSeccode() {
        return seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }
}
