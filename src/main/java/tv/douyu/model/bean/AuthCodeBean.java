/*
 * Holds a single code string, read and written through its getter and setter.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class AuthCodeBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
