/*
 * Wraps another WebViewClient. The base implementation is asked first, and the delegate is
 * consulted only for URLs that the base does not intercept. Page-finished events go to the base
 * class only.
 */
package com.telnenor.tunion.core.jump;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DelegatingWebViewClient extends WebViewClient {

    WebViewClient delegate;
    public DelegatingWebViewClient(WebViewClient delegate) {
        super();
        this.delegate = delegate;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = super.shouldOverrideUrlLoading(view, url);
        if (!result && null != delegate) {
            result = delegate.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
       super.onPageFinished(view, url);
    }
}
