/*
 * Shows an anchor's detail page inside the shared H5 web screen. The page URL is built from the
 * uid passed in the intent, the toolbar title is hidden, and a successful login is forwarded to
 * the loaded page.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

/**
 * 主播详情  --- H5
 */
public class AnchorDetailActivity extends H5WebActivity {

    /**
     * Opens the anchor detail page for the given uid. The uid is carried under "anchor_uid", which
     * getWebViewTag reads back.
     */
    public static void startAnchorDetail(Context context, String uid) {
        Intent intent = new Intent(context, AnchorDetailActivity.class);
        intent.putExtra("anchor_uid", uid);
        context.startActivity(intent);
    }

    /**
     * Same as startAnchorDetail.
     */
    public static void start(Context context, String uid) {
        startAnchorDetail(context, uid);
    }

    @Override
    protected void setToolBarInfo() {
        // 设置toolBar信息
        super.setToolBarInfo();
        // 隐藏页面 title
        txt_title.setVisibility(View.GONE);
    }


    @Override
    protected String getWebViewTag() {
        // A missing extra yields a null uid, which is passed to APIHelper unchanged.
        String uid = getIntent().getStringExtra("anchor_uid");
        return APIHelper.getInstance().getAnchorDetailUrl(uid);
    }

    @Override
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        MasterLog.f("tag", "LoginSuccesMsgEvent");
        // Runs the page's appLoginBack JavaScript function in the current web view.
        webView.loadUrl("javascript:appLoginBack()");
    }
}
