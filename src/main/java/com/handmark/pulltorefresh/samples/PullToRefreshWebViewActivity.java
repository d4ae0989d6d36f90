/*
 * Hosts a pull-to-refresh web view that loads a fixed remote page with JavaScript enabled and
 * keeps every link navigation inside the same view. This class registers no refresh listener.
 */
package com.handmark.pulltorefresh.samples;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public final class PullToRefreshWebViewActivity extends Activity {

	PullToRefreshWebView pullToRefreshWebView;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ptr_webview);

		pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		// The inner WebView is configured directly, because the pull-to-refresh wrapper only
		// contains it.
		webView = pullToRefreshWebView.getRefreshableView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SampleWebViewClient());

		String url = "http://www.google.com";
		webView.loadUrl(url);

	}

	private static class SampleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// All URLs are handled in the WebView itself
			view.loadUrl(url);
			// True marks the URL as handled, so the WebView does not load it again after the
			// loadUrl above.
			return true;
		}
	}

}
