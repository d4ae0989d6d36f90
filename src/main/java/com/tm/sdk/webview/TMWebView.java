/*
 * Hosts one WebView that loads an ordering page whose address is built from Proxy's general state,
 * and reports load start, finish and failure to a Listener. loadUrl and reload pick a base URL
 * with buildLoadUrl and wrap it in the order endpoint with buildOrderUrl, while loadAction loads a
 * guide page instead; all three first pass isWspxReady. On each page start the WebViewClient arms
 * a Timer, and if the page is still below full progress after timeoutMs, a javascript: call sends
 * the body HTML back through TMJavaScriptNativeObj, which flags an empty body as a failed load.
 * The fields timer, loadFailed, urlLoaded and url are shared by these callbacks across the UI,
 * timer and bridge threads.
 */
package com.tm.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.sdk.config.GeneralPrefs;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.DeviceInfoUtil;
import com.tm.sdk.utils.ProxyConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class TMWebView extends ViewGroup {

    private Context context;
    private String url;
    WebView webView;
    /**
     * Set by buildLoadUrl and read by buildOrderUrl as the type parameter ("1" or "0"), so it
     * reflects the state seen by the most recent buildLoadUrl call.
     */
    private boolean xiaowoMode = false;
    /**
     * Probe timer for the latest page start; replaced by createTimer and cleared by cancelTimer,
     * handleSource or onDestroy.
     */
    Timer timer;
    /**
     * Set when loadUrl issues a load; reload uses it to choose between WebView.reload and a fresh
     * loadUrl.
     */
    private boolean urlLoaded = false;
    /**
     * Set when the probe finds an empty body; it suppresses onWebViewFinishLoad and is cleared
     * whenever loadUrl or reload starts a new load.
     */
    boolean loadFailed = false;
    /**
     * Delay in milliseconds between a page start and the blank-page probe.
     */
    int timeoutMs = 15000;
    Listener listener;

    public TMWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public TMWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView(context);
    }

    public TMWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initWebView(context);
    }

    /**
     * Fallback for buildLoadUrl when no CP order URL is stored: host +
     * "/pms/is/cporder?clientInfo=<encoded>", or only up to "clientInfo=" if encoding throws.
     */
    private static String buildCpOrderUrl() {
        StringBuilder stringBuilder = new StringBuilder(Proxy.getWspxPMSHost()).append("/pms/is/cporder?");
        try {
            stringBuilder = stringBuilder.append("clientInfo").append('=').append(URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));
            return stringBuilder.toString();
        } catch (Exception e) {
            return stringBuilder.toString();
        }
    }

    /**
     * Returns "" when there is no general state, so loadAction then loads the bare guide path.
     * Otherwise the query starts with "?"; if encoding fails, clientInfo and its "&" are both left
     * out, so pageType follows "?" directly. Example: pageType 2 gives
     * "?clientInfo=...&pageType=2&orderType=...".
     */
    private static String buildGuideQuery(int pageType) {
        GeneralPrefs generalState = Proxy.getGeneralState();
        if (generalState == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        try {
            stringBuilder.append("clientInfo=" + URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));
            stringBuilder.append("&");
        } catch (UnsupportedEncodingException e) {
        }
        // These values are appended without URL encoding; xiaowoOrderStatus is 0 when unset.
        stringBuilder = stringBuilder.append("pageType=" + pageType).append("&orderType=" + generalState.getOrderType()).append("&carrierType=" + generalState.getEffectiveXiaowo()).append("&appId=" + generalState.getXiaowoAppId()).append("&cpId=" + generalState.getXiaowoCpId()).append("&xiaowoOrderStatus=" + generalState.getInt("generalXiaowoOrderStatus", 0));
        return stringBuilder.toString();
    }

    /**
     * Wraps the target URL, fully encoded, as the url parameter of the order endpoint. A null
     * targetUrl makes encode throw, leaving the URL ending in "url=".
     */
    private String buildOrderUrl(String targetUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Proxy.getWspxPMSHost());
        stringBuilder.append("/pms/is/app/order?");
        stringBuilder.append("type");
        stringBuilder.append('=');
        stringBuilder.append(this.xiaowoMode ? "1" : "0");
        stringBuilder.append('&');
        stringBuilder.append("url");
        stringBuilder.append('=');
        try {
            stringBuilder.append(URLEncoder.encode(targetUrl, "UTF-8"));
            stringBuilder.append('&');
            stringBuilder.append("illegalFlag");
            stringBuilder.append('=');
            // Any exception from here on is swallowed, leaving the URL ending after the separator
            // that was last appended.
            stringBuilder.append(Proxy.getGeneralState().getInt("generalFlag", 0));
        } catch (Exception e) {
        }
        return stringBuilder.toString();
    }

    /**
     * Called by every constructor; the WebView is created and added only once, filling this view
     * (-1 is MATCH_PARENT). JavaScript must stay enabled for the blank-page probe to run, and on
     * API 21+ mixed content is allowed in compatibility mode.
     */
    private void initWebView(Context context) {
        this.context = context;
        if (this.webView == null) {
            this.webView = new WebView(context);
            addView(this.webView, new ViewGroup.LayoutParams(-1, -1));
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // Registered as "local_obj", the name the probe's javascript: URL calls; below API 17
            // it is not added, so the probe reaches no native code and no empty-body failure is
            // reported.
            this.webView.addJavascriptInterface(new TMJavaScriptNativeObj(), "local_obj");
        }
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Finish is reported only with a listener and when the probe has not already
                // flagged failure; the timer is cancelled either way so a finished page is not
                // probed.
                if (!(listener == null || loadFailed)) {
                    listener.onWebViewFinishLoad(TMWebView.this, url);
                }
                cancelTimer();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                TimerTask probeTask;
                super.onPageStarted(webView, url, bitmap);
                if (listener != null) {
                    listener.onWebViewStartLoad(TMWebView.this, url);
                }
                // createTimer cancels any earlier timer first, so only the probe for the latest
                // page start can fire.
                timer = createTimer();
                // After the timeout, hand the page body to the JS bridge to detect a blank page
                probeTask = new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the Timer thread, so the web view check and the
                        // javascript: load are posted to the UI thread. Progress below 100 means
                        // the page is still loading after timeoutMs.
                        TMWebView.this.post(new Runnable() {
                            public void run() {
                                if (TMWebView.this.webView != null && TMWebView.this.webView.getProgress() < 100) {
                                    TMWebView.this.webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                                }
                            }
                        });
                        // Cancelling right after posting makes the probe run at most once per page
                        // start, although a repeat period is passed to schedule.
                        cancelTimer();
                    }
                };

                // Timer.schedule throws if the timer was already cancelled; the exception is
                // swallowed and no probe runs for this page.
                try {
                    timer.schedule(probeTask, (long) timeoutMs, 1);
                } catch (Exception e) {
                }
            }

            // Routing order: an empty URL loads normally; the two payment schemes go to an
            // external ACTION_VIEW activity and are consumed even if starting it fails; then
            // Proxy.setWspxCallbackUrl may claim the URL; otherwise, with a listener and no
            // network, failure is reported and the navigation cancelled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent;
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("alipays:")) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e2) {
                    }
                    return true;
                } else if (Proxy.setWspxCallbackUrl(context, url)) {
                    return true;
                } else {
                    if (listener != null && !DeviceInfoUtil.isNetworkAvailable(context)) {
                        listener.onWebViewFailLoad(url);
                        return true;
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Cancels the current timer before creating a new one, so at most one timer is referenced by
     * the field.
     */
    private Timer createTimer() {
        cancelTimer();
        return new Timer();
    }

    /**
     * Same network gate as loadUrl, but for a URL supplied by the caller instead of one built from
     * general state.
     */
    private void loadWithFallback(String targetUrl) {
        if (this.listener == null || DeviceInfoUtil.isNetworkAvailable(this.context)) {
            this.urlLoaded = true;
            this.loadFailed = false;
            try {
                this.webView.loadUrl(buildOrderUrl(targetUrl));
                return;
            } catch (Exception e) {
                return;
            }
        }
        this.listener.onWebViewFailLoad(targetUrl);
    }

    /**
     * Does nothing when no timer is set, so repeated calls are harmless; it is called from both
     * the UI thread and the timer thread.
     */
    final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    /**
     * Effective xiaowo 1 selects the flow URL when wspx order status is 1 and the order URL
     * otherwise, each falling back to its default key; clientInfo and serviceStatus are then
     * appended. Any other value uses the stored CP order URL with clientInfo only.
     */
    private String buildLoadUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        if (Proxy.getGeneralState().getEffectiveXiaowo() == 1) {
            this.xiaowoMode = true;
            if (Proxy.getWspxOrderStatus() == 1) {
                GeneralPrefs generalState = Proxy.getGeneralState();
                String flowUrl = generalState.getString("generalXiaowoFlowUrl", "");
                if (TextUtils.isEmpty(flowUrl)) {
                    flowUrl = generalState.getString("generalDefaultXiaowoFlowUrl", "");
                }
                stringBuilder.append(flowUrl);
            } else {
                GeneralPrefs generalState2 = Proxy.getGeneralState();
                String orderUrl = generalState2.getString("generalXiaowoOrderUrl", "");
                if (TextUtils.isEmpty(orderUrl)) {
                    orderUrl = generalState2.getString("generalDefaultXiaowoOrderUrl", "");
                }
                stringBuilder.append(orderUrl);
            }
            String baseUrl = stringBuilder.toString();
            if (!TextUtils.isEmpty(baseUrl)) {
                try {
                    if (baseUrl.indexOf('?') != -1) {
                        stringBuilder.append('&');
                    } else {
                        stringBuilder.append('?');
                    }
                    stringBuilder.append("clientInfo");
                    stringBuilder.append('=');
                    stringBuilder.append(URLEncoder.encode(Proxy.getXiaowoClientInfo(), "UTF-8"));
                    stringBuilder.append('&');
                    stringBuilder.append("serviceStatus");
                    stringBuilder.append('=');
                    stringBuilder.append(Proxy.getGeneralState().getInt("generalServicStatus", 0));
                } catch (Exception e) {
                }
            }
            // In this branch an empty stored URL returns "" with no fallback.
            return stringBuilder.toString();
        }
        this.xiaowoMode = false;
        GeneralPrefs generalState3 = Proxy.getGeneralState();
        String cpOrderUrl = generalState3.getString("generalCpOrderUrl", "");
        String builtUrl = "";
        stringBuilder.append(cpOrderUrl);
        if (!TextUtils.isEmpty(cpOrderUrl)) {
            try {
                if (cpOrderUrl.indexOf('?') != -1) {
                    stringBuilder.append('&');
                } else {
                    stringBuilder.append('?');
                }
                stringBuilder.append("clientInfo");
                stringBuilder.append('=');
                stringBuilder.append(URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));
            } catch (Exception e) {
            }
        }
        builtUrl = stringBuilder.toString();
        // An empty stored CP order URL leaves builtUrl empty, so the host-based default from
        // buildCpOrderUrl is used.
        return TextUtils.isEmpty(builtUrl) ? buildCpOrderUrl() : builtUrl;
    }

    /**
     * Gate for every load path; when the proxy has not started, listeners get onWebViewFailLoad
     * with an empty URL.
     */
    private boolean isWspxReady() {
        if (Proxy.isWspxStart()) {
            return true;
        }
        if (this.listener != null) {
            this.listener.onWebViewFailLoad("");
        }
        return false;
    }

    /**
     * These navigation wrappers return false or do nothing once onDestroy has set webView to null.
     */
    public boolean canGoBackOrForward(int steps) {
        if (this.webView != null) {
            return this.webView.canGoBackOrForward(steps);
        }
        return false;
    }

    public boolean canGoForward() {
        if (this.webView != null) {
            return this.webView.canGoForward();
        }
        return false;
    }

    public boolean canGoback() {
        if (this.webView != null) {
            return this.webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    public void goBackOrForward(int steps) {
        if (this.webView != null) {
            this.webView.goBackOrForward(steps);
        }
    }

    public void goForward() {
        if (this.webView != null) {
            this.webView.goForward();
        }
    }

    /**
     * Uses ProxyConfig.getPmsHost rather than Proxy.getWspxPMSHost, and unlike loadUrl it checks
     * no network and leaves urlLoaded and loadFailed unchanged.
     */
    public void loadAction(int pageType) {
        if (isWspxReady()) {
            this.webView.loadUrl(ProxyConfig.getPmsHost() + "/pms/is/app/orderGuide" + buildGuideQuery(pageType));
        }
    }

    /**
     * The URL is rebuilt on every call, so changes to general state between calls take effect.
     */
    public void loadUrl() {
        if (isWspxReady()) {
            this.url = buildLoadUrl();
            String targetUrl = this.url;
            // Without a listener there is nobody to tell that the network is missing, so the load
            // is attempted anyway.
            if (this.listener == null || DeviceInfoUtil.isNetworkAvailable(this.context)) {
                this.urlLoaded = true;
                this.loadFailed = false;
                try {
                    this.webView.loadUrl(buildOrderUrl(targetUrl));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            this.listener.onWebViewFailLoad(targetUrl);
        }
    }

    /**
     * Detaches the web view first, then stops and clears it; the finally block destroys it and
     * nulls webView and timer even if an earlier step throws.
     */
    public void onDestroy() {
        removeAllViews();
        if (this.webView != null) {
            try {
                this.webView.stopLoading();
                this.webView.onPause();
                this.webView.clearHistory();
                this.webView.removeAllViews();
                this.webView.destroyDrawingCache();
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer.purge();
                }
            } catch (Exception e) {
            } finally {
                this.webView.destroy();
                this.webView = null;
                this.timer = null;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // Every visible child fills this view, with coordinates relative to it.
                child.layout(0, 0, right - left, bottom - top);
            }
        }
    }

    public void reload() {
        if (isWspxReady() && this.webView != null) {
            // Clearing loadFailed first lets the next onPageFinished be reported. With no network,
            // the failure carries the last built url, which is null if loadUrl never built one.
            if (this.listener == null || DeviceInfoUtil.isNetworkAvailable(this.context)) {
                this.loadFailed = false;
                if (this.urlLoaded) {
                    this.webView.reload();
                } else {
                    loadUrl();
                }
            } else {
                this.listener.onWebViewFailLoad(this.url);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onWebViewFailLoad receives the failing URL, "" when the proxy is not started, or the built
     * url when the network or page body check fails.
     */
    public interface Listener {
        void onWebViewFailLoad(String url);

        void onWebViewFinishLoad(TMWebView webView, String url);

        void onWebViewStartLoad(TMWebView webView, String url);
    }

    final class TMJavaScriptNativeObj {
        /**
         * Reference to the enclosing view, used to post to the UI thread and to check its webView.
         */
        private TMWebView owner = TMWebView.this;

        // Called from the page, on the bridge thread, with the body HTML; an empty body counts as
        // a failed load. The web view is only touched on the UI thread.
        @JavascriptInterface
        public final void showSource(final String source) {
            owner.post(new Runnable() {
                public void run() {
                    handleSource(source);
                }
            });
        }

        /**
         * Runs on the UI thread; a non-empty body leaves loadFailed unchanged, but the timer is
         * cancelled in both cases so no later probe repeats the check.
         */
        private void handleSource(String source) {
            try {
                if (TextUtils.isEmpty(source) && owner.webView != null) {
                    loadFailed = true;
                    webView.stopLoading();
                    if (listener != null) {
                        listener.onWebViewFailLoad(url);
                    }
                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            } catch (Exception e) {
            }
        }
    }
}
