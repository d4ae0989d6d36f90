/*
 * A lazily created singleton that reads and writes the application's SharedPreferences, in the
 * default Config file or in a named file. It holds no values itself: each call fetches the
 * preferences again. Writes go through apply, so they are visible to reads at once and reach the
 * disk later.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

/**
 * Key-value settings in the app's "Config" preferences, or in a named file.
 */
public class ShardPreUtils {

    private static final String DEFAULT_PREFS = "Config";
    private static ShardPreUtils instance;

    /**
     * Synchronized so that threads asking at the same moment share one instance.
     */
    public static synchronized ShardPreUtils getInstance() {
        if (instance == null) {
            instance = new ShardPreUtils();
        }
        return instance;
    }

    private SharedPreferences prefs(String name) {
        return SoraApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs(DEFAULT_PREFS).edit().putString(key, value).apply();
    }

    /**
     * Only strings can use a named file; the other types always go to Config.
     */
    public void putString(String prefsName, String key, String value) {
        prefs(prefsName).edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys give an empty string here, -1 from getInt(key) and 0 from getLong,
        // indistinguishable from those values when actually stored.
        return prefs(DEFAULT_PREFS).getString(key, "");
    }

    public String getString(String prefsName, String key) {
        return prefs(prefsName).getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs(DEFAULT_PREFS).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs(DEFAULT_PREFS).getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs(DEFAULT_PREFS).edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return prefs(DEFAULT_PREFS).getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs(DEFAULT_PREFS).edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return prefs(DEFAULT_PREFS).getLong(key, 0L);
    }
}
