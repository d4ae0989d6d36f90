// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.extras): the WebView variant
// of the samples; behaves like PullToRefreshWebView.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

    public PullToRefreshWebView2(Context context) {
        super(context);
    }

    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
