/*
 * Callback with one no-argument onComplete method that returns nothing.
 */
package com.tm.sdk.speedtest;

public interface Callback2 {

    void onComplete();
}
