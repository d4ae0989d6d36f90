package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.view.ProgressWebView;

public class GloryStrategyInfoFragment extends BindFragment {
    @InjectView(R.id.web_view)
    ProgressWebView mWebView;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.fragment_glory_strategy_info;
    }

    @Override
    protected void onPostCreateView() {
        initWebView();
    }

    private void initWebView(){
        WebUtils.initWebSettings(mWebView);
        // setAcceptThirdPartyCookies exists only from Lollipop, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        WebUtils.loadUrl(mWebView,APIHelper.getInstance().getGloryStrategyUrl());
        mWebView.setWebViewClient(new YubaWebviewClient());
    }

    public static GloryStrategyInfoFragment newInstance(){
        return new GloryStrategyInfoFragment();
    }

    protected class YubaWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A matching link becomes an ACTION_VIEW intent with NEW_TASK set, because the web
            // view's context need not be an Activity. Returning true even when the start fails,
            // for example when nothing handles the intent, keeps the WebView from loading the
            // custom scheme itself. The default path lets the WebView load all other URLs.
            if (url.startsWith("kingsdk://yuba?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
