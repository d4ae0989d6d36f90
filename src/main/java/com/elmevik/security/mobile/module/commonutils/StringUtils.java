package com.elmevik.security.mobile.module.commonutils;

import com.alibaba.fastjson.JSONObject;

/**
 * String helpers of the security SDK.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A collected log line as the bug-track service takes it: JSON with the line and its time. */
    public static String toLogPayload(String log) {
        JSONObject payload = new JSONObject();
        payload.put("time", System.currentTimeMillis());
        payload.put("log", log);
        return payload.toJSONString();
    }
}
