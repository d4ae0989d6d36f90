package com.pelrilia.zmxy.mobile.android.container.api;

/**
 * Collects the actions a plugin wants to receive.
 */
public interface H5EventFilter {
    void addAction(String action);
}
