package com.kepler.sdk;

/**
 * Result of a NetworkTask: the response of a 200 reply, or an error code (the HTTP status, or a
 * negative local code) with its message.
 */
public interface ResponseListener {
    void onResponse(Response response);

    void onError(int code, String error);
}
