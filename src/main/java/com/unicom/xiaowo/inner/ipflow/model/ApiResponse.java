/*
 * Holds a response's code, data and message strings; data is the only field with a getter.
 */
package com.unicom.xiaowo.inner.ipflow.model;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    private String code;
    private String data;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
