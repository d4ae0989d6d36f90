/*
 * Listener with a single no-argument onResult method that returns nothing.
 */
package com.tm.sdk.speedtest;

public interface CompletionListener {
    void onResult();
}
