/*
 * Wraps Android SharedPreferences for simple key-value storage. Each getter and setter has a form
 * that takes a file name, and a shorter form that uses the process-wide default file "Config".
 * Every call looks up the named file again and keeps it in the prefs field. Writes use commit,
 * which saves synchronously and returns whether it succeeded.
 */
package com.dy.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

public class ShardPreUtils {

    private static ShardPreUtils instance;

    /**
     * The application context used for every lookup; it is only set in getInstance, so the methods
     * below rely on getInstance having run once.
     */
    private static SoraApplication app;
    /**
     * Static, so changing it via setDefaultPrefsName switches the file for every short-form call
     * in the process.
     */
    private static String defaultPrefsName = "Config";

    private SharedPreferences prefs;

    public static ShardPreUtils getInstance() {
        if (instance == null)
            instance = new ShardPreUtils();
        if (app == null) {
            app = SoraApplication.getInstance();
        }
        return instance;
    }

    public static String getDefaultPrefsName() {
        return defaultPrefsName;
    }

    public static void setDefaultPrefsName(String defaultPrefsName) {
        ShardPreUtils.defaultPrefsName = defaultPrefsName;
    }


    /**
     * 存字符串
     */
    public boolean putString(String key, String val) {
        return putString(defaultPrefsName, key, val);

    }

    public boolean putString(String prefsName, String key, String val) {
        // Both the write and its result come from this one commit, so false means the value may
        // not have been saved.
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, val);
        return edit.commit();

    }

    /**
     * 存boolean值
     */
    public boolean putBoolean(String key, boolean flag) {
        return putBoolean(defaultPrefsName, key, flag);

    }

    public boolean putBoolean(String prefsName, String key, boolean flag) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, flag);
        return edit.commit();

    }

    /**
     * 存Long值
     */
    public boolean putLong(String key, long value) {
        return putLong(defaultPrefsName, key, value);

    }

    public boolean putLong(String prefsName, String key, long value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        return edit.commit();

    }

    public boolean putInt(String key, int value) {
        return putInt(defaultPrefsName, key, value);

    }

    public boolean putInt(String prefsName, String key, int value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        return edit.commit();

    }

    /**
     * 根据key获得String值
     */
    public String getString(String key) {

        return getString(defaultPrefsName, key);
    }


    public String getString(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key reads as "", the same as a stored empty string.
        return prefs.getString(key, "");
    }


    /**
     * 根据key获得Boolean值
     */
    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(defaultPrefsName, key, defValue);


    }


    public boolean getBoolean(String prefsName, String key, boolean defValue) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);


    }


    /**
     * 根据key 获得标志
     */
    public boolean getFlag(String key) {

        return getFlag(defaultPrefsName, key);
    }


    public boolean getFlag(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Same as getBoolean with false as the default.
        return prefs.getBoolean(key, false);
    }


    /**
     * 根据key获得Long值
     */
    public Long getLong(String key) {
        return getLong(defaultPrefsName, key);


    }


    public Long getLong(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key reads as -1, returned boxed as a Long.
        return prefs.getLong(key, -1);


    }

    public int getInt(String key) {
        return getInt(defaultPrefsName, key);


    }


    public int getInt(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 looks the same as no value.
        return prefs.getInt(key, -1);


    }


    public String getAppConfigString(String key) {

        // Reads from the separate "AppConfig" file, not from the default file.
        return getString("AppConfig", key);
    }
}
