package com.tm.sdk.instrumentation;

import android.webkit.WebView;

import com.tm.sdk.utils.ProxySocketHelper;

import java.util.Map;

/**
 * Applies the WebView proxy before each load so the page request uses the current proxy setting.
 */
public class WebviewInstrumentation {
    public static void loadData(WebView webView, String str, String str2, String str3) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadData(str, str2, str3);
    }

    public static void loadDataWithBaseURL(WebView webView, String str, String str2, String str3, String str4, String str5) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadDataWithBaseURL(str, str2, str3, str4, str5);
    }

    public static void loadUrl(WebView webView, String str) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadUrl(str);
    }

    public static void loadUrl(WebView webView, String str, Map<String, String> map) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadUrl(str, map);
    }
}
