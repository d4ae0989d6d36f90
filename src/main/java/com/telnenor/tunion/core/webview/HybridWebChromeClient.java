/*
 * WebChromeClient that consumes JavaScript prompts whose default value equals one of two fixed
 * marker strings, answering each with an empty confirm. Any other prompt returns false so the
 * WebView handles it normally.
 */
package com.telnenor.tunion.core.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HybridWebChromeClient extends WebChromeClient {

    private static final String TAG = HybridWebChromeClient.class.getSimpleName();
    /**
     * Computed once when the class loads.
     */
    private static boolean IS_KITKAT_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * original delegate
     */
    public WebChromeClient delegate = null;

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // A null default value skips both checks and returns false.
        if (defaultValue != null) {
            if (defaultValue.equals("wv_hybrid:")) {
                result.confirm("");
                return true;
            } else if (TextUtils.equals(defaultValue, "hv_hybrid:")) {
                result.confirm("");
                return true;
            }
        }
        return false;
    }
}
