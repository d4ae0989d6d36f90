/*
 * The application object owns one BaseReactNativeHost and a ServiceWrapper. onCreate installs a
 * crash handler for uncaught exceptions and sets up Fresco image loading. Activities later call
 * createService so the wrapper creates and records them.
 */
package com.evmeto.yuba;

import android.app.Application;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.log.MyCrashHandler;
import com.evmeto.yuba.service.ServiceWrapper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.FrescoUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Null until onCreate runs init, which createService checks.
     */
    private ServiceWrapper mServiceWrapper;

    private DYLog logger = new DYLog(getClass().getSimpleName());

    /**
     * 1,添加全新的RN对象 ReactNativeHost
     */
    private final ReactNativeHost mReactNativeHost = new BaseReactNativeHost(this);

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        mServiceWrapper = new ServiceWrapper(this.getApplicationContext());

        // Takes over for every thread that has no uncaught-exception handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(this));
        //init fresco
        FrescoUtil.init(this);
    }

    public ServiceWrapper getServiceWrapper() {
        return mServiceWrapper;
    }

    /**
     * Does nothing before the wrapper exists; create runs before addCreatedActivity.
     */
    public void createService(BaseFragmentActivity activity) {
        if (mServiceWrapper != null) {
            mServiceWrapper.create(activity);
            mServiceWrapper.addCreatedActivity(activity);
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
