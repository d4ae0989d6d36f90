/*
 * Wraps a context so that resource and asset lookups, and views inflated through getInflater,
 * resolve against the APK file at apkPath. Every other call goes to the base context.
 */
package com.kepler.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.lang.reflect.Method;

/**
 * A context whose resources come from an APK file instead of the app: its assets are loaded from
 * apkPath (AssetManager.addAssetPath) and its inflater inflates with them.
 */
class ApkResourceContext extends ContextWrapper {

    private final Resources resources;
    private final AssetManager assets;
    private LayoutInflater inflater;

    ApkResourceContext(Context base, String apkPath) {
        super(base);
        AssetManager assetManager;
        try {
            // addAssetPath is called by reflection, and any failure becomes an
            // IllegalStateException, so no instance exists without these assets.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, apkPath);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load resources of " + apkPath, e);
        }
        Resources base0 = base.getResources();
        this.assets = assetManager;
        // The base context's display metrics and configuration make density and locale qualifiers
        // resolve as they do in the app.
        this.resources = new Resources(assetManager, base0.getDisplayMetrics(), base0.getConfiguration());
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    LayoutInflater getInflater() {
        if (inflater == null) {
            // cloneInContext makes inflated views get this context, so their layouts read the
            // APK's resources. It is created on the first call and then reused.
            inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
        }
        return inflater;
    }
}
