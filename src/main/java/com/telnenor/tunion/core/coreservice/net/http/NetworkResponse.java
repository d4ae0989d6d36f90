/*
 * Holds one response's status, body and headers as read by an HttpStack or rebuilt from the cache.
 */
package com.telnenor.tunion.core.coreservice.net.http;

import java.util.Collections;
import java.util.Map;

/**
 * Status, body and headers of one HTTP response.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        // A missing body becomes an empty array and missing headers an empty, unmodifiable map, so
        // readers never need null checks.
        this.data = data != null ? data : new byte[0];
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
