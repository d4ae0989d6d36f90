package com.telnenor.tunion.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last config fetched from the config endpoint ("abtest", "loginService", "jumpService"), kept
 * in memory until the next fetch replaces or clears it.
 */
public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the key has no value.
     */
    public String get(String key) {
        return values.get(key);
    }

    /**
     * A null value removes the key (the map takes no nulls).
     */
    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }
}
