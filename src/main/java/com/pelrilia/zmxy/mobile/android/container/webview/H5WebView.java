package com.pelrilia.zmxy.mobile.android.container.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The container's web view: scripts and DOM storage on; setTextSize sets the text zoom in
 * percent.
 */
public class H5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public H5WebView(Context context) {
        this(context, null);
    }

    public void setTextSize(int percent) {
        getSettings().setTextZoom(percent);
    }
}
