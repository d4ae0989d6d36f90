package com.tm.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.tm.sdk.config.GeneralPrefs;
import com.tm.sdk.utils.ProxyConfig;

import com.orhanobut.logger.MasterLog;

/**
 * Entry point of the carrier free-data proxy. The proxy service and its order data are not part
 * of this build, so the proxy never runs: the status is 3 (no free-data order active), the order
 * status and type are 0, and nothing goes through the proxy.
 */
public final class Proxy {
    private static final String TAG = "Proxy";
    /**
     * Status reported while no free-data order is active.
     */
    public static final int WSPX_STATUS_INACTIVE = 3;

    private static TMCPListener tmcpListener;
    private static final GeneralPrefs generalState = new GeneralPrefs();
    /** Whether webviews are routed through the proxy; never, as no proxy runs. */
    public static boolean webviewSupported = false;
    private static boolean viaProxy;

    private Proxy() {
    }

    public static boolean isWspxAvailable() {
        MasterLog.d(TAG, "free-data proxy not available");
        return false;
    }

    public static int getWspxStatus() {
        return WSPX_STATUS_INACTIVE;
    }

    public static int getWspxOrderStatus() {
        return 0;
    }

    public static void clearWspxOrderStatus() {
    }

    public static int getOrderType() {
        return 0;
    }

    public static String getWspxClientInfo() {
        return "";
    }

    public static String getWspxPhoneNumber() {
        return "";
    }

    public static String decodeWspxContent(String content) {
        return content;
    }

    public static boolean isProxyHealth() {
        return false;
    }

    public static void setViaProxy(boolean value) {
        viaProxy = value;
    }

    /**
     * No traffic is counted without the proxy, so the listener gets no traffic callback.
     */
    public static void queryRealTimeTraffic() {
        MasterLog.d(TAG, "queryRealTimeTraffic: proxy not running");
    }

    public static void setTMCPListener(TMCPListener listener) {
        tmcpListener = listener;
    }

    public static TMCPListener getTMCPListener() {
        return tmcpListener;
    }

    /**
     * The order pages end with a callback URL; without the proxy there is no order to update, so
     * the url is not consumed (false).
     */
    public static boolean setWspxCallbackUrl(Context context, String url) {
        MasterLog.d(TAG, "order callback ignored: " + url);
        return false;
    }

    /**
     * Webviews would be routed through the proxy; without it they load directly.
     */
    public static void supportWebview(Context context) {
    }

    /**
     * Would start the proxy service for the app; here it only notes that none runs.
     */
    public static void start(Activity activity) {
        MasterLog.d(TAG, "start: free-data proxy not available");
    }

    /**
     * General state (server-provided hosts, order urls, carrier flags); empty until filled.
     */
    public static GeneralPrefs getGeneralState() {
        return generalState;
    }

    public static String getWspxPMSHost() {
        return ProxyConfig.getPmsHost();
    }

    public static String getXiaowoClientInfo() {
        return "";
    }

    public static boolean isWspxStart() {
        return false;
    }

    public static String decodeWspxXiaowoContent(String content) {
        return content;
    }

    /**
     * Without the proxy no order status is kept.
     */
    public static void setWspxOrderStatus(String content) {
        MasterLog.d(TAG, "order status ignored: proxy not running");
    }

    /**
     * Without the proxy there is nothing to check.
     */
    public static void checkWspxAvailable() {
    }

    /**
     * Address of the running local proxy; null, as none runs, so connections go direct.
     */
    public static Address getAddress() {
        return null;
    }

    /**
     * Default proxy peer host; none without the proxy service.
     */
    public static String getDefaultProxyHost() {
        return "";
    }

    /**
     * IMSI of the SIM as the proxy backend read it; empty while no backend knows the SIM.
     */
    public static String getImsi() {
        com.tm.sdk.config.DeviceState sim = ProxyManager.getSimInfo();
        String imsi = sim != null ? sim.getImsi() : null;
        return imsi != null ? imsi : "";
    }

    /**
     * The carrier's traffic url the availability check stored (xiaowoFlowUrl).
     */
    public static String getRealTimeTrafficURL() {
        return generalState.getString("generalDefaultXiaowoFlowUrl", "");
    }

    /**
     * The client parameter of the availability check is the client info.
     */
    public static String getGeneralClientParam() {
        return getWspxClientInfo();
    }

    /**
     * The carrier authorisation runs inside the proxy service; without it nothing is authorised.
     */
    public static void doXiaowoAuth() {
        MasterLog.d(TAG, "xiaowo auth: proxy not running");
    }

    public static void doXiaowoReauth() {
        MasterLog.d(TAG, "xiaowo reauth: proxy not running");
    }

    /**
     * The periodic re-authorisation is scheduled by the proxy service; none runs.
     */
    public static void startSchedualXiaowoAuth() {
        MasterLog.d(TAG, "xiaowo auth schedule: proxy not running");
    }

    /**
     * Routes webviews of the process through a local proxy by the JVM proxy properties the
     * webview network stack reads.
     */
    public static final class WebViewProxySettings {
        private WebViewProxySettings() {
        }

        public static void setWebviewProxy(Context context, String host, int port) {
            SystemProxy.setSystemProxy(host, port);
        }
    }

    /**
     * A socket through the proxy to host:port; null, as no proxy runs, so callers open a plain
     * socket.
     */
    public static java.net.Socket connect(String host, int port, int timeout) {
        return null;
    }
}
