/*
 * Shows a home-page event page that allows in-page back navigation and always takes its title from
 * the loaded page. Its share card and refresh both act on the page currently shown in the WebView,
 * not on the page type's starting address.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.ShareActivityBean;

public class HomeActivityActivity extends H5WebActivity{
    public static void start(Context context, WebPageType type){
        Intent intent = new Intent(context, HomeActivityActivity.class);
        intent.putExtra("type", type);
        // goback true enables in-page back navigation; auto_title is not sent, and
        // shouldUpdateTitle ignores it anyway.
        intent.putExtra("goback", true);
        intent.putExtra("title", type.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowMoreButton() {
        return true;
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return true;
    }


    @Override
    protected ShareActivityBean getShareInfo() {
        ShareActivityBean shareInfo = new ShareActivityBean();
        // The card is built from the WebView's current URL, so sharing reflects wherever the user
        // has navigated inside the event.
        AdWebBean adWebBean = AdWebBean.newInstance(webView.getUrl());
        shareInfo.setTitle(adWebBean.getShareTitle());
        shareInfo.setContent(adWebBean.getShareContent());
        shareInfo.setImg_url(adWebBean.getThumbUrl());
        shareInfo.setLink_url(adWebBean.getUrl());
        return shareInfo;
    }

    @Override
    protected void reload() {
        // Reloads the current page rather than the starting address that H5WebActivity.reload
        // would use.
        webView.reload();
    }

    private class HomeActivityWebViewClient extends DYWebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // shouldUpdateTitle always returns true here, so every finished page load copies the
            // document title into the bar.
            if (shouldUpdateTitle()) {
                updateTitle(view.getTitle());
            }

        }
    }

    @Override
    protected DYWebViewClient createWebViewClient() {
        return new HomeActivityWebViewClient();
    }
}
