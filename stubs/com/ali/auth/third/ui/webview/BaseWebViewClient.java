// Stand-in for Alibaba Baichuan login's BaseWebViewClient (com.ali.auth.third.ui.webview): a plain WebViewClient.
package com.ali.auth.third.ui.webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
