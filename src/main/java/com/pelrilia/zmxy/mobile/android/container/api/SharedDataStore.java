package com.pelrilia.zmxy.mobile.android.container.api;

/**
 * Key/value data the pages of the container share.
 */
public interface SharedDataStore {
    String get(String key);

    void set(String key, String value);

    void remove(String key);
}
