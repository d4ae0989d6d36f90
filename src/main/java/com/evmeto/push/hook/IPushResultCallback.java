/*
 * Reports success, or a failure code and message, for the calls that turn push delivery on or off.
 */
package com.evmeto.push.hook;

public interface IPushResultCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
