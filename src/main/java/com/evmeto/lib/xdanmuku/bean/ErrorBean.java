/*
 * Response of type ERROR that holds an error code, two message strings and an int type, filled by
 * MessagePack.fillError. message and moreMessage have no setter here, so in this class they stay
 * "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean extends Response implements Serializable {

    public ErrorBean() {
        super();
        mType = Type.ERROR;
    }

    public ErrorBean(HashMap<String, String> res) {
        super(res);
        mType = Type.ERROR;
        MessagePack.fillError(this, res);
    }

    private String code = "";
    private String message = "";
    private String moreMessage = "";
    /**
     * This int defaults to 0 and is separate from the inherited mType, so setType does not change
     * the Response type.
     */
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getMoreMessage() {
        return moreMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
