/*
 * Shows the noble purchase web page in the shared H5 web screen, with a black bar and a gold bold
 * title, and turns purchase requests into a native payment screen. A request comes either from
 * page script calling buyNobility with a noble type, or from the toolbar's right button with type
 * "1". Both go through requestNobleRecharge, which shows a cancelable loading dialog, fetches
 * recharge info for the stored room id and, on a non-null result, opens NoblePayActivity. A custom
 * web view client hides the right button on FAQ and answer pages, and a pay-success event closes
 * the screen.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NobleRechargeBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;

/**
 * 购买贵族
 *
 */
public class NoblePurchaseActivity extends H5WebActivity {

    private static final String TAG = "NoblePurchaseActivity";

    /**
     * Read from the intent in onCreate; every recharge request and the NoblePayActivity launch use
     * this value.
     */
    private String roomId;
    /**
     * Written by the web view client on each page start and read when the button visibility is
     * applied.
     */
    private boolean showRightButton = true;

    /** The noble purchase page for a room (the room the noble status is bought in). */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, NoblePurchaseActivity.class);
        intent.putExtra("roomId", roomId);
        // The address comes from APIHelper, and getWebViewTag returns the same address.
        intent.putExtra("url", APIHelper.getInstance().getNoblePurchaseUrl());
        intent.putExtra("title", context.getString(R.string.label_noble_buy));
        context.startActivity(intent);
    }

    public static void showNotSupportedToast(Context context, String nobleType) {
        ToastUtils.showToast("\u6682\u4e0d\u652f\u6301");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; the page loads before this line, but roomId is only needed
        // once a purchase is requested.
        roomId = getIntent().getStringExtra("roomId");
        onTaskCompleted();
        // The right button is given a fixed label and a hint colour. Its visibility is later
        // toggled per page.
        setRightButtonTextAndColor("\u8d60\u9001\u8d35\u65cf", getResources().getColor(R.color.hint_black));
    }

    private RequestCall requestCall;
    private LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCall = null;
        loadingDialog = null;
    }

    private void onTaskCompleted() {
        action_layout.setBackgroundResource(R.color.noble_black);
        txt_title.setTextColor(getResources().getColor(R.color.gold_title));
        txt_title.getPaint().setFakeBoldText(true);
    }

    /**
     * 是否开启后退键支持
     */
    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }

    @Override
    protected boolean isShowRefreshButton() {
        return false;
    }

    @Override
    protected boolean isRightButtonEnabled() {
        return true;
    }

    /**
     * Right-button purchases always use type "1" with auctionFrom false, which the Javadoc below
     * marks as buying for someone else.
     */
    @Override
    protected void onRightClick() {
        requestNobleRecharge("1", roomId, false);
    }

    @Override
    protected String getWebViewTag() {
        return APIHelper.getInstance().getNoblePurchaseUrl();
    }

    /**
     * The parent screen obtains the script bridge through createJavaScriptInterface, which
     * delegates here, so the page gets a bridge that also has buyNobility.
     */
    protected AbstractDYWebActivity.JavaScriptInterface newJavaScriptInterface() {
        return new NoblePurchaseJavaScriptInterface(this);
    }

    @Override
    protected DYJavaScriptInterface createJavaScriptInterface() {
        return newJavaScriptInterface();
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient createWebViewClient() {
        return new NoblePurchaseWebViewClient();
    }

    private class NoblePurchaseWebViewClient extends AbstractDYWebActivity.DYWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any URL containing "noble/faq" or "noble/answer" hides the right button, and every
            // other page shows it again. For example, moving from an FAQ page back to the main
            // page sets the flag back to true.
            if (url.contains("noble/faq") || url.contains("noble/answer")) {
                showRightButton = false;
            } else {
                showRightButton = true;
            }
            // The visibility change is posted to the UI thread, because btn_right is a view and
            // may only be changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_right.setVisibility(showRightButton ? View.VISIBLE : View.GONE);
                }
            });

        }
    }

    private class NoblePurchaseJavaScriptInterface extends AbstractDYWebActivity.JavaScriptInterface {

        public NoblePurchaseJavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void buyNobility(String nobleType) {
            requestNobleRecharge(nobleType, roomId, true);
        }

    }

    /**
     * 请求购买贵族的信息
     *
     * @param auctionFrom true:自己 false：他人
     */
    private void requestNobleRecharge(final String auctionType, String roomId, final boolean auctionFrom) {
        // A new dialog is created for each request and replaces the field. Cancelling it cancels
        // whatever requestCall currently holds.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (requestCall != null) {
                    requestCall.cancel();
                }
            }
        });
        loadingDialog.showLoading();
        // The result is stored so the dialog's cancel listener can abort it. The roomId argument
        // and the field used in onSuccess2 hold the same value in both callers.
        requestCall = APIHelper.getInstance().getNobleRechargeInfo(roomId, true, null, new DefaultCallback<NobleRechargeBean>() {

            @Override
            public void onStart() {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure2(String code, String msg) {
                MasterLog.f(TAG, "getNobleRechargeInfo faild," + msg);
                // Failures with code "-12345" or "-12343" are only logged. Any other code shows
                // the server message as a toast.
                if (!"-12345".equals(code) && !"-12343".equals(code)) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onSuccess2(NobleRechargeBean bean) {
                // A null bean is logged and nothing opens. Otherwise the requested type and
                // auctionFrom are passed on to the payment screen.
                super.onSuccess2(bean);
                if (bean != null) {
                    // 跳转购买贵族的页面
                    NoblePayActivity.launch(NoblePurchaseActivity.this, bean, NoblePurchaseActivity.this.roomId, auctionType, auctionFrom);
                } else {
                    MasterLog.f(TAG, "getNobleRechargeInfo success, but data is emtpy!");
                }
            }
        });
    }

    /**
     * Closes the purchase screen when a NoblePaySuccessEvent is delivered on the main thread.
     */
    public void onEventMainThread(NoblePaySuccessEvent event) {
        finish();
    }

}
