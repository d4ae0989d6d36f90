/*
 * Runs an H5 game page as an ad web page. Back presses step through the game's own page history
 * before leaving the activity.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import tv.douyu.model.bean.AdWebBean;

public class H5GameWebActivity extends AdWebActivity {
    /**
     * Only "adweb" is packed, so auto_title falls back to false.
     */
    public static void start(Context context, AdWebBean adWebBean) {
        Intent intent = new Intent(context, H5GameWebActivity.class);

        Bundle bundle = new Bundle();

        bundle.putSerializable("adweb", adWebBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            WebSettings ws = webView.getSettings();
            // Switches the cache mode before going back, so earlier game pages load from cache
            // when they can. The mode is not reset afterwards, so later loads in this WebView also
            // prefer the cache.
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();// 返回前一个页面
        } else {
            super.onBackPressed();
        }
    }
}
