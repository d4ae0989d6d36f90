/*
 * Wraps Android SharedPreferences for the messaging module. The typed setters and getters all work
 * on the private file named IMMessage through the static application context, while the
 * getSDKBridge readers take a caller's context and only read a separate file named SDKBridge.
 * Getters return fixed defaults for missing keys (false, true for getTrueBoolean, an empty string,
 * 0), so callers cannot tell a stored default from an absent key. The login token is paired with a
 * flag: getToken only hands back the stored token while im_isTokenAvailable is true.
 */
package com.evmeto.message.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.message.MessageApplication;

/**
 * Description: ShardPreferences的工具类
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper mInstance;

    private SharedPreferencesHelper() {
    }

    public static SharedPreferencesHelper getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取用户登录的token值
     *
     * @return
     */
    public String getToken() {
        // When the flag is false or was never set, an empty string comes back even if a token is
        // still stored under "token", so clearing the flag is enough to hide it.
        if (isTokenAvailable()) {
            return getString("token");
        } else {
            return "";
        }
    }

    /**
     * 保存用户登录Token是否有效的标记
     *
     * @param isTokenAvailable
     */
    public void setTokenAvailable(boolean isTokenAvailable) {
        setBoolean("im_isTokenAvailable", isTokenAvailable);
    }

    /**
     * 检测token是否有效
     *
     * @return
     */
    public boolean isTokenAvailable() {
        return getBoolean("im_isTokenAvailable");
    }

    /**
     * 保存一个boolean
     *
     * @param key
     * @param value
     */
    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value, but the write can be lost if the process dies before it
        // finishes.
        SharedPreferences.Editor editor = MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 保存一个String
     *
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        SharedPreferences.Editor editor = MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存一个int值
     *
     * @param key
     * @param value
     */
    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 保存一个Long值
     *
     * @param key
     * @param value
     */
    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 根据key值取出boolean值（默认值为false）
     *
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        return MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * 根据key值取出boolean值（默认值为true）
     *
     * @param key
     * @return
     */
    public boolean getTrueBoolean(String key) {
        // Suits flags that should count as on until they are explicitly switched off.
        return MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /**
     * 根据key值取出String值（默认值为空字符窜）
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        return MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 根据key值取出int值（默认值0）
     *
     * @param key
     * @return
     */
    public int getInt(String key) {
        return MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * 根据key值取出long值（默认值0）
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        return MessageApplication.context.getSharedPreferences("IMMessage", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public long getSDKBridgeLong(Context context, String key) {
        // MODE_PRIVATE is 0, so the sum is just MODE_MULTI_PROCESS, which makes Android recheck
        // the file when it changed on disk, letting these reads see values written by another
        // process.
        return context.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).getLong(key, 0L);
    }

    public int getSDKBridgeInt(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).getInt(key, 0);
    }

    public String getSDKBridgeString(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).getString(key, "");
    }

    public boolean getSDKBridgeBoolean(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).getBoolean(key, false);
    }
}
