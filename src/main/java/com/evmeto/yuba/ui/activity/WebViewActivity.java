/*
 * Shows a web page in a WebView with a toolbar of back, forward, refresh, stop and share buttons.
 * start() puts the address into the intent; onCreate reads it, finds the views, wires their clicks
 * to onClick, and then load() configures the WebView and loads the address. The two inner clients
 * keep the toolbar in step with loading. onPageStarted shows stop and disables share, while
 * onPageFinished restores refresh, enables share, sets the title from the page and swaps the back
 * and forward icons by history. The share button opens a dialog whose item positions choose
 * between opening the page in a browser, copying the address and sharing through ShareModule.
 */
package com.evmeto.yuba.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.SdkPageShareDialog;

/**
 * H5显示
 */

public class WebViewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key used by both start() and initData(); the address only arrives if both use
     * this same key.
     */
    private static final String URL = "mUrl";

    private ImageView mIvBack;
    private ImageView mIvShare;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private TextView mTvTitle;

    private ImageView mIvGoBack;
    private ImageView mIvGoForward;
    private ImageView mIvRefresh;
    private ImageView mIvCancel;

    private SdkPageShareDialog mOprDialog;
    /**
     * Address to load, read once in initData. The share dialog also uses it to copy the address,
     * open a browser and share. It is null when the extra is absent.
     */
    private String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_web_view);
        // Order matters. mUrl must be read before load(), and the views must be found before
        // initListener() attaches clicks and load() uses mWebView.
        initData();
        initView();
        initListener();
        load();
    }


    protected void initData() {
        mUrl = getIntent().getStringExtra(URL);
    }

    protected void initView() {
        setupImmerse(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.yb_pb_web_progress);
        float density = SystemUtil.getScreenDensity(this);
        // Sets the bar to 1 dp high by multiplying by the screen density. At density 3.0 the
        // height is 3 px, and the int cast drops any fraction.
        mProgressBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * density)));
        mWebView = (WebView) findViewById(R.id.yb_web_view);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mIvGoBack = (ImageView) findViewById(R.id.yb_iv_web_go_back);
        mIvGoForward = (ImageView) findViewById(R.id.yb_iv_web_go_forward);
        mIvRefresh = (ImageView) findViewById(R.id.yb_web_refresh);
        mIvShare = (ImageView) findViewById(R.id.yb_iv_web_share);
        mIvCancel = (ImageView) findViewById(R.id.yb_web_cancel);
    }

    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        mIvGoBack.setOnClickListener(this);
        mIvGoForward.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    protected void load() {
        WebSettings s = mWebView.getSettings();
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptEnabled(true);
        // Serves cached resources even when they have expired, and goes to the network only when
        // nothing is cached.
        s.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // These inner subclasses, not the platform defaults, drive the progress bar and the
        // toolbar state.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent and clears its children before destroy(), then lets
        // the base class finish. The WebView must not be used after destroy().
        if (null != mWebView) {
            ViewGroup view = (ViewGroup) mWebView.getParent();
            if (view != null) {
                view.removeView(mWebView);
            }

            mWebView.removeAllViews();

            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onClick(View v) {
        // Clicks that isWindowRepeatClick() reports as repeats are dropped, so a quick double tap
        // runs one action.
        if (isWindowRepeatClick()) {
            return;
        }
        final int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.yb_iv_web_go_back) {
            // Back and forward act only when the history allows it; onPageFinished mirrors the
            // same checks in the icons.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }

        } else if (i == R.id.yb_iv_web_go_forward) {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }

        } else if (i == R.id.yb_web_refresh) {
            if (mWebView != null) {
                mWebView.reload();
            }

        } else if (i == R.id.yb_web_cancel) {
            if (mWebView != null) {
                mWebView.stopLoading();
            }

        } else if (i == R.id.yb_iv_web_share) {
            sharePost();

        }
    }

    private void sharePost() {
        // The share button toggles the dialog. Tapping while it shows closes it; otherwise a new
        // dialog is built each time and its listener reads the current mUrl and title when an item
        // is picked.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(this, R.style.SettingDialog);
            mOprDialog.setShareViewVisible(View.GONE);
            mOprDialog.setOpenBrowserVisible(View.VISIBLE);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int position) {

                    ShareModule module = new ShareModule(WebViewActivity.this);
                    // Position 7 opens mUrl in another app through ACTION_VIEW and position 5
                    // copies it. Positions 1 to 4 fill the ShareModule with title, address and
                    // source, then pass a platform name to performShare. Position 0 only closes
                    // the dialog.
                    if (position == 7) {
                        // An empty or null address shows a message instead of starting an intent.
                        if (TextUtils.isEmpty(mUrl)) {
                            showToast(getString(R.string.yuba_share_board_dialog_address_not_open));
                            return;
                        }
                        Uri uri = Uri.parse(mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else if (position == 5) {
                        //复制地址
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setText(mUrl);
                        ToastUtil.showMessage(WebViewActivity.this, getString(R.string.yuba_share_board_dialog_address_has_copy), Toast.LENGTH_SHORT);
                    } else if (position != 0) {
                        module.setTitle(mTvTitle.getText().toString());
                        module.setContent(null);
                        module.setUrl(mUrl);
                        module.setImageUrl("webview");
                        module.setShareFrom(0);
                        if (position == 1) {
                            module.performShare("WEIXIN");
                        } else if (position == 2) {
                            module.performShare("WEIXIN_CIRCLE");
                        } else if (position == 3) {
                            module.performShare("SINA");
                        } else if (position == 4) {
                            module.performShare("QQ");
                        }
                    }
                    // Every choice reaches this line except an empty address at position 7, which
                    // returns before the dialog is closed.
                    mOprDialog.cancel();

                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * 启动
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Stored under the same key that initData reads.
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value re-shows the bar if it is hidden and sets it;
            // for example, 40 makes the bar visible at 40.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                mProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never follows links on its own. http and https
            // addresses are loaded in this view, and any other scheme is handed to another app. If
            // no app handles it, startActivity throws and the exception is only printed.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each finished load. The title comes from the page, refresh replaces the
            // stop button, and share becomes selected and clickable again.
            mTvTitle.setText(view.getTitle());
            mIvCancel.setVisibility(View.GONE);
            mIvRefresh.setVisibility(View.VISIBLE);
            mIvShare.setSelected(true);
            mIvShare.setClickable(true);
            // The icons reflect whether the history allows going back or forward, matching the
            // checks in onClick.
            if (view.canGoBack()) {
                mIvGoBack.setImageResource(R.drawable.webview_back);
            } else {
                mIvGoBack.setImageResource(R.drawable.webview_back_disable);
            }

            if (view.canGoForward()) {
                mIvGoForward.setImageResource(R.drawable.webview_forward);
            } else {
                mIvGoForward.setImageResource(R.drawable.webview_forward_disable);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While a page loads, stop replaces refresh and share is deselected and unclickable,
            // so sharing waits for onPageFinished.
            mIvCancel.setVisibility(View.VISIBLE);
            mIvRefresh.setVisibility(View.GONE);
            mIvShare.setSelected(false);
            mIvShare.setClickable(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler,
                                       SslError e) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

}
