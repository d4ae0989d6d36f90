/*
 * Listener with two no-argument callbacks, onStart and onStop, both returning nothing.
 */
package com.tm.sdk.speedtest;

// 测速监听器

public interface TestListener {
    void onStart();
    void onStop();
}
