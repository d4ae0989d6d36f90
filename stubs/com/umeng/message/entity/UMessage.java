// Stand-in for Umeng push's UMessage (com.umeng.message.entity): a push message read from its JSON form
// ({"body": {"custom": ...}, ...}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.getJSONObject("body");
        custom = body.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
