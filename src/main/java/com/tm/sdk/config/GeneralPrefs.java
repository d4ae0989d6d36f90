package com.tm.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * General state of the free-data SDK: the values the availability check stores from the server
 * (hosts, order urls, carrier flags, ids) and the order/auth states, kept as key/value pairs
 * under "general..." keys. Unset values read as the given default (0 or "").
 */
public class GeneralPrefs {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }

    public synchronized String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public void setSimStatus(int simStatus) {
        putInt("generalSimStatus", simStatus);
    }

    public void setMicroRegCode(String code) {
        putString("generalMicroRegCode", code);
    }

    public void setMicroIspCode(String code) {
        putString("generalMicroIspCode", code);
    }

    public void setIsXiaowo(int isXiaowo) {
        putInt("generalIsXiaowo", isXiaowo);
    }

    public int getIsXiaowo() {
        return getInt("generalIsXiaowo", 0);
    }

    /** 1 when the carrier is the one with its own order flow and its SDK is initialised. */
    public int getEffectiveXiaowo() {
        return getIsXiaowo() == 1 && getXiaowoInitState() == 1 ? 1 : 0;
    }

    public void setCpId(String cpId) {
        putString("generalXiaowoCpId", cpId);
    }

    public String getXiaowoCpId() {
        return getString("generalXiaowoCpId", "");
    }

    public void setAppId(String appId) {
        putString("generalXiaowoAppId", appId);
    }

    public String getXiaowoAppId() {
        return getString("generalXiaowoAppId", "");
    }

    public int getOrderType() {
        return getInt("generalOrderType", 0);
    }

    public String getToken() {
        return getString("generalToken", "");
    }

    public String getXiaowoAuthResult() {
        return getString("generalXiaowoAuthResult", "");
    }

    public int getXiaowoInitState() {
        return getInt("generalXiaowoInitState", 0);
    }

    public void setXiaowoPendingState(int state) {
        putInt("generalXiaowoPendingState", state);
    }

    public void setOrderCheckState(int state) {
        putInt("generalOrderCheckState", state);
    }
}
