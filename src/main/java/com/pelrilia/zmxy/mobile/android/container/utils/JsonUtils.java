/*
 * Each getter first returns the default for a null object or key, then relies on the org.json opt
 * methods to return the default for missing keys and unusable types. Only strings get an extra
 * has/isNull check.
 */
package com.pelrilia.zmxy.mobile.android.container.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of bridge parameters: a missing object, key or wrong type gives the default
 * ("" for strings, 0 for ints).
 */
public class JsonUtils {

    public static String getString(JSONObject object, String key) {
        return getString(object, key, "");
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        // Without the isNull check, Android's optString would return the text "null" for a key
        // holding JSON null instead of the default.
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        // Non-string values come back as their text; for example, the number 5 gives "5".
        return object.optString(key, defaultValue);
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // optInt coerces its input. A double 3.9 gives 3 and a numeric string "12" gives 12, while
        // other strings, JSON null and a missing key give the default.
        return object.optInt(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // Accepts booleans and the strings "true" or "false" in any case; anything else gives the
        // default.
        return object.optBoolean(key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        // A value of another type, such as a string, also makes optJSONArray return null, so that
        // case falls back to the default too.
        JSONArray value = object == null || key == null ? null : object.optJSONArray(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        JSONObject value = object == null || key == null ? null : object.optJSONObject(key);
        return value == null ? defaultValue : value;
    }
}
