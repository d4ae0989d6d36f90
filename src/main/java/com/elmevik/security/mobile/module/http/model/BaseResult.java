package com.elmevik.security.mobile.module.http.model;

/**
 * Outcome of a server call: whether it succeeded and the server's result code.
 */
public class BaseResult {
    public boolean success;
    public String resultCode;
}
