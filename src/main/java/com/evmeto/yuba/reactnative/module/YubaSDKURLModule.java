/*
 * Lets script build request URLs and set the base URL, API version and mode. url copies the
 * parameter map into a string map, passes it with the method name and the two extra strings to
 * EncryptionUtil, and returns the result through successBack on the main thread, or the exception
 * message through errorBack. setBaseUrl and setUrlMode write shared static fields on Const, so any
 * code reading them sees the values set last.
 */
package com.evmeto.yuba.reactnative.module;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.EncryptionUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.HashMap;
import java.util.Map;

/**
 * description：RN url接口模块
 */
public class YubaSDKURLModule extends ReactContextBaseJavaModule {

    private DYLog logger = new DYLog(YubaSDKURLModule.class.getSimpleName());
    private Handler handler;

    public YubaSDKURLModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Bound to the main looper so successBack always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return "YubaSDKURLModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactMethod
    public void url(final String methodName, ReadableMap paramsReadMap, String param1, String param2, Callback errorBack, final Callback successBack) {
        try {
            logger.d("params" + paramsReadMap.toString());
            Map<String, String> params = new HashMap<>();

            ReadableMapKeySetIterator it = paramsReadMap.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                logger.d("add paramsKey:" + key);
                // Every value is read with getString, so parameters are expected as strings.
                params.put(key, paramsReadMap.getString(key));
            }

            final String urlStr = EncryptionUtil.getEncryptionString(methodName, params, param1, param2);

            // Only the success callback is posted to the main thread; errorBack is invoked
            // directly on the calling thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    successBack.invoke(urlStr);
                }
            });
        } catch (RuntimeException e) {
            // Catches only RuntimeException, so errorBack receives the message of any such failure
            // from copying the map or building the URL.
            errorBack.invoke(e.getMessage());
        }
    }

    @ReactMethod
    public void setBaseUrl(String baseUrl, String verison, boolean nativeAuth) {
        Const.DYURL.prefix = baseUrl;
        Const.DYURL.version = verison;
        // The nativeAuth flag is stored as Const.IS_RELEASE.
        Const.IS_RELEASE = nativeAuth;
        logger.d("Const.prefix: host = " + baseUrl + ", version = " + verison + ", nativeAuth = " + nativeAuth);
    }

    @ReactMethod
    public void setUrlMode(String mode, String verison){
        Const.DYURL.version = verison;
        // mode arrives as a string and is parsed, for example "2" becomes 2; non-numeric text
        // throws NumberFormatException, which this method does not catch, and by then the version
        // has already been set.
        Const.setDevMode(Integer.parseInt(mode));
    }
}
