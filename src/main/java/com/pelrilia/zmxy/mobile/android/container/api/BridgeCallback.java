package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * Answers the page's request a plugin handled.
 */
public interface BridgeCallback {
    void sendResult(JSONObject result);
}
