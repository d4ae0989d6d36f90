package com.telnenor.tunion.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide flags keyed by string, e.g. which WebViews have already been prepared. Cleared when
 * the SDK is released.
 */
public class StateCache {

    private static final StateCache INSTANCE = new StateCache();

    private final Map<String, Object> states = new ConcurrentHashMap<>();

    public static StateCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getStates() {
        return states;
    }

    public void put(String key, Object value) {
        states.put(key, value);
    }

    public void clear() {
        states.clear();
    }
}
