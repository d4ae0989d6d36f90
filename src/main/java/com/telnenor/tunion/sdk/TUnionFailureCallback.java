package com.telnenor.tunion.sdk;

/**
 * Failure half of the SDK's callbacks: a negative code and a message.
 */
public interface TUnionFailureCallback {

    void onFailure(int code, String msg);
}
