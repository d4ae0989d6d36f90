package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * Receives the web page's answer to an event sent with this callback.
 */
public interface H5CallBack {
    void onCallBack(JSONObject data);
}
