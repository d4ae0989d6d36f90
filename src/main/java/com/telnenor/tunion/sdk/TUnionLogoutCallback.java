package com.telnenor.tunion.sdk;

/**
 * Result of a logout.
 */
public interface TUnionLogoutCallback extends TUnionFailureCallback {

    void onSuccess();
}
