package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response wrapper of the message server: status_code 200 means success, data carries the payload
 * typed by the call's type token.
 */
public class HttpResult<T> implements Serializable {

    public String message;
    @SerializedName("status_code")
    public int statusCode;
    public T data;

}
