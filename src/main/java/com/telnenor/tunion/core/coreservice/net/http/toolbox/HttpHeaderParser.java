package com.telnenor.tunion.core.coreservice.net.http.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.Cache;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;

import java.util.Map;

/**
 * Reads the charset and the caching rules out of response headers.
 */
public class HttpHeaderParser {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The charset named in Content-Type, e.g. "GBK" for "text/html; charset=GBK"; UTF-8 when none
     * is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * An entry that lives for Cache-Control's max-age; null (not cached) when the response has no
     * max-age or says no-cache or no-store.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        String cacheControl = header(response.headers, "Cache-Control");
        if (cacheControl == null) {
            return null;
        }
        long maxAgeSeconds = -1;
        for (String token : cacheControl.split(",")) {
            token = token.trim();
            if (token.equals("no-cache") || token.equals("no-store")) {
                return null;
            }
            if (token.startsWith("max-age=")) {
                try {
                    maxAgeSeconds = Long.parseLong(token.substring(8));
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
        }
        if (maxAgeSeconds <= 0) {
            return null;
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.ttl = System.currentTimeMillis() + maxAgeSeconds * 1000;
        return entry;
    }

    /**
     * Header names are matched without regard to case.
     */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
