/*
 * Fills one H5Event field by field and hands that same instance out from build. Each setter
 * returns the builder so the calls can be chained.
 */
package com.pelrilia.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * Fluent builder of H5Event.
 */
public class H5EventBuilder {

    /**
     * One event per builder: a second build returns the same object, and setters called after
     * build change the event already handed out.
     */
    private final H5Event event = new H5Event();

    public H5EventBuilder action(String action) {
        event.action = action;
        return this;
    }

    public H5EventBuilder type(String type) {
        event.type = type;
        return this;
    }

    public H5EventBuilder id(String id) {
        event.id = id;
        return this;
    }

    public H5EventBuilder param(JSONObject param) {
        event.param = param;
        return this;
    }

    public H5EventBuilder target(H5Page target) {
        event.target = target;
        return this;
    }

    public H5EventBuilder callback(H5CallBack callback) {
        event.callback = callback;
        return this;
    }

    public H5EventBuilder keepCallback(boolean keepCallback) {
        event.keepCallback = keepCallback;
        return this;
    }

    public H5Event build() {
        // This is what keeps getParam non-null: a param that is missing or null becomes an empty
        // object.
        if (event.param == null) {
            event.param = new JSONObject();
        }
        return event;
    }
}
