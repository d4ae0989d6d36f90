/*
 * Shows a pay-monthly data-plan web page through the TMWebView SDK inside a back-navigable
 * activity. Callers open it with one of two static helpers, and the optional integer extra chooses
 * between the default page and a specific action page. A right-side title-bar image reloads
 * whatever page is showing.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tm.sdk.webview.TMWebView;

import tv.douyu.base.BaseBackActivity;

/**
 * @desction:流量包月套餐页面
 */
public class UnicomFlowActivity extends BaseBackActivity {
    //页面类型，-1 时加载默认页面
    private int pageType;
    //容器
    private RelativeLayout container;
    //网页
    private TMWebView webView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UnicomFlowActivity.class);
        context.startActivity(intent);
    }

    /**
     * The provinceNo argument is stored under the "pageType" extra, which onCreate reads back.
     */
    public static void startWithPageType(Context context, int provinceNo) {
        Intent intent = new Intent();
        intent.setClass(context, UnicomFlowActivity.class);
        intent.putExtra("pageType", provinceNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangsu_web);

        container = (RelativeLayout) findViewById(R.id.rl_webview);
        // The web view is built in code and added to the layout's container, not inflated from
        // XML.
        webView = new TMWebView(this);
        container.addView(webView);
        // A missing extra yields -1, so start() leads to loadUrl(), while startWithPageType(ctx,
        // 3) leads to loadAction(3).
        pageType = getIntent().getIntExtra("pageType", -1);
        if (pageType == -1) {
            webView.loadUrl();
        } else {
            webView.loadAction(pageType);
        }
        // image_right and txt_title are inherited fields, not declared here.
        image_right.setVisibility(View.VISIBLE);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        initTitle();
    }

    protected void initTitle() {
        txt_title.setText("流量包月套餐");
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the inherited back handling.
        super.onBackPressed();
    }
}
