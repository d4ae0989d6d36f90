/*
 * Callback pair: onSuccess when init completes, inherited onFailure otherwise.
 */
package com.telnenor.tunion.sdk;

/**
 * Result of TUnionSDK.asyncInit.
 */
public interface TUnionSDKInitCallback extends TUnionFailureCallback {

    void onSuccess();
}
