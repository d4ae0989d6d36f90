// Stand-in for okhttputils (com.zhy.http.okhttp, app fork): the error a request reports when the
// server answers with a non-2xx HTTP status.
package com.zhy.http.okhttp.utils;

public class PHPServiceException extends Exception {

    private final int code;

    public PHPServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
