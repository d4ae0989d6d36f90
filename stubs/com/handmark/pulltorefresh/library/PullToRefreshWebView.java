// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's fork): pull to
// refresh around a WebView (getRefreshableView()); pulling down at the top of the page refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView wv = getRefreshableView();
        float contentHeight = wv.getContentHeight() * wv.getScale();
        return wv.getScrollY() >= Math.floor(contentHeight - wv.getHeight());
    }
}
