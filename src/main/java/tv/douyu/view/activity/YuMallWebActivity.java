/*
 * Opens a web page in an AdWebActivity subclass. launch packs the URL and title into an AdWebBean
 * under "adweb" with "auto_title" set, and start simply forwards to it. The screen answers false
 * to isShowMoreButton and installs its own chrome client. That client keeps the current URL in
 * step with the WebView. Once a page reaches full progress, it hides the close button on the page
 * matching getWebViewTag() and shows it on any other.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class YuMallWebActivity extends AdWebActivity implements View.OnClickListener {

    /**
     * The URL and title travel as a single serialized AdWebBean, and "auto_title" is always set to
     * true for this screen.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, YuMallWebActivity.class);
        Bundle bundle = new Bundle();
        AdWebBean adWebBean = AdWebBean.newInstance(url, title);
        bundle.putSerializable("adweb", adWebBean);
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /** The name the My page calls: the shop's own screen, not the plain ad page this name has in AdWebActivity. */
    public static void start(Context context, String url, String title) {
        launch(context, url, title);
    }


    @Override
    protected boolean isShowMoreButton() {
        // The base class's isShowMoreButton is answered with false for this screen.
        return false;
    }

    @Override
    protected AbstractDYWebActivity.DYWebChromeClient createWebChromeClient() {
        return new YuMallChromeClient();
    }

    private class YuMallChromeClient extends AbstractDYWebActivity.DYWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The current URL is seeded from the WebView's URL on the first progress report that
            // finds it still empty.
            if (TextUtils.isEmpty(getCurrentUrl())) {
                setCurrentUrl(view.getUrl());
            }

            if (newProgress == 100) {
                // At 100 the URL is refreshed from the webView field, so redirects and link taps
                // update it.
                setCurrentUrl(webView.getUrl());
                // The close button is hidden only while the loaded URL equals getWebViewTag(); any
                // other page shows it.
                if (TextUtils.equals(view.getUrl(), getWebViewTag())) {// 如果是本页
                    getCloseButton().setVisibility(View.GONE);
                } else {// 如果不是
                    getCloseButton().setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
