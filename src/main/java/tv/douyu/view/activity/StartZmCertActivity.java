/*
 * Runs a certification flow through an external app reached by the alipays: scheme, then sends
 * that app's result to the server. Clicking the recommended button asks the server for a
 * certification URL and opens it in that app; the other button opens manual input instead. When
 * that app comes back to this activity with a URI whose query holds params and sign, onCreate or
 * onNewIntent passes the intent to handleReturnIntent. handleReturnIntent submits both values and
 * shows success or failure in the base class's result layout.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import java.net.URLEncoder;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.LoadingDialog;

public class StartZmCertActivity extends BaseCertificationActivity {

    @InjectView(R.id.cert_layout)
    LinearLayout mCertLayout;

    /**
     * Non-cancellable dialog shown before each server request and dismissed in that request's
     * onStart callback.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_zm_cert);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        MasterLog.g("zhangsan-", "zm_cert oncreate");
        // A launch that already carries the return URI is handled here. A return into an existing
        // instance arrives through onNewIntent instead.
        handleReturnIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.g("zhangsan-", "zm_cert onNewIntent dataString:" + intent.getDataString() + " data:" + intent.getData() + intent.toString());
        handleReturnIntent(intent);
    }

    /**
     * On success the server response is URL-encoded as UTF-8 and appended after "url=" in the
     * fixed startapp link. Without an app that handles that link, only a toast is shown. On
     * failure the server's message is shown.
     */
    private void startZmAuth() {
        loadingDialog.showLoadingMessage("处理中");
        APIHelper.getInstance().requestZmCertUrl(new DefaultStringCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.g("zhangsan-", "接口请求失败了...");
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess3(String response) {
                super.onSuccess3(response);
                MasterLog.g("zhangsan-", "php返回数据：" + response);
                if (isAlipayInstalled()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String url = "alipays://platformapi/startapp?appId=20000067&url=";
                    try {
                        Uri uri = Uri.parse(url + URLEncoder.encode(response, "UTF-8"));
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MasterLog.g("zhangsan-", "zhima error:" + e.getMessage());
                    }
                } else {
                    ToastUtils.showToast(R.string.zm_cert_no_alipay);
                }
            }
        });

    }

    private boolean isAlipayInstalled() {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("alipays://");
        intent.setData(uri);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Invoked by intent to start this activity.
     */
    public static void start(Context context) {
        // Uses fromType 0, passed under "KEY_FROM_TYPE".
        startWithFromType(context, 0);
    }

    public static void startWithFromType(Context context, int fromType) {
        Intent intent = new Intent(context, StartZmCertActivity.class);
        intent.putExtra("KEY_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Same as startWithFromType but adds FLAG_ACTIVITY_CLEAR_TOP, which closes any activities
     * above an existing instance in the task.
     */
    public static void startNewTask(Context context, int fromType) {
        Intent intent = new Intent(context, StartZmCertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    //支付宝回调callUrl的参数：params=xxx&sign=xxx
    private void handleReturnIntent(Intent intent) {
        // Does nothing without a data URI or when either value is empty, so a normal launch
        // submits nothing.
        if (intent != null && intent.getData() != null) {
            String query = intent.getData().getQuery();
            String params = getQueryParam(query, "params");
            String sign = getQueryParam(query, "sign");
            MasterLog.g("zhangsan-", "zm return params:" + params + "   sign:" + sign);
            if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(sign)) {
                submitZmResult(params, sign);
            }
        }
    }

    /**
     * Returns the first &-separated entry that contains name, with "name=" removed. For example,
     * "params=abc&sign=xyz" with "sign" gives "xyz". A null query or no match gives an empty
     * string.
     */
    private String getQueryParam(String query, String name) {

        String result = "";
        if (query == null) return result;
        String[] params = query.split("&");
        if (params == null || params.length == 0) return result;
        for (String param : params) {
            if (param.contains(name)) {
                result = param.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    //获取到params和sign之后，上传给服务端
    private void submitZmResult(String params, String sign) {
        // onStart swaps the cert layout for the result layout. onSuccess3 or onFailure2 then fills
        // it through the base class's showSuccess or showFailure.
        loadingDialog.showLoadingMessage("处理中");
        APIHelper.getInstance().submitZmCertResult(params, sign, new DefaultStringCallback() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.dismiss();
                mCertLayout.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess3(String response) {
                super.onSuccess3(response);
                showSuccess();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                showFailure(msg);
                ToastUtils.showToast(msg);
            }
        });
    }


    /**
     * The other-way button forwards the inherited fromType to CertificationInputActivity under the
     * same "KEY_FROM_TYPE" extra.
     */
    @OnClick({R.id.cert_rec_way_btn, R.id.cert_other_way_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cert_rec_way_btn:
                startZmAuth();
                break;

            case R.id.cert_other_way_tv:
                Intent intent = new Intent(this, CertificationInputActivity.class);
                intent.putExtra("KEY_FROM_TYPE", fromType);
                startActivity(intent);
                break;
        }
    }
}
