package com.telnenor.tunion.core.coreservice.net.queue.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.Cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the response cache a RequestQueue starts with.
 */
public class HttpStackFactory {

    private static final int MAX_ENTRIES = 32;

    /**
     * An in-memory cache of at most 32 responses; the least recently used one is dropped first.
     */
    public static Cache createDefault() {
        return new Cache() {
            private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Cache.Entry> eldest) {
                    return size() > MAX_ENTRIES;
                }
            };

            @Override
            public synchronized Entry get(String key) {
                return entries.get(key);
            }

            @Override
            public synchronized void put(String key, Entry entry) {
                entries.put(key, entry);
            }
        };
    }
}
