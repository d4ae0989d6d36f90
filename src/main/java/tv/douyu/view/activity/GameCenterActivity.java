/*
 * Web-view screen for the mobile game center. Its static helpers wrap a url and title in an
 * AdWebBean and pass it under the extra key adweb. Page tracking named 手游中心 runs from onResume to
 * onPause, and the same name is the title whenever the intent supplies none.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AdWebActivity;

public class GameCenterActivity extends AdWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is enabled only when AdvertiseManager reports that there is no exit ad.
        setSwipeBackEnable(!AdvertiseManager.getInstance((Context) GameCenterActivity.this).hasExitAd());
    }

    public static void startWithTitle(Context context, String url) {
        // Uses the fixed title 手游中心 for callers that only have a url.
        startWithBean(context, AdWebBean.newInstance(url, "手游中心"));
    }

    public static void startWithUrlAndTitle(Context context, String url, String title) {
        startWithBean(context, AdWebBean.newInstance(url, title));
    }

    public static void startWithBean(Context context, AdWebBean bean) {
        Intent _Intent = new Intent(context, GameCenterActivity.class);
        Bundle _Bundle = new Bundle();
        _Bundle.putSerializable("adweb", bean);
        _Intent.putExtras(_Bundle);
        context.startActivity(_Intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "手游中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "手游中心");
    }

    @Override
    protected String getIntentTitle() {
        String title = super.getIntentTitle();
        // A null or empty title from the parent falls back to the default name, so the title bar
        // is never blank.
        if (TextUtils.isEmpty(title)) {
            title = "手游中心";
        }
        return title;
    }
}
