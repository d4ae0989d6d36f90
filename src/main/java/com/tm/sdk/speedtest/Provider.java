/*
 * Interface with one get method that returns a String.
 */
package com.tm.sdk.speedtest;

public interface Provider {

    String get();
}
