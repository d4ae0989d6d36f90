package com.evmeto.yuba.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.yuba.reactnative.update.HotUpdateService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Versions for the React Native bundle update: the bundle shipped in assets and the one on disk
 * (each from its info.json "version"), and the app and phone facts for the update log.
 */
public class VersionUtil {

    private static VersionUtil instance;

    private final Context context;

    private VersionUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VersionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUtil(context);
        }
        return instance;
    }

    /** "0" when the assets hold no readable info.json. */
    public String getAssetsBundleVersion() {
        try {
            return readVersion(context.getAssets().open(HotUpdateService.HOT_UPDATE_CONFIGURE_PATH + "/"
                    + HotUpdateService.HOT_UPDATE_CONFIGURE_FILE));
        } catch (IOException e) {
            return "0";
        }
    }

    /** "0" when the bundle folder holds no readable info.json. */
    public String getLocalBundleVersion() {
        try {
            return readVersion(new FileInputStream(new File(HotUpdateService.HOT_UPDATE_BUNDLE_PATH,
                    HotUpdateService.HOT_UPDATE_CONFIGURE_FILE)));
        } catch (IOException e) {
            return "0";
        }
    }

    /** The version of the bundle in use: the downloaded one when there is one, else the shipped one. */
    public String getCurrentVersion() {
        String local = getLocalBundleVersion();
        return "0".equals(local) ? getAssetsBundleVersion() : local;
    }

    public String getVersionInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "versionName:" + info.versionName + " versionCode:" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "versionName:unknown";
        }
    }

    public String getMobileInfo() {
        return "model:" + Build.MODEL + " brand:" + Build.BRAND + " android:" + Build.VERSION.RELEASE
                + " sdk:" + Build.VERSION.SDK_INT;
    }

    private static String readVersion(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            String version = json == null ? null : json.getString("version");
            return version == null ? "0" : version;
        } finally {
            in.close();
        }
    }
}
