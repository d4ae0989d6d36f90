package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * The channel to one web page: sendToWeb delivers an event to the page's script, and
 * sendBridgeResult answers the call the page is waiting on.
 */
public interface H5BridgeContext {
    void sendToWeb(H5Event event);

    void sendBridgeResult(JSONObject result);
}
