/*
 * Resolves Android resources by type and name and inflates layouts, reading them either from the
 * running application or from a separate APK through static state that init fills. init chooses
 * the ContextWrapper, takes its Resources and records the screen density. Until resources is set,
 * the other public methods throw a NullPointerException, so init must run first. inflate combines
 * the memoized lookup in getIdentifierId with getLayoutInflater to build a View from a layout
 * name.
 */
package com.kepler.sdk;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import com.evmeto.push.utils.LogUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioMixer {
    /**
     * Stays -1 until init reads the default display's density.
     */
    public static float density = -1f;
    private static Resources resources;
    private static ContextWrapper contextWrapper;
    private static boolean usingApkResources;
    private static Application application;
    /**
     * Keyed by "type/name", e.g. "layout/main". Only non-zero ids are stored, so a missing
     * resource is looked up again on every call.
     */
    private static Map<String, Integer> resourceIdCache = new HashMap<>();
    private static final LongSparseArray<WeakReference<Drawable.ConstantState>> drawableCache = new LongSparseArray<>();

    public static void init(Application application, String apkPath) {
        AudioMixer.application = application;

        // When TextUtils.isEmpty accepts apkPath, the application's own resources are used;
        // otherwise they come from ApkResourceContext.
        if (android.text.TextUtils.isEmpty(apkPath)) {
            AudioMixer.contextWrapper = application;
            usingApkResources = false;
        } else {
            AudioMixer.contextWrapper = new ApkResourceContext(application, apkPath);
            LogUtil.d("ApkRes", "使用apk  res");
            usingApkResources = true;
        }

        AudioMixer.resources = contextWrapper.getResources();
        // Must follow the assignment of application, which computeDensity uses to reach the window
        // service.
        density = computeDensity();
    }

    public static void checkInitialized() {
        if (resources == null) {
            throw new NullPointerException("TesResourceIsNotInit and u need call rice");
        }
    }

    public static int getIdentifierId(String name, String type) {
        checkInitialized();

        String resourceString = type + "/" + name;
        int resId;
        if (resourceIdCache.containsKey(resourceString)) {
            resId = resourceIdCache.get(resourceString);
        } else {
            resId = resources.getIdentifier(name, type, contextWrapper.getPackageName());
            // A result of 0 means there is no such resource, and the name becomes the message of a
            // NullPointerException.
            if (resId == 0) {
                throw new NullPointerException(name);
            } else {
                resourceIdCache.put(resourceString, resId);
            }
        }
        return resId;
    }

    @Deprecated
    public static LayoutInflater getLayoutInflater() {
        checkInitialized();
        // The cast holds because usingApkResources is true only when init stored an
        // ApkResourceContext.
        return usingApkResources ? ((ApkResourceContext) contextWrapper).getInflater() : (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static View inflate(String name) {
        View view = null;
        checkInitialized();
        try {
            int id = getIdentifierId(name, "layout");
            XmlResourceParser parser = resources.getLayout(id);
            view = getLayoutInflater().inflate(parser, null, false);
        } catch (Exception e) {
            // Any failure, including an unknown layout name from getIdentifierId, is logged and
            // then ends the process through logError's crash flag.
            logError(e, true);
        }
        return view;
    }

    private static float computeDensity() {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.density;
    }

    private static void logError(Throwable t, boolean crash) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        Log.e("TESResource", "exceptions(" + crash + "):" + sw.toString());
        // With crash set to false, the error is only logged.
        if (crash) System.exit(-1);
    }
}
