/*
 * Reads and writes key-value settings in three SharedPreferences files. Its own "LocalBridge" file
 * holds the login session, "SDKBridge" is only read, and "Message" is read and also receives the
 * message module's token, device id and login flag. The session getters all go through the
 * isTokenAvailable flag, so stored values come back as empty strings until setTokenAvailable(true)
 * has been written. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.evmeto.localbridge.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.localbridge.LocalBridge;

/**
 * 配置文件操作类
 */
public class SharedPreferencesHelper {
    private static final String SP_NAME = "LocalBridge";
    private static SharedPreferencesHelper mInstance;

    private SharedPreferencesHelper() {
    }

    public static SharedPreferencesHelper getInstance() {
        if (mInstance == null)
            synchronized (SharedPreferencesHelper.class) {
                if (mInstance == null)
                    mInstance = new SharedPreferencesHelper();
            }

        return mInstance;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        // Returns "" whenever the availability flag is false or missing, even if a token is
        // stored. With the flag true and no token stored, getString also yields "". The getters
        // below follow the same gate.
        return !isTokenAvailable() ? "" : getString("token");
    }

    /**
     * 获取设备id
     *
     * @return deviceid
     */
    public String getDeviceId() {
        return !isTokenAvailable() ? "" : getString("deviceId");
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public String getUserId() {
        return !isTokenAvailable() ? "" : getString("uid");
    }

    /**
     * 获取加密后的uid
     *
     * @return uid
     */
    public String getUserIdEncode() {
        return !isTokenAvailable() ? "" : getString("uidEncode");
    }

    /**
     * 获取昵称
     *
     * @return nickname
     */
    public String getNickname() {
        return !isTokenAvailable() ? "" : getString("nickname");
    }

    /**
     * 获取头像
     *
     * @return avatar
     */
    public String getAvatar() {
        return !isTokenAvailable() ? "" : getString("avatar");
    }

    /**
     * 是否token有效
     *
     * @param avialable 是否有效
     */
    public void setTokenAvailable(boolean avialable) {
        // The session getters read the keys "token", "deviceId", "uid", "uidEncode", "nickname"
        // and "avatar". This class has no dedicated setters for them, so they must be written
        // through setString.
        setBoolean("isTokenAvailable", avialable);
    }


    /**
     * 是否token有效
     *
     * @return true/false
     */
    public boolean isTokenAvailable() {
        // A flag that was never written reads as false, so a fresh install counts as logged out.
        return getBoolean("isTokenAvailable");
    }

    /**********************************  设置方法  ********************************************/

    public void setBoolean(String key, boolean value) {
        // Each setter opens the file in MODE_PRIVATE and applies a one-key edit, so setting
        // several keys issues several separate apply calls.
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**********************************  获取方法  ********************************************/
    public boolean getBoolean(String key) {
        // Reads open the same file with MODE_MULTI_PROCESS, which makes Android reload it from
        // disk if another process changed it after it was loaded. A missing key reads as false
        // here.
        return LocalBridge.context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getBoolean(key, false);
    }

    /**
     * Same as getBoolean, except that a missing key reads as true.
     */
    public boolean getTrueBoolean(String key){
        return LocalBridge.context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getBoolean(key, true);

    }

    public String getString(String key) {
        return LocalBridge.context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getString(key, "");
    }

    public int getInt(String key) {
        // Missing keys give 0 for int and long and "" for String, so a stored 0 or empty value
        // can't be told apart from an absent one.
        return LocalBridge.context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getInt(key, 0);
    }

    public long getLong(String key) {
        return LocalBridge.context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS).getLong(key, 0);
    }

    /**
     * 获取SDKBridge的第三方sp的long存储
     */
    public long getSDKBridgeLong(Context context, String key) {
        // These readers use the caller's Context instead of LocalBridge.context and open the
        // separate "SDKBridge" file, with the same defaults as the getters above.
        return context.getSharedPreferences("SDKBridge", Context.MODE_MULTI_PROCESS).getLong(key, 0);
    }

    /**
     * 获取SDKBridge的第三方sp的int存储
     */
    public int getSDKBridgeInt(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_MULTI_PROCESS).getInt(key, 0);
    }

    /**
     * 获取SDKBridge的第三方sp的String存储
     */
    public String getSDKBridgeString(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_MULTI_PROCESS).getString(key, "");
    }

    /**
     * 获取SDKBridge的第三方sp的boolean存储
     */
    public boolean getSDKBridgeBoolean(Context context, String key) {
        return context.getSharedPreferences("SDKBridge", Context.MODE_MULTI_PROCESS).getBoolean(key, false);
    }

    /**
     * 获取Message的第三方sp的long存储
     */
    public long getMessageLong(Context context, String key) {
        // Same pattern against the "Message" file.
        return context.getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).getLong(key, 0);
    }

    /**
     * 获取Message的第三方sp的int存储
     */
    public int getMessageInt(Context context, String key) {
        return context.getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).getInt(key, 0);
    }

    /**
     * 获取Message的第三方sp的String存储
     */
    public String getMessageString(Context context, String key) {
        return context.getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).getString(key, "");
    }

    /**
     * 获取Message的第三方sp的boolean存储
     */
    public boolean getMessageBoolean(Context context, String key) {
        return context.getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).getBoolean(key, false);
    }

    /**
     * 私信模块，token
     */
    public void setMessageToken(String token) {
        // Writes into the "Message" file, not "LocalBridge", under the key "token". The login flag
        // below uses the key "im_isTokenAvailable", which is distinct from this class's own
        // "isTokenAvailable".
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * 私信模块，设备id
     */
    public void setMessageDeviceId(String deviceId) {
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("deviceId", deviceId);
        editor.apply();
    }

    /**
     * 私信模块，是否有登录
     */
    public void setMessageTokenAvailable(boolean avialable) {
        SharedPreferences.Editor editor = LocalBridge.context
                .getSharedPreferences("Message", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("im_isTokenAvailable", avialable);
        editor.apply();
    }
}
