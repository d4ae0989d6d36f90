/*
 * Carries the values of a GeeTest verification step that a login request depends on. The fields
 * gt, challenge and success come from JSON, and nickName and pwd are mapped as well. validate,
 * seccode and token have no annotation and are set in code after verification through their
 * setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GeeTestBean {
    @JSONField(name = "gt")
    public String gtKey;
    @JSONField(name = "challenge")
    public String challenge;
    /**
     * Stays 0 if the JSON lacks a success key, which reads the same as an explicit 0.
     */
    @JSONField(name = "success")
    public int success;
    @JSONField(name = "nickName")
    public String nickName;
    @JSONField(name = "pwd")
    public String password;
    //登录接口依赖的值
    public String validate; //验证返回的 Validate
    public String seccode; //验证返回的 Seccode
    /**
     * Has no JSON key, so it is filled only through setToken or direct assignment.
     */
    public String token;

    public String getGtKey() {
        return gtKey;
    }

    public void setGtKey(String gtKey) {
        this.gtKey = gtKey;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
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
