package com.telnenor.tunion.sdk;

/**
 * Result of ITUnionLoginService token requests: the token on success.
 */
public interface TUnionGetTokenCallBack extends TUnionFailureCallback {

    void onSuccess(String token);
}
