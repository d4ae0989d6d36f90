/*
 * Holds a verification outcome: a success flag that defaults to false and a message string that
 * may be null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class ConsumeVerifyResultBean implements Serializable {

    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
