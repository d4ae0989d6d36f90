/*
 * Ties page-load events to a weakly held WebFragment. A page start clears the error state, which
 * shows the content, and records the URL; a load error switches the fragment to its failed view; a
 * finished page records the final URL. Any SSL error cancels the request.
 */
package tv.douyu.nf.fragment.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

public class DYWebViewClient extends BasicWebViewClient {

    private final WeakReference<WebFragment> fragmentRef;

    public DYWebViewClient(WebFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebFragment f = fragmentRef.get();
        if (f != null) {
            MasterLog.f("lyc", "description: " + description);
            // Maps to switchState(2), the load-failed view.
            f.setLoadError(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebFragment f = fragmentRef.get();
        if (f != null) {
            // Maps to switchState(0), so a new navigation or reload brings the content view back.
            f.setLoadError(false);
            f.setCurrentUrl(url);
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Does not call super, and the fragment's state views are not changed here.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebFragment f = fragmentRef.get();
        if (f != null) {
            f.setCurrentUrl(url);
        }
    }
}
