package com.pelrilia.zmxy.mobile.android.container.api;

/**
 * Collects the actions an SDK plugin wants to receive.
 */
public interface EventFilter {
    void addAction(String action);
}
