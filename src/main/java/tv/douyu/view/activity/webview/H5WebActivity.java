/*
 * General web page host that loads either a WebPageType's address or a plain url, chosen in
 * getWebViewTag. initManagers copies the intent extras into fields, and the overrides and onCreate
 * read those fields. The public launchers are aliases that all end in launchIntent, except for the
 * Activity branch of startWithTypeForResult. launchIntent writes every extra the activity reads.
 */
package tv.douyu.view.activity.webview;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;

public class H5WebActivity extends AbstractDYWebActivity {

    /**
     * When set, this wins over url for what is loaded.
     */
    private WebPageType pageType;
    private boolean autoTitle;

    private String url;
    /**
     * Mirrors the "goback" extra and is returned by isWebBackEnabled. Launchers that use a
     * WebPageType pass false here, and url launchers pass true.
     */
    private boolean goBack;
    /**
     * Set to -1 when the intent has no "title_color" extra, which means the title bar colour is
     * left alone.
     */
    private int titleColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleColor != -1) {
            setTitleBgColor(titleColor);
        }


    }




    @Override
    protected String getWebViewTag() {
        // Example: startWithUrl(ctx, u) sends a null type, so u is loaded. startWithType(ctx, t)
        // sends a null url, so t.getUrl() is loaded.
        return pageType == null ? url : pageType.getUrl();
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return autoTitle;
    }

    @Override
    protected boolean isWebBackEnabled() {
        return goBack;
    }

    @Override
    protected boolean isShowRefreshButton() {
        return true;
    }

    @Override
    protected void reload() {
        // Refresh goes back to the starting address, not to whatever page the user has since
        // navigated to.
        WebUtils.loadUrl(webView, getWebViewTag());
    }

    @Override
    protected void initManagers() {
        super.initManagers();
        autoTitle = getIntent().getBooleanExtra("auto_title", false);
        pageType = (WebPageType) getIntent().getSerializableExtra("type");
        titleColor = getIntent().getIntExtra("title_color", -1);
        url = getIntent().getStringExtra("url");

        goBack = getIntent().getBooleanExtra("goback", false);
    }


    public static void open(Context context, String webUrl, String title) {
        startWithTitleUrl(context, title, webUrl);
    }

    /** Old name of startWithType. */
    public static void open(Context context, WebPageType type) {
        startWithType(context, type);
    }

    /** Same as startWithType. */
    public static void start(Context context, WebPageType type) {
        startWithType(context, type);
    }

    public static void a(Context context, WebPageType type) {
        startWithType(context, type);
    }

    /** Old name of startWithUrl. */
    public static void openUrl(Context context, String title, String webUrl) {
        startWithTitleUrl(context, title, webUrl);
    }

    public static void openPage(Context context, WebPageType type) {
        startWithType(context, type);
    }

    public static void openUrl(Context context, String webUrl) {
        startWithUrl(context, webUrl);
    }

    public static void startWithUrl(Context context, String webUrl) {
        // The default title is the app label string. The page opens with in-page back enabled and
        // no title colour.
        launchIntent(context, context.getString(R.string.app_label), webUrl, null, false, -1, true);
    }

    public static void startWithTitleUrl(Context context, String title, String webUrl) {
        launchIntent(context, title, webUrl, null, false, -1, true);
    }

    public static void startWithAutoTitle(Context context, String title, String webUrl, boolean autoMatchTitle) {
        launchIntent(context, title, webUrl, null, autoMatchTitle, -1, true);
    }

    public static void startWithTitleColor(Context context, String title, String url, int titleColor) {
        launchIntent(context, title, url, null, false, titleColor, true);
    }

    /**
     * Started with startActivityForResult and reqCode when context is an Activity; otherwise
     * started normally, as no result can come back to a non-Activity context.
     */
    public static void startWithTypeForResult(Context context, WebPageType type, int reqCode) {
        // Only an Activity can receive a result. Other contexts get an ordinary start with
        // FLAG_ACTIVITY_NEW_TASK and no request code.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, H5WebActivity.class);
            intent.putExtra("title", type.getTitle());
            intent.putExtra("type", type);
            ((Activity) context).startActivityForResult(intent, reqCode);
        } else {
            launchIntent(context, type.getTitle(), null, type, false, -1, false);
        }
    }

    public static void startWithType(Context context, WebPageType type) {
        launchIntent(context, type.getTitle(), null, type, false, -1, false);
    }




    public static void startWithTypeAutoTitle(Context context, WebPageType type, boolean autoTitle) {
        // The boolean fills launchIntent's goBack slot, so it controls in-page back navigation,
        // while auto_title is always false here.
        launchIntent(context, type.getTitle(), null, type, false, -1, autoTitle);
    }

    public static void startWithAutoTitleType(Context context, boolean autoTitle, WebPageType type) {
        // Here the boolean is the real auto_title value, and in-page back stays off.
        launchIntent(context, type.getTitle(), null, type, autoTitle, -1, false);
    }

    /**
     * The requestCode parameter is stored under "title_color". The callers pass either -1 or a
     * colour there, and onCreate applies the colour.
     */
    private static void launchIntent(Context context, String title, String webUrl, WebPageType type, boolean autoTitle, int requestCode, boolean goBack) {

        // A null context falls back to the application instance, both for building the intent and
        // for starting it.
        Intent intent = new Intent(context == null ? SoraApplication.getInstance() : context, H5WebActivity.class);
        intent.putExtra("url", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("title_color", requestCode);
        intent.putExtra("auto_title", autoTitle);
        intent.putExtra("goback", goBack);
        // Starting an activity from a non-Activity context, or from the application fallback,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(context == null) {
            SoraApplication.getInstance().startActivity(intent);
        }else {
            context.startActivity(intent);
        }


    }

}
