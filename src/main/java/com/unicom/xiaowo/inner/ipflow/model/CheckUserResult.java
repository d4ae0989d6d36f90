/*
 * Holds a user check's code and message strings; only the code has a getter.
 */
package com.unicom.xiaowo.inner.ipflow.model;

import java.io.Serializable;

public class CheckUserResult implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
