/*
 * A request outcome: the data as one string and an int error code.
 */
package com.dy.live.bean;

import java.io.Serializable;

public class RequestResultBean implements Serializable {

    private String data;
    /**
     * A primitive, so it reads 0 when it is never set.
     */
    private int error;

    public String getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }
}
