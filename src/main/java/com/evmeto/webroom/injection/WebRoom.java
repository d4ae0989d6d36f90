/*
 * Insertion-ordered map from keys to decoded values, with typed getters that return a stored value
 * only when its runtime type matches the request exactly, and a default otherwise. Stored values
 * are never parsed or widened, so a stored String "5" makes getInt return its default. The
 * overloads taking a String default parse that text first and fall back to zero when it is not a
 * valid number.
 */
package com.evmeto.webroom.injection;

import java.util.LinkedHashMap;

public class WebRoom extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 4922675735981955193L;
    
    public WebRoom() {
        super();
    }

    /**
     * Null both for a missing key and for a value of any other type, including a single WebRoom.
     */
    public WebRoom[] getArray(String key) {
        Object object = get(key);

        if (object instanceof WebRoom[]) {
            return (WebRoom[]) object;
        }

        return null;
    }

    public double getDouble(String key) {
        return getDouble(key, 0D);
    }

    /**
     * A default of "abc" fails to parse and yields 0 when the key holds no Double; a null default
     * makes Double.parseDouble throw NullPointerException, which this catch does not handle.
     */
    public double getDouble(String key, String defaultVal) {
        double value;

        try {
            value = getDouble(key, Double.parseDouble(defaultVal));
        }
        catch (NumberFormatException exception) {
            value = getDouble(key, 0D);
        }

        return value;
    }

    /**
     * An Integer or Float stored under the key is not converted; only a Double counts.
     */
    public double getDouble(String key, double defaultVal) {
        Object object = get(key);
        
        if (object instanceof Double) {
            return ((Double) object).doubleValue();
        }

        return defaultVal;
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, String defaultVal) {
        float value;

        try {
            value = getFloat(key, Float.parseFloat(defaultVal));
        }
        catch (NumberFormatException exception) {
            value = getFloat(key, 0f);
        }

        return value;
    }

    public float getFloat(String key, float defaultVal) {
        Object object = get(key);
        
        if (object instanceof Float) {
            return ((Float) object).floatValue();
        }

        return defaultVal;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, String defaultVal) {
        int value;

        try {
            value = getInt(key, Integer.parseInt(defaultVal));
        }
        catch (NumberFormatException exception) {
            value = getInt(key, 0);
        }

        return value;
    }

    public int getInt(String key, int defaultVal) {
        Object object = get(key);

        if (object instanceof Integer) {
            return ((Integer) object).intValue();
        }

        return defaultVal;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * Long.parseLong reports a null default as NumberFormatException, so null falls back to 0L
     * here.
     */
    public long getLong(String key, String defaultVal) {
        long value;

        try {
            value = getLong(key, Long.parseLong(defaultVal));
        }
        catch (NumberFormatException exception) {
            value = getLong(key, 0L);
        }

        return value;
    }

    public long getLong(String key, long defaultVal) {
        Object object = get(key);

        if (object instanceof Long) {
            return ((Long) object).longValue();
        }

        return defaultVal;
    }

    public WebRoom getObject(String key) {
        Object object = get(key);

        if (object instanceof WebRoom) {
            return (WebRoom) object;
        }

        return null;
    }
    
    public String getString(String key, String defaultStr) {
        Object object = get(key);
        
        if (object instanceof String) {
            return (String) object;
        }
        
        return defaultStr;
    }
    
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Null when "type" is missing or not a String.
     */
    public String getType() {
        return getString("type");
    }
    
}
