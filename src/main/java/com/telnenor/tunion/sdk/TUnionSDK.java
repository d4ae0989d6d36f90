/*
 * Static facade for the SDK. Each static method looks up the service registered under
 * TUnionSDK.class in ServiceManager2 and acts only when that object is a TUnionSdkImpl; otherwise
 * the call does nothing or returns null. getService also stays null until the core reports it is
 * initialized.
 */
package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.core.ServiceManager2;
import com.telnenor.tunion.core.TUnionSdkImpl;

/**
 * user entry for tunion sdk
 **/
public class TUnionSDK implements BaseService {

    /**
     * Empty; the real setup goes through asyncInit.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * init sdk
     *
     * @param callback callback after init sdk
     */
    synchronized public static void asyncInit(Context context, String appKey, String appSecret, TUnionSDKInitCallback callback) {
        // Does nothing, without calling the callback, when no TUnionSdkImpl is registered.
        BaseService baseService = resolveService(TUnionSDK.class);
        if (baseService != null && baseService instanceof TUnionSdkImpl) {
            TUnionSdkImpl tUnionSdk = (TUnionSdkImpl) baseService;
            tUnionSdk.initSdk(context, appKey, appSecret, callback);
        }
    }

    private static <T> T resolveService(Class<T> clazz) {
        // A null class returns null instead of reaching ServiceManager2.
        if (clazz == null) {
            return null;
        }
        return ServiceManager2.getInstance().getService(clazz);
    }

    /**
     * 获取服务
     * @param clazz Class<BaseService>
     * @param <T> BaseService
     */
    public static <T> T getService(Class<T> clazz) {
        BaseService baseService = resolveService(TUnionSDK.class);
        if (baseService != null && baseService instanceof TUnionSdkImpl) {
            TUnionSdkImpl sdkCore = (TUnionSdkImpl) baseService;
            // Until the core's initialized flag is set, every lookup returns null, even for
            // services that are registered.
            if (sdkCore.initialized) {
                return resolveService(clazz);
            }
        }
        return null;
    }

    public static void setEnableDebugLog(boolean enable) {
        BaseService baseService = resolveService(TUnionSDK.class);
        if (baseService != null && baseService instanceof TUnionSdkImpl) {
            TUnionSdkImpl sdkCore = (TUnionSdkImpl) baseService;
            sdkCore.setDebugMode(enable);
        }
    }

    /**
     * Hands cleanup to the core's release; it does nothing if the core is not registered.
     */
    public static void onDestroy() {
        //停止服务
        BaseService baseService = resolveService(TUnionSDK.class);
        if (baseService != null && baseService instanceof TUnionSdkImpl) {
            TUnionSdkImpl sdkCore = (TUnionSdkImpl) baseService;
            sdkCore.release();
        }
    }
}
