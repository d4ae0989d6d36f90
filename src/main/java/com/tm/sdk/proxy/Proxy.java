package com.tm.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.tm.sdk.config.GeneralPrefs;
import com.tm.sdk.job.AsyncTaskExecutor;
import com.tm.sdk.job.WspxAvailableTask;
import com.tm.sdk.schedule.PeriodicTask;
import com.tm.sdk.schedule.TaskScheduler;
import com.tm.sdk.utils.DeviceInfoUtil;
import com.tm.sdk.utils.ProxyConfig;
import com.unicom.xiaowo.IpFlow;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

import org.json.JSONException;
import org.json.JSONObject;

import com.orhanobut.logger.MasterLog;

/**
 * Entry point of the carrier free-data proxy: hands on to ProxyManager and its backend (initialize,
 * startService, isWorking, getProxyAddress, connect). While the backend does not work (no carrier
 * gateway), the status is 3 (no free-data order active) and nothing goes through the proxy.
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
    /** The app's context, kept by start for the carrier SDK's authorisation. */
    private static Context appContext;

    private Proxy() {
    }

    public static boolean isWspxAvailable() {
        boolean working = ProxyManager.isWorking();
        MasterLog.d(TAG, "free-data proxy working: " + working);
        return working;
    }

    /** 0 while the backend works (the order is active), else 3 (no free-data order active). */
    public static int getWspxStatus() {
        return ProxyManager.isWorking() ? 0 : WSPX_STATUS_INACTIVE;
    }

    /** The order status the last order callback stored (1: ordered), 0 while none came. */
    public static int getWspxOrderStatus() {
        return generalState.getInt("generalXiaowoOrderStatus", 0);
    }

    public static void clearWspxOrderStatus() {
        generalState.putInt("generalXiaowoOrderStatus", 0);
    }

    /** The order type the availability check stored (1001: the carrier's own plan), 0 while none. */
    public static int getOrderType() {
        return generalState.getOrderType();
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
        return ProxyManager.isWorking();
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
     * The order pages end with a callback URL, handed to DeviceInfoUtil's handler of its kind
     * (consumed: true); any other url is not consumed (false).
     */
    public static boolean setWspxCallbackUrl(Context context, String url) {
        String lower = url.toLowerCase();
        if (lower.startsWith("xiaowoordercheckcallback/")) {
            return DeviceInfoUtil.handleWspxStatusUpdate(url);
        } else if (lower.startsWith("wspxordercheckcallback/")) {
            return DeviceInfoUtil.handleWspxOrder(url);
        } else if (lower.startsWith("xiaowoeventcallback/")) {
            return DeviceInfoUtil.dispatchWspxEvent(url);
        } else if (lower.contains("xiaowocall/")) {
            return DeviceInfoUtil.handleXiaowoOrder(context, url);
        }
        return false;
    }

    /**
     * Webviews would be routed through the proxy; without it they load directly.
     */
    public static void supportWebview(Context context) {
    }

    /**
     * Starts the proxy service for the app through ProxyManager's backend; a backend that cannot
     * reach its gateway reports the error here.
     */
    public static void start(Activity activity) {
        appContext = activity.getApplicationContext();
        ProxyManager.initialize(appContext);
        try {
            ProxyManager.startService();
        } catch (Exception e) {
            MasterLog.f(TAG, "start: free-data proxy not started: " + e.getMessage());
        }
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
        return ProxyManager.isRunning();
    }

    public static String decodeWspxXiaowoContent(String content) {
        return content;
    }

    /**
     * Keeps the status of an order callback's content (the carrier's woStatus, 1: ordered) for
     * getWspxOrderStatus.
     */
    public static void setWspxOrderStatus(String content) {
        try {
            JSONObject object = new JSONObject(content);
            generalState.putInt("generalXiaowoOrderStatus", object.optInt("woStatus", object.optInt("status", 0)));
        } catch (JSONException e) {
            MasterLog.d(TAG, "order status not read: " + content);
        }
    }

    /**
     * Runs the availability check on the backend's job executor; a backend without one checks nothing.
     */
    public static void checkWspxAvailable() {
        AsyncTaskExecutor executor = ProxyManager.getStatus();
        if (executor == null) {
            MasterLog.d(TAG, "availability check: no proxy backend");
            return;
        }
        executor.execute(new WspxAvailableTask());
    }

    /**
     * Address of the running local proxy; null while none runs, so connections go direct.
     */
    public static Address getAddress() {
        return ProxyManager.isWorking() ? ProxyManager.getProxyAddress() : null;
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
     * For a carrier (isXiaowo) user, starts the carrier SDK with the ids the availability check
     * stored; its final result (0: authorised) is kept, and the SDK counts as started.
     */
    public static void doXiaowoAuth() {
        if (generalState.getIsXiaowo() != 1 || appContext == null) {
            MasterLog.d(TAG, "xiaowo auth: not a carrier user");
            return;
        }
        IpFlow.a().init(appContext, generalState.getXiaowoCpId(), generalState.getXiaowoAppId(),
                generalState.getString("generalXiaowoAppKey", ""), new SdkResult() {
                    @Override
                    public void onResult(int code, String message) {
                        if (code != 9998) {
                            generalState.putString("generalXiaowoAuthResult", String.valueOf(code));
                            generalState.putInt("generalXiaowoInitState", 1);
                        }
                    }
                });
    }

    /**
     * Hands an order kept while the carrier SDK was not started (DeviceInfoUtil.handleXiaowoOrder)
     * on to the SDK once it is.
     */
    public static void doXiaowoReauth() {
        if (generalState.getInt("generalXiaowoPendingState", 0) != 1 || generalState.getXiaowoInitState() != 1) {
            return;
        }
        generalState.setXiaowoPendingState(0);
        IpFlow.a().a(appContext, generalState.getInt("generalXiaowoType", 0), generalState.getInt("generalXiaowoStatus", 0),
                generalState.getString("generalXiaowoPhoneNumber", ""), generalState.getString("generalXiaowoIdkey", ""));
    }

    /**
     * Authorises again every xiaowoAuthFreq seconds on the backend's scheduler; a backend without
     * one schedules nothing.
     */
    public static void startSchedualXiaowoAuth() {
        TaskScheduler scheduler = ProxyManager.getMonitor();
        final long period = generalState.getLong("generalXiaowoAuthFreq", 0) * 1000;
        if (scheduler == null || period <= 0) {
            MasterLog.d(TAG, "xiaowo auth schedule: no proxy backend");
            return;
        }
        scheduler.schedule(new PeriodicTask() {
            @Override
            protected long getInitialDelay() {
                return period;
            }

            @Override
            protected long getPeriod() {
                return period;
            }

            @Override
            protected void doWork() {
                doXiaowoAuth();
            }
        });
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
     * A socket through the proxy to host:port; null while no proxy works, so callers open a plain
     * socket.
     */
    public static java.net.Socket connect(String host, int port, int timeout) {
        return ProxyManager.isWorking() ? ProxyManager.connect(host, port, timeout) : null;
    }
}
