/*
 * Hosts a WebView in which the TUnion SDK's jump service shows either a single item page or an
 * order list page, chosen by the "type" intent extra; the order list comes only after the user is
 * logged in through the SDK's login service. onCreate reads the extras, builds the toolbar
 * controls and the WebView, then starts the flow, so the views must exist before startTradeFlow
 * runs. The custom WebViewClient and WebChromeClient forward page events and JavaScript prompts to
 * the login service, and onActivityResult passes results on as well. The log-out button opens a
 * confirmation dialog whose positive button logs out and closes the page, and onDestroy detaches
 * the client from the activity before tearing the WebView down.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;
import com.telnenor.tunion.sdk.pages.TUnionTradeDetailPage;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 阿里妈妈淘宝联盟H5授权页面
 */
public class TUnionWebActivity extends SoraActivity implements View.OnClickListener, MyAlertDialog.EventCallBack {

    /**
     * Passed as the caller name on every jumpService.show call.
     */
    private static final String CALLER_APP_NAME = "air.tv.douyu";

    /**
     * Page URL loaded for logged-in users through a TUnionJumpURLPage.
     */
    private static final String OLIST_URL = "https://h5.m.taobao.com/mlapp/olist.html?";
    /**
     * Matched against the "type" extra in startTradeFlow; any other value, including the -1 used
     * when the extra is absent, opens neither page.
     */
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_LOGIN = 2;

    private String pageTitle;
    private String itemId;
    private String adZoneId;

    private WebView webView;
    private ExampleWebViewClient webViewClient;
    private LinearLayout rootLayout;
    private TextView btnLogOut;

    private MyAlertDialog accountDialog;
    /**
     * Login nickname cached by showAccountTrade and formatted into the change-account dialog; it
     * stays null until that has run.
     */
    private String nick;
    /**
     * Stays 0 when no intent is delivered and becomes -1 when the extra is missing; neither
     * matches a page type.
     */
    private int type;
    private ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // readIntent must come first because initViews uses pageTitle, and startTradeFlow needs
        // the WebView, rightImage and btnLogOut that initViews sets up.
        readIntent();
        initViews();

