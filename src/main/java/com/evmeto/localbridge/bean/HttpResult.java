/*
 * Generic Gson response envelope: a payload of type T plus the status_code and message fields.
 */
package com.evmeto.localbridge.bean;

import com.google.gson.annotations.SerializedName;

public class HttpResult<T> {
    public T data;
    @SerializedName("status_code")
    public int statusCode;

    public String message;
}
