/*
 * Shows a dialog whose WebView loads the slide-check page for the given gt key, challenge and
 * success flag, and turns the page's two JavaScript callbacks into listener calls. The callbacks
 * arrive off the main thread, so each posts its work to a main-looper handler, where it sets the
 * finished flag, informs the listener and dismisses. The dismiss listener reads that flag: a
 * dismissal without a callback is reported as onCancel. The constructor already shows the dialog,
 * so both setters should be called right after it; a dismissal before then reaches no listener.
 */
package tv.douyu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.MasterLog;

import air.tv.douyu.king.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.ConsumeVerificationManager;

/**
 * 极验验证弹窗：网页里完成滑动验证，页面通过 JS 接口回传结果（validate/seccode/challenge 的 json）。
 * 创建后即显示。
 */
public class GeeTestDialog extends Dialog {

    private static final String TAG = "GeeTestDialog";

    public interface GeeTestListener {
        void onSuccess(String result);

        void onError(String error);

        void onClose();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GeeTestListener geeTestListener;
    private ConsumeVerificationManager.ConsumeVerificationCallback consumeVerificationCallback;
    /**
     * Set to true by either JS callback before it dismisses; still false at dismissal means the
     * dialog was closed some other way.
     */
    private boolean finished;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public GeeTestDialog(Context context, String gtKey, String challenge, int success) {
        super(context, R.style.MyDialogRankStyle);
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the inner object under the name "JSInterface"; only its
        // @JavascriptInterface methods are callable from script.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        setContentView(webView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!finished && geeTestListener != null) {
                    geeTestListener.onCancel();
                }
                // Runs on every dismissal, after any onCancel, whether the check passed, failed,
                // was closed or was cancelled.
                if (consumeVerificationCallback != null) {
                    consumeVerificationCallback.onFinished();
                }
            }
        });
        // For example, gt "abc", challenge "xyz" and success 1 give wwwHost2 +
        // "/geetest?gt=abc&challenge=xyz&success=1".
        String url = APIHelper.wwwHost2 + "/geetest?gt=" + gtKey + "&challenge=" + challenge + "&success=" + success;
        MasterLog.g(TAG, "load " + url);
        webView.loadUrl(url);
        // A finishing activity gets no window; any context that is not an Activity always shows.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            show();
        }
    }

    public void setGeeTestListener(GeeTestListener geeTestListener) {
        this.geeTestListener = geeTestListener;
    }

    public void setConsumeVerificationCallback(ConsumeVerificationManager.ConsumeVerificationCallback callback) {
        this.consumeVerificationCallback = callback;
    }

    private class JSInterface {

        /**
         * @param code   1 验证通过，其它为失败
         * @param result 通过时的结果 json
         */
        @JavascriptInterface
        public void gtCallBack(final String code, final String result, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finished = true;
                    if (geeTestListener != null) {
                        // Only the exact string "1" is success; any other code, null included,
                        // goes to onError with the page's message.
                        if ("1".equals(code)) {
                            geeTestListener.onSuccess(result);
                        } else {
                            geeTestListener.onError(message);
                        }
                    }
                    // finished is already true here, so the dismiss listener skips onCancel and
                    // only signals the consume callback.
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void gtClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finished = true;
                    if (geeTestListener != null) {
                        geeTestListener.onClose();
                    }
                    dismiss();
                }
            });
        }
    }
}
