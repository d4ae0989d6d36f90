package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * A bridge request as the SDK plugins see it: action, id and parameters.
 */
public interface PluginEvent {
    String getAction();

    String getId();

    JSONObject getParams();
}
