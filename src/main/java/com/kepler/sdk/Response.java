/*
 * Immutable result of an HTTP call, holding the body text, the status code and the header map.
 * getHeaderValues returns null both when no map was given and when the key is absent.
 */
package com.kepler.sdk;

import java.util.List;
import java.util.Map;

public class Response {
    private String body;
    private int code;
    private Map<String, List<String>> headers;

    public Response(String body, Map<String, List<String>> headers, int code) {
        this.body = body;
        this.headers = headers;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public List<String> getHeaderValues(String key) {
        return headers != null ? headers.get(key) : null;
    }
}
