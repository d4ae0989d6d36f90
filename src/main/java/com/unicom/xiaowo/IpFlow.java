/*
 * Singleton facade that forwards debug-mode, auth-status and init calls to one FlowOrderManager
 * built in the private constructor. getInstance creates the instance lazily under the class lock,
 * and each public method logs, then delegates only while impl is non-null. Because impl is a
 * public field, callers can swap or clear it, and every forwarding method checks it on each call.
 * The one-letter a methods route to getInstance and refreshStatus.
 */
package com.unicom.xiaowo;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.order.FlowOrderManager;

public class IpFlow {
    public FlowOrderManager impl;

    public static final int MODE_OFF = 0;

    public static final int MODE_ON = 1;

    /**
     * Same value as MODE_ON (1), so a stored debug mode cannot tell the two apart.
     */
    public static final int MODE_DEBUG = MODE_ON;

    public static final int MODE_TEST = 2;

    private static IpFlow instance = null;

    private IpFlow() {
        Log.d("IPflow", "IcSys construct");
        impl = new FlowOrderManager();
    }

    /**
     * Synchronized so concurrent first calls still create a single IpFlow.
     */
    public static synchronized IpFlow getInstance() {
        if (instance == null) {
            instance = new IpFlow();
        }
        return instance;
    }

    private void refreshStatusFlag(Context context, boolean status) {
        if (impl != null) {
            Log.d("IPflow", "IcSys refreshStatus");
        }
    }

    public int getDebugMode(Context context) {
        // Stays 0 (MODE_OFF) when impl is null; otherwise the manager's value is returned.
        int debugMode = 0;
        if (impl != null) {
            Log.d("IPflow", "IcSys getDebugMode");
            debugMode = impl.getDebugMode(context);
        }
        return debugMode;
    }

    public void setDebugMode(Context context, int mode) {
        if (impl != null) {
            Log.d("IPflow", "IcSys setDebugMode");
            impl.setDebugMode(context, mode);
        }
    }

    public void refreshStatus(Context context, int terminalSystem,
                              int modulesCountLeft, String modules, String token) {

        if (impl != null) {
            Log.d("IPflow", "IcSys refreshStatus");
            // Arguments go through unchanged to reportAuthResult.
            impl.reportAuthResult(context, terminalSystem, modulesCountLeft, modules, token);
        }
    }

    /**
     * 初始化
     *
     * @param mContext 上下文
     * @param appId    AppId
     * @param appKey   AppKey
     * @param appsn    appsn
     */
    public void init(Context mContext, String appId, String appKey,
                     String appsn, SdkResult sdkResult) {
        // With impl null nothing happens and sdkResult is not passed on.
        if (impl != null) {
            Log.d("IPflow", "IcSys init");
            impl.init(mContext, appId, appKey, appsn, sdkResult);
        }
    }

    /** Same as getInstance (the name the free-data SDK calls). */
    public static IpFlow a() {
        return getInstance();
    }

    /** Same as refreshStatus (the name the free-data SDK calls). */
    public void a(Context context, int terminalSystem, int modulesCountLeft, String modules, String token) {
        refreshStatus(context, terminalSystem, modulesCountLeft, modules, token);
    }
}
