package com.pelrilia.zmxy.mobile.android.container.api;

import android.content.Context;

import com.pelrilia.zmxy.mobile.android.container.webview.H5WebView;

import java.util.Map;

/**
 * One container page: its web view, the bridge to it, and the session whose preferences (for
 * example the font size) outlive the page.
 */
public interface H5Page {

    /** Settings kept for the pages of one session. */
    interface H5Session {
        Map<String, String> getPreferences();
    }

    H5WebView getWebView();

    H5BridgeContext getBridgeContext();

    H5Session getSession();

    Context getContext();

    /** Closes the page. */
    void exit();
}
