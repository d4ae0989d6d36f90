/*
 * Callbacks for privilege and order checks, proxy detection, real-time traffic queries and alerts,
 * service status and WSPX events.
 */
package com.tm.sdk.proxy;

public interface TMCPListener {
    void onCheckPrivilegeCallback(String result);

    void onOrderCheckCallback(int code);

    void onProxyDetected(boolean detected);

    void onQueryRealTimeTrafficCallBack(String result);

    void onRealtimeTrafficAlert(String message);

    void onServiceStatusChanged(boolean running);

    void onWspxEventCallback(String event);
}
