/*
 * Opens one of several H5 pages in a web view screen. startPage and startPageWithTab pack the
 * title, page id, uid and tab into the intent, and getWebViewTag later reads them back to pick the
 * URL from APIHelper. Only page 3 uses the tab, and only pages 3 and 4 use the uid.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * H5 pages of the shared welcome endpoint, chosen by page id (1 消费记录, 3 贡献榜 of an anchor with
 * an optional tab, 4 author details, ...).
 */
public class AuthorWebActivity extends H5WebActivity {

    public static void startPage(Context context, String title, int pageId) {
        startPageWithTab(context, title, pageId, null, null);
    }

    public static void startPageWithTab(Context context, String title, int pageId, String uid, String tab) {
        Intent intent = new Intent(context, AuthorWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("page_id", pageId);
        intent.putExtra("uid", uid);
        intent.putExtra("tab", tab);
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getWebViewTag() {
        APIHelper api = APIHelper.getInstance();
        String uid = getIntent().getStringExtra("uid");
        // A missing page id defaults to 1. Page 1, or any unlisted id such as 5, falls to the
        // default welcome URL.
        switch (getIntent().getIntExtra("page_id", 1)) {
            case 2:
                return api.getWelcomeUrl2();
            case 3:
                return api.getAuthorTabUrl(uid, getIntent().getStringExtra("tab"));
            case 4:
                return api.getAuthorDetailUrl(uid);
            case 9:
                return api.getPageUrlId9();
            case 10:
                return api.getPageUrlId10();
            default:
                return api.getWelcomeUrl();
        }
    }

    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }
}
