/*
 * Carries the result of an authorization login parsed by fastjson, with fields named differently
 * from their JSON keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthorizationLoginBean implements Serializable {

    /**
     * The JSON key msg lands in session and uid lands in userName, so code must use these names,
     * not the keys.
     */
    @JSONField(name = "msg")
    private String session;
    @JSONField(name = "error")
    private String errorCode;
    @JSONField(name = "uid")
    private String userName;

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public void setErrorCode(String pErrorCode) {
        this.errorCode = pErrorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

}
