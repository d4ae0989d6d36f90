/*
 * Base fragment that hosts a NestedWebView together with loading, failed and content views. After
 * the layout is bound, it configures the WebView, adds a JavaScript bridge, and attaches
 * DYWebViewClient and DYWebChromeClient. Those clients call back into setCurrentUrl, setLoadError
 * and progressBar. switchState shows one of the three state views, and onDestroyView tears the
 * WebView down.
 */
package tv.douyu.nf.fragment.web;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.bridge.R;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.nf.fragment.BindFragment;
import tv.douyu.nf.view.NestedWebView;
import tv.douyu.view.activity.webview.H5WebActivity;

public abstract class WebFragment extends BindFragment {
    @InjectView(R.id.content)
    View contentLayout;

    @InjectView(com.evmeto.yuba.R.id.webview)
    NestedWebView webView;
    @InjectView(air.tv.douyu.king.R.id.root)
    RelativeLayout rootLayout;
    @InjectView(air.tv.douyu.king.R.id.loading)
    View loading;
    @InjectView(air.tv.douyu.king.R.id.load_failed)
    View loadFailed;
    /**
     * Package-private so DYWebChromeClient can drive it directly.
     */
    @InjectView(R.id.progressbar)
    ProgressBar progressBar;

    @InjectView(air.tv.douyu.king.R.id.more)
    public TextView more;
    @InjectView(air.tv.douyu.king.R.id.retry)
    public TextView retry;

    /**
     * Written by the two web clients and read as the JavaScript bridge's permission tag.
     */
    private String currentUrl;

    @Override
    protected int bindFragmentLayoutId() {
        return air.tv.douyu.king.R.layout.nf_fragment_subarea_web;
    }


    @Override
    protected void onPostCreateView() {
        initWebView();
        // The more view opens H5WebActivity with WebPageType.DNS_HELPER.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(v.getContext(), WebPageType.DNS_HELPER);
            }
        });

    }

    private void initWebView() {
        WebUtils.setupWebView(webView);
        // The bridge is exposed to page scripts as "Command". Its permission tag is whatever
        // currentUrl holds when getPermissionTag is called, so it follows navigation.
        webView.addJavascriptInterface(new DYJavaScriptInterface(getActivity()) {
            @Override
            protected String getPermissionTag() {
                return WebFragment.this.getCurrentUrl();
            }
        }, "Command");
        // Both clients hold this fragment weakly.
        webView.setWebViewClient(new DYWebViewClient(this));
        webView.setWebChromeClient(new DYWebChromeClient(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child views are removed from the root before the WebView is destroyed. The null checks
        // cover fields already cleared by the injector's reset.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Does nothing once webView is null; otherwise the load goes through WebUtils.
     */
    protected void loadUrl(String url) {
        if (webView != null) {
            WebUtils.loadUrl(webView, url);
        }
    }

    protected void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Null or empty until the first page start, progress or finish callback.
     */
    protected String getCurrentUrl() {
        return currentUrl;
    }

    protected void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    protected void setLoadError(boolean loadError) {
        // True maps to state 2 (failed), false to state 0 (content).
        switchState(loadError ? 2 : 0);
    }

    /**
     * Hides all three state views and skips any that are null.
     */
    private void hideStateViews() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * State 0 shows the content, 1 the loading view, 2 the load-failed view.
     */
    public void switchState(int state, Object... args) {
        // Each case hides all three views before showing one, so at most one is visible; for
        // example, state 1 leaves only the loading view visible. Other values, such as 3, change
        // nothing, and args is ignored.
        switch (state) {
            case 0:
                hideStateViews();
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                hideStateViews();
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                hideStateViews();
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
