/*
 * Lets web pages set, read and remove string entries in the container's shared store, which comes
 * from H5Container.getServiceProvider(). handleEvent routes each of the three registered actions
 * to its own helper and returns true for every event, including unrecognised ones. Reads are
 * answered through callback.sendBridgeResult with a data object keyed by the requested names.
 * Writes and removals send no reply.
 */
package com.pelrilia.zmxy.mobile.android.container.plugins;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pelrilia.zmxy.mobile.android.container.H5Container;
import com.pelrilia.zmxy.mobile.android.container.api.H5BridgeContext;
import com.pelrilia.zmxy.mobile.android.container.api.H5Event;
import com.pelrilia.zmxy.mobile.android.container.api.H5EventFilter;
import com.pelrilia.zmxy.mobile.android.container.api.H5Plugin;
import com.pelrilia.zmxy.mobile.android.container.api.SharedDataStore;
import com.pelrilia.zmxy.mobile.android.container.utils.H5Log;
import com.pelrilia.zmxy.mobile.android.container.utils.JsonUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedDataPlugin implements H5Plugin {


    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(@NonNull H5EventFilter registry) {
        registry.addAction("setSharedData");
        registry.addAction("getSharedData");
        registry.addAction("removeSharedData");
    }

    @Override
    public boolean interceptEvent(@NonNull H5Event message, H5BridgeContext callback) {
        return false;
    }

    @Override
    public boolean handleEvent(@NonNull H5Event message, H5BridgeContext callback) {
        String action = message.getAction();
        if ("getSharedData".equals(action)) {
            getSharedData(message, callback);
        } else if ("setSharedData".equals(action)) {
            setSharedData(message);
        } else if ("removeSharedData".equals(action)) {
            removeSharedData(message);
        }
        return true;
    }

    /**
     * Removes the entry for each string in the keys array. A missing or empty array does nothing,
     * and non-string elements or unreadable ones are skipped.
     */
    private void removeSharedData(H5Event message) {
        JSONObject params = message.getParam();
        JSONArray keys = JsonUtils.getJSONArray(params, "keys", (JSONArray) null);
        SharedDataStore sharedData = H5Container.getServiceProvider().getSharedData();
        if (keys != null && keys.length() != 0) {
            for (int index = 0, len = keys.length(); index < len; index++) {
                try {
                    Object key = keys.get(index);
                    if (key instanceof String) {
                        sharedData.remove((String) key);
                    }
                } catch (JSONException je) {
                    H5Log.debug(je.getMessage());
                }
            }
        }
    }

    /**
     * Copies each entry of the data object into the store, skipping pairs whose key or value is
     * empty. For example, {"a":"1","b":""} stores only a. A missing or empty data object returns
     * before the store is fetched.
     */
    private void setSharedData(H5Event message) {
        JSONObject params = message.getParam();
        JSONObject data = JsonUtils.getJSONObject(params, "data", (JSONObject) null);
        if (data == null || data.length() == 0) {
            return;
        }
        SharedDataStore sharedData = H5Container.getServiceProvider().getSharedData();

        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = JsonUtils.getString(data, key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            sharedData.set(key, value);
        }
    }

    /**
     * Looks up each string in the keys array and always replies, with an empty data object when
     * keys is missing or empty.
     */
    private void getSharedData(H5Event message, H5BridgeContext callback) {
        JSONObject params = message.getParam();
        JSONObject data = new JSONObject();
        JSONArray keys = JsonUtils.getJSONArray(params, "keys", (JSONArray) null);
        SharedDataStore sharedData = H5Container.getServiceProvider().getSharedData();
        if (keys != null && keys.length() != 0) {
            for (int index = 0, len = keys.length(); index < len; index++) {
                Object objKey = null;
                try {
                    // A failed read leaves objKey null, and the instanceof check below then skips
                    // it.
                    objKey = keys.get(index);
                } catch (JSONException je) {
                    H5Log.debug(je.getMessage());
                }
                if (objKey instanceof String) {
                    String key = (String) objKey;
                    // Where the store returns null, JSONObject.put removes the mapping instead of
                    // adding it, so that key is absent from the reply.
                    String value = sharedData.get(key);
                    try {
                        data.put(key, value);
                    } catch (JSONException je) {
                        H5Log.debug(je.getMessage());
                    }
                }
            }
        }
        JSONObject dataObj = new JSONObject();
        try {
            // Wrapped under data, so the reply has the form {"data":{"key":"value"}}.
            dataObj.put("data", data);
            //放入回调数据中
            callback.sendBridgeResult(dataObj);
        } catch (JSONException je) {
            H5Log.debug(je.getMessage());
        }
    }

}
