/*
 * Hosts the React Native screen for the "Yuba" component and hands its setup to
 * BaseReactActivityDelegate. A splash screen is shown before the React activity starts. While the
 * activity lives, it listens for a permission-protected reload broadcast. On receipt, it rebuilds
 * the React context from a bundle file in the app's files directory by calling a private
 * instance-manager method through reflection. The receiver is registered in onCreate and
 * unregistered in onDestroy, so reloads are handled only between those two calls.
 */
package com.evmeto.yuba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import air.tv.douyu.king.Manifest;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.SplashScreen;
import com.facebook.react.JSCConfig;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.cxxbridge.JSBundleLoader;
import com.facebook.react.cxxbridge.JSCJavaScriptExecutor;
import com.facebook.react.cxxbridge.JavaScriptExecutor;

import java.io.File;
import java.lang.reflect.Method;

public class BaseReactActivity extends ReactActivity {
    /**
     * Set in registerReloadBroadcast and null until then, which unregisterReloadBroadcast checks
     * before unregistering.
     */
    private ReloadReceiver mReloadReceiver;

    private DYLog logger = new DYLog(BaseReactActivity.class.getSimpleName());
    /**
     * Action the receiver filters on; a sender must also hold the APP_BROADCAST permission given
     * at registration.
     */
    public static final String ACTION_RELOAD_BUNDLE = "com.evtaria.action.reload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 显示启动页面
        SplashScreen.show(this, true);

        // The splash is shown before super.onCreate, so it is already up while the delegate starts
        // loading the React app.
        super.onCreate(savedInstanceState);

        registerReloadBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReloadBroadcast();
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "Yuba";
    }


    /**
     * The name passed to the delegate must match the component registered from JavaScript.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new BaseReactActivityDelegate(this, getMainComponentName());
    }

    private void registerReloadBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RELOAD_BUNDLE);
        mReloadReceiver = new ReloadReceiver();
        // Passing a permission limits delivery to senders that hold it; the null handler makes
        // onReceive run on the main thread.
        registerReceiver(mReloadReceiver, filter, Manifest.permission.APP_BROADCAST, null);
    }

    private void unregisterReloadBroadcast() {
        if (mReloadReceiver != null)
            unregisterReceiver(mReloadReceiver);
    }

    private class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check is a second guard before
            // reloading.
            if (intent.getAction().equals(ACTION_RELOAD_BUNDLE)) {
                reloadJsBundle();
            }
        }
    }

    private void reloadJsBundle() {
        // The path is built fresh on each reload, e.g. <filesDir>/js_bundle/index.android.bundle,
        // so a file replaced between broadcasts is picked up.
        String filePath = getFilesDir().getPath() + File.separator + "js_bundle/index.android.bundle";

        logger.d("native --> reloadJSBundleFile in running:" + filePath);

        try {
            // recreateReactContextInBackground is private, so it is reached by reflection
            Class riClass = Class.forName("com.facebook.react.XReactInstanceManagerImpl");
            Method reload = riClass.getDeclaredMethod("recreateReactContextInBackground", JavaScriptExecutor.Factory.class, JSBundleLoader.class);
            reload.setAccessible(true);

            // A new executor factory with the empty config and a file loader for the path are the
            // two arguments the private method takes, invoked on this activity's React instance
            // manager.
            JavaScriptExecutor.Factory ssqcf = new JSCJavaScriptExecutor.Factory(JSCConfig.EMPTY.getConfigMap());
            JSBundleLoader jsScript = JSBundleLoader.createFileLoader(filePath);
            reload.invoke(getReactInstanceManager(), ssqcf, jsScript);
        } catch (Exception e) {
            // Any failure, such as a missing class, a different signature or an invocation error,
            // is only printed, and the current JS context keeps running.
            e.printStackTrace();
        }
    }
}