        startTradeFlow();
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        getLayoutInflater().inflate(R.layout.view_goods_detail_action_bar, toolbar);
        // Zero relative content insets let the inflated action bar layout span the toolbar's full
        // width.
        toolbar.setContentInsetsRelative(0, 0);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            pageTitle = intent.getStringExtra("title");
            itemId = intent.getStringExtra("item_id");
            adZoneId = intent.getStringExtra("adZone_id");
            type = intent.getIntExtra("type", -1);
        }
    }

    private void initViews() {
        // The WebView is added to this container later, so it must exist in activity_order.
        rootLayout = (LinearLayout) findViewById(com.evmeto.yuba.R.id.rootLayout);
        findViewById(com.evmeto.bridge.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.back_label).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        btnLogOut = (TextView) findViewById(R.id.btn_log_out);
        btnLogOut.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.image_right);
        rightImage.setOnClickListener(this);

        // An empty or missing title leaves the toolbar text as it was.
        if (!TextUtils.isEmpty(pageTitle)) {
            txt_title.setText(pageTitle);
        }

        initWebView();
    }

    private void startTradeFlow() {

        final ITUnionJumpService jumpService = TUnionSDK.getService(ITUnionJumpService.class);
        // Without the jump service nothing loads and no message is shown; the WebView stays blank.
        if (jumpService == null) {
            return;
        }

        // #####配置页面参数#####
        final TUnionTradeShowParams params = new TUnionTradeShowParams();
        params.adzoneid = adZoneId;
        // Only the ad zone id comes from the caller; subpid and unid are sent as empty strings.
        params.subpid = "";
        params.unid = "";

        if (type == TYPE_DETAIL) {

            // The reload image is shown only on item pages.
            rightImage.setVisibility(View.VISIBLE);
            txt_title.setText(pageTitle);
            TUnionTradeDetailPage page = new TUnionTradeDetailPage();
            page.itemId = itemId;
            showTradePage(jumpService, params, page);
            MasterLog.g("TUnion order itemID:" + itemId + "  adzoneId:" + adZoneId);

        } else if (type == TYPE_LOGIN) {

            final ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            // The login branch needs both services; if the login service is missing it also
            // returns silently.
            if (loginService == null) {
                return;
            }

            boolean isLogin = loginService.isLogin();
            // An existing session goes straight to the order list; otherwise the SDK's login UI
            // runs, and its success callback takes the same path.
            if (isLogin) {
                showAccountTrade(loginService, jumpService, params);
            } else {
                loginService.showLogin(TUnionWebActivity.this, null, new TUnionLoginCallback() {
                    @Override
                    public void onSuccess() {
                        showAccountTrade(loginService, jumpService, params);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed login closes the page after the toast.
                        ToastUtils.showToast(getString(R.string.tb_login_fail));
                        finish();
                    }
                });
            }
        }
    }

    private void showAccountTrade(ITUnionLoginService loginService, ITUnionJumpService jumpService, TUnionTradeShowParams params) {
        // Stores the nick for the change-account dialog and reveals the log-out button before
        // loading the order list.
        nick = loginService.getNick();
        btnLogOut.setVisibility(View.VISIBLE);
        showOlistPage(jumpService, params);
    }

    private void showOlistPage(ITUnionJumpService jumpService, TUnionTradeShowParams params) {

        TUnionJumpURLPage page = new TUnionJumpURLPage();
        page.setPageUrl(OLIST_URL);

        showTradePage(jumpService, params, page);
    }

    private void showTradePage(ITUnionJumpService jumpService, TUnionTradeShowParams params, TUnionTradeBasePage page) {
        int code = jumpService.show(TUnionWebActivity.this, false, webView, page, params, CALLER_APP_NAME);
        // Only return codes -1 and -10 produce a failure toast; any other code is left silent.
        if (code == -1 || code == -10) {
            ToastUtils.showToast(getString(R.string.tunion_jump_fail));
        }
    }

    /**
     * 初始化网页
     */
    private void initWebView() {
        // Created in code with the activity context and added to rootLayout filling it, so
        // onDestroy can remove and destroy this exact instance.
        webView = new WebView(getActivity());

        LinearLayout.LayoutParams newparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, newparams);

        WebSettings settings = webView.getSettings();
        // Mixed-content mode exists only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the whole default user agent with this fixed string.
        settings.setUserAgentString("Douyu_Android");
        // setMediaPlaybackRequiresUserGesture needs API 17; from there, media may start without a
        // tap.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        // Pages are always fetched from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client keeps a reference to this activity, which onDestroy clears.
        webViewClient = new ExampleWebViewClient(getActivity());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ExampleWebChromeClient());
    }

    private void logout() {
        ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (loginService == null) {
            return;
        }

        MasterLog.g("TUnion", "当前登录状态:" + loginService.isLogin());
        loginService.logout(TUnionWebActivity.this, new TUnionLogoutCallback() {

            @Override
            public void onSuccess() {
                ToastUtils.showToast("退出登录成功");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewClient != null) {
            // Clearing the client's activity first makes later shouldOverrideUrlLoading and
            // onPageFinished calls skip the SDK.
            webViewClient.setActivity(null);
            webViewClient = null;
        }
        fixWebViewLeak();
        if (webView != null) {
            webView.clearCache(true);
            webView.setWebViewClient(null);
            // The WebView is removed from rootLayout and emptied before destroy() is called on it.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 通过反射清空系统WebView持有的静态sConfigCallback引用
     */
    public void fixWebViewLeak() {
        // Below API 16 the static field is reached through the declared types of WebView's
        // internal fields; from 16 the class is looked up by name. Either way set(null, null)
        // writes the static field, and a missing field or class is only logged.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            } catch (Exception e1) {
                MasterLog.g("TUnion Exception:", e1.getMessage());
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (Exception e1) {
                MasterLog.g("TUnion Exception:", e1.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (loginService != null) {
            // Hands every activity result to the SDK's login service whenever that service is
            // available.
            loginService.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity.
     */
    static class ExampleWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            MasterLog.g("Tunion", "onJsPrompt");

            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null) {
                if (loginService.onJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                }
            }

            // Returns true on both paths, so the WebView never shows its own prompt dialog, even
            // when the SDK did not handle the prompt.
            return true;
        }
    }

    /**
     * Static like the chrome client; the activity is held explicitly so onDestroy can drop it with
     * setActivity(null).
     */
    static class ExampleWebViewClient extends BasicWebViewClient {

        private Activity mActivity;

        public ExampleWebViewClient(Activity activity) {
            mActivity = activity;
        }

        public void setActivity(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Page starts are forwarded even after the activity has been cleared, unlike in the
            // two callbacks below.
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null) {
                loginService.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            // With no service or no activity it returns false, letting the WebView load the URL
            // itself.
            if (loginService != null & mActivity != null) {
                return loginService.shouldOverrideUrlLoading(mActivity, view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
            if (loginService != null & mActivity != null) {
                loginService.onPageFinished(view, url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls go through onBackPressed, so they also walk WebView history,
            // while btn_close finishes at once.
            case R.id.back_label:
            case com.evmeto.bridge.R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_log_out:
                changeAccount();
                break;
            case R.id.image_right:
                reload();
                break;
        }
    }

    private void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    private void changeAccount() {

        ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (loginService == null) {
            return;
        }

        // A new dialog is made only when none is showing, so repeated taps don't stack dialogs.
        if (accountDialog == null || !accountDialog.isShowing()) {

            accountDialog = new MyAlertDialog(TUnionWebActivity.this);
            // The cached nick fills the string resource's format argument.
            accountDialog.setMessage(String.format(getString(R.string.change_tb_account), nick));
            accountDialog.showPositiveButton("确认");
            accountDialog.setEventCallBack(this);
            accountDialog.setCancelable(false);
            accountDialog.show();
        }
    }

    @Override
    public void onPositive() {
        ITUnionLoginService loginService = TUnionSDK.getService(ITUnionLoginService.class);
        if (loginService == null) {
            return;
        }
        // The log-out outcome is reported only by toast; success also closes the page.
        loginService.logout(TUnionWebActivity.this, new TUnionLogoutCallback() {

            @Override
            public void onSuccess() {

                ToastUtils.showToast(getString(R.string.tb_logout_succ));
                // finish runs 500 ms after the success toast instead of immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(getString(R.string.tb_logout_fail));

            }
        });
    }

    @Override
    public void onNegative() {

    }
}
