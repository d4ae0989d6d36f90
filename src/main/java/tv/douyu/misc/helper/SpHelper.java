package tv.douyu.misc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.config.AppConfig;

/**
 * Small SharedPreferences wrapper. The no-argument form uses the app's shared settings file (the
 * one AppConfig's listeners watch); the other names its own file. Every put is applied at once;
 * edit() and getEditor() hand out one editor for batched writes that the caller applies.
 */
public class SpHelper {

    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SpHelper() {
        this(AppConfig.PREFS_NAME);
    }

    public SpHelper(String name) {
        sp = SoraApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }

    public SharedPreferences.Editor getEditor() {
        return edit();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public void putString2(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt2(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public void remove2(String key) {
        edit().remove(key).apply();
    }
}
