package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * One bridge message between the container and its web page: an action with its parameters, the
 * page it concerns, and (for calls into the page) the id and callback its answer comes back to.
 * Built with H5EventBuilder.
 */
public class H5Event {
    String action;
    String type;
    String id;
    JSONObject param;
    H5Page target;
    H5CallBack callback;
    boolean keepCallback;

    H5Event() {
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /** Never null: an event built without parameters has an empty object. */
    public JSONObject getParam() {
        return param;
    }

    public H5Page getTarget() {
        return target;
    }

    public H5CallBack getCallBack() {
        return callback;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }
}
