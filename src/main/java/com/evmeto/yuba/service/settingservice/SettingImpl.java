/*
 * Answers settings queries from the context given in setContext. No-photo mode comes from SPUtils,
 * network state from SystemUtil, and the theme from its own theme_sp preferences. setContext must
 * come before any query, or mContext is null and every query throws NullPointerException. The
 * lifecycle callbacks do nothing, and the factory is only stored.
 */
package com.evmeto.yuba.service.settingservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.yuba.service.ServiceFactory;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.SystemUtil;

public class SettingImpl implements Setting {

    /**
     * Key under which SPUtils holds the no-photo flag.
     */
    private static final String SETTING_NO_PIC_MODE = "setting_no_pic_mode";
    private static final String SETTING_NO_WIFI_WARNING = "setting_no_wifi_warning";

    private Context mContext;
    private ServiceFactory mFactory;

    public static class Key {
        /**
         * key:topic_ver_name
         */
        public static final String TOPIC_VER_NAME = "topic_ver_name";
    }

    @Override
    public boolean isNoPhotoModeOpen() {
        // The false default makes SPUtils return a Boolean when the key was never written, so the
        // cast and unboxing hold.
        return (Boolean) SPUtils.get(mContext, SETTING_NO_PIC_MODE, false);
    }

    @Override
    public boolean isWifiConnected() {
        return SystemUtil.getNetworkType(mContext) == SystemUtil.NETWORK_WIFI;
    }

    @Override
    public boolean isNetworkConnected() {
        return SystemUtil.isNetworkConnected(mContext);
    }

    @Override
    public void setTheme(String theme) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getTheme call right after sees the new value.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("theme_sp", Context.MODE_PRIVATE).edit();
        editor.putString("theme", theme);
        editor.apply();
    }

    @Override
    public String getTheme() {
        SharedPreferences sp = mContext.getSharedPreferences("theme_sp", Context.MODE_PRIVATE);
        // Falls back to "default" when no theme has been saved.
        return sp.getString("theme", "default");
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setServiceFactory(ServiceFactory factory) {
        this.mFactory = factory;
    }
}
