package com.telnenor.tunion.core.coreservice.net.http;

import java.util.Map;

/**
 * Responses kept by URL, for GET requests whose headers allow it.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
        /**
         * Time in ms until which the entry may be used instead of asking the server.
         */
        public long ttl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
