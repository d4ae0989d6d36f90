/*
 * Generic response envelope that pairs a numeric status code and a message with a payload of type
 * T.
 */
package com.evmeto.yuba.bean;

public class HttpResult<T> {
    public int status_code;

    public String message;

    public T data;
}
