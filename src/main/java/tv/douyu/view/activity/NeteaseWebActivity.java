/*
 * Opens an ad web page without the more button and with a custom URL handler. Product-page URLs
 * that match a fixed prefix and lack the "?noklappbanner=1" marker are reloaded with that marker
 * appended, while all other URLs go to the base client. launch packs the title and URL into an
 * AdWebBean under the "adweb" extra and starts the activity.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class NeteaseWebActivity extends AdWebActivity implements View.OnClickListener {

    @Override
    protected boolean isShowMoreButton() {
        return false;
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient createWebViewClient() {
        return new NeteaseWebViewClient();
    }

    private class NeteaseWebViewClient extends AbstractDYWebActivity.DYWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            // Appending the marker means the reloaded URL passes this check next time, so it is
            // not rewritten again; returning true keeps the WebView from loading the unmarked URL
            // itself.
            if (url.contains("http://m.kaola.com/product") && !url.contains("?noklappbanner=1")) {
                view.loadUrl(url + "?noklappbanner=1");
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }
    }

    /**
     * The context must be able to start activities, since the intent is started without any extra
     * flags.
     */
    public static void launch(Context context, String adTitle, String adUrl) {
        Intent intent = new Intent(context, NeteaseWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(adTitle, adUrl));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
