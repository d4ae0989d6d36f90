/*
 * Shows recharge rules as HTML in a WebView inside a fixed 280×370dp dialog. The rules are fetched
 * from APIHelper on the first show and kept in ruleHtml, so later shows render them without
 * another request. Both show and the success callback treat the literal response "false" the same
 * as an empty one: such a response is never cached, and the next show fetches again. A progress
 * wheel stays visible for as long as a request is in flight.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ali.auth.third.ui.webview.BaseWebViewClient;
import com.dy.live.widgets.dialog.ProgressHelper;
import com.dy.live.widgets.sweetdialog.ProgressWheel;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;

public class RechargeRuleDetailDialog extends Dialog {

    WebView webView;
    ProgressWheel progressWheel;
    String ruleHtml;

    public RechargeRuleDetailDialog(Context context) {
        // If no theme is given, R.style.error_dialog is used.
        this(context, R.style.error_dialog);
    }

    public RechargeRuleDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // show calls super.show() first, so the dialog is already on screen while the rules load.
        if (TextUtils.isEmpty(ruleHtml) || TextUtils.equals("false", ruleHtml)) {
            loadRules();
        } else {
            // The cached HTML is loaded with an about:blank base URL and UTF-8 encoding, the same
            // call the success callback uses.
            webView.loadDataWithBaseURL("about:blank", ruleHtml, "text/html", "utf-8", null);
        }
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_recharge_rule, null);
        ((ImageView) contentView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeRuleDetailDialog.this.dismiss();
            }
        });
        // The WebView id comes from a different R class than the rest of the layout.
        webView = (WebView) contentView.findViewById(com.evmeto.yuba.R.id.webView);
        webView.setWebViewClient(new BaseWebViewClient());
        progressWheel = (ProgressWheel) contentView.findViewById(R.id.progressWheel);
        new ProgressHelper(getContext()).setProgressWheel(progressWheel);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), (int) Util.dip2px(getContext(), 370));
        getWindow().setContentView(contentView, params);
    }

    private void loadRules() {
        // The wheel is made visible before the request starts, and both callbacks hide it again.
        progressWheel.setVisibility(View.VISIBLE);
        APIHelper.getInstance().getRechargeRules(getContext(), new DefaultStringCallback() {

            @Override
            public void onSuccess3(String response) {
                progressWheel.setVisibility(View.GONE);
                // An empty or "false" response hides the wheel but loads nothing and leaves
                // ruleHtml unchanged, so reopening the dialog requests the rules again.
                if (!TextUtils.isEmpty(response) &&  !TextUtils.equals("false", response)
                        ) {
                    ruleHtml = response;
                    webView.loadDataWithBaseURL("about:blank", response, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                progressWheel.setVisibility(View.GONE);
                // A null message is mapped through TextUtils.isEmpty before the toast. A failure
                // does not touch ruleHtml, so the next show retries.
                ToastUtils.showToast(TextUtils.isEmpty(msg)?"" : msg);
                MasterLog.f(msg);
            }
        });
    }


}
