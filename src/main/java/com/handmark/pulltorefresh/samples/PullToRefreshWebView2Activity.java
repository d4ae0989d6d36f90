/*
 * Shows a pull-to-refresh web view that loads a page bundled in the app's assets, with JavaScript
 * on and every link opened inside the same view. A pull only schedules a callback that ends the
 * refresh indicator two seconds later; the page itself is not reloaded.
 */
package com.handmark.pulltorefresh.samples;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;

public final class PullToRefreshWebView2Activity extends Activity implements PullToRefreshBase.OnRefreshListener<WebView> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ptr_webview2);

		PullToRefreshWebView2 mPullRefreshWebView = (PullToRefreshWebView2) findViewById(R.id.pull_refresh_webview2);
		// The activity is its own refresh listener, so each pull arrives at onRefresh below.
		mPullRefreshWebView.setOnRefreshListener(this);

		WebView mWebView = mPullRefreshWebView.getRefreshableView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());

		mWebView.loadUrl("file:///android_asset/ptr_webview2_sample.html");
	}

	@Override
	public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
		// Finish the refresh after a short delay
		refreshView.postDelayed(new Runnable() {
			@Override
            public void run() {
				// Runs on the UI thread once the 2000 ms delay has passed; nothing is reloaded in
				// the meantime.
				refreshView.onRefreshComplete();
            }
		}, 2000);
	}

	private static class SampleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// All URLs are handled in the WebView itself
			view.loadUrl(url);
			// Returning true stops the WebView from loading the URL on its own; the explicit
			// loadUrl above does it instead.
			return true;
		}
	}

}
