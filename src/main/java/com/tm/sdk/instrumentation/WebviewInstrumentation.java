/*
 * Each WebView load method first applies the webview proxy through ProxySocketHelper when the view
 * is non-null, then performs the same load with unchanged arguments.
 */
package com.tm.sdk.instrumentation;

import android.webkit.WebView;

import com.tm.sdk.utils.ProxySocketHelper;

import java.util.Map;

public class WebviewInstrumentation {
    public static void loadData(WebView webView, String data, String mimeType, String encoding) {
        // The null check gates only the proxy step; the load call runs either way.
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadData(data, mimeType, encoding);
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void loadUrl(WebView webView, String url) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadUrl(url);
    }

    /**
     * The extra headers are passed through as given, after the same proxy step.
     */
    public static void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            ProxySocketHelper.applyWebviewProxy();
        }
        webView.loadUrl(url, additionalHttpHeaders);
    }
}
