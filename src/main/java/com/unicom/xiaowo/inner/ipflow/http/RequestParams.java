package com.unicom.xiaowo.inner.ipflow.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value pairs of a request; a repeated key is kept twice, in the order put.
 */
public class RequestParams {

    private List<String> keys;
    private List<String> values;

    public RequestParams() {
        init();
    }

    public void init() {
        keys = new ArrayList<>();
        values = new ArrayList<>();
    }

    public void put(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }
}
