package com.telnenor.tunion.sdk;

/**
 * Result of a login (or of the login service's init).
 */
public interface TUnionLoginCallback extends TUnionFailureCallback {

    void onSuccess();
}
