/*
 * Collects a written suggestion plus optional QQ and email contact fields and submits them with a
 * device description. A tap on the commit text checks the network and that the suggestion is not
 * empty, then shows a progress dialog. After a three-second delay it builds the device string and
 * sends the request. Server error codes 701 to 704 appear as in-page notifications, and success
 * shows the returned text as a toast and closes the screen.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

public class FeedBackActivity extends BaseBackActivity {
    private EditText suggestionEditText;
    private EditText qqEditText;
    private EditText emailEditText;
    private TextView commitTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.initViews();
    }

    protected void initViews() {
        suggestionEditText = (EditText) findViewById(R.id.edit_suggest);
        qqEditText = (EditText) findViewById(R.id.edit_qq);
        emailEditText = (EditText) findViewById(R.id.edit_email);
        commitTextView = (TextView) findViewById(R.id.commit);
        commitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_setting_feedback_submit|page_my");
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    // 提示网络未连接
                    NiftyNotification.getInstance().show(getActivity(), "网络未连接", R.id.notify_feedback, null);
                    return;
                }
                // Length is taken before trimming, so a suggestion of only spaces passes this
                // check.
                if (suggestionEditText.getText().toString().length() < 1) {
                    NiftyNotification.getInstance().show(getActivity(), "您没有填写意见", R.id.notify_feedback, null);
                    return;
                }
                final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "正在提交..", true);
                // The request is sent three seconds after the tap, on the decor view's handler,
                // while the dialog stays shown.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                        int mScreenHeight = dm.heightPixels;
                        int mScreenWidth = dm.widthPixels;

                        String model = Build.MODEL; // 型号
                        String sdk = Build.VERSION.SDK; // 获取系统版本
                        String release = Build.VERSION.RELEASE; // 获取固件版本

                        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        StringBuilder deviceInfo = new StringBuilder();
                        // The device string is comma-separated key:value pairs: the telephony
                        // device id, screen width and height in pixels, model, SDK level and
                        // release.
                        deviceInfo.append("imei:" + tm.getDeviceId());
                        deviceInfo.append(",width:" + String.valueOf(mScreenWidth) );
                        deviceInfo.append(",height:" + String.valueOf(mScreenHeight) );
                        deviceInfo.append(",model:" + model);
                        deviceInfo.append(",sdk:" + sdk);
                        deviceInfo.append(",release:" + release);

                        MasterLog.g("info", deviceInfo.toString());

                        // The three fields are joined without separators, e.g. suggestion "x",
                        // empty email and QQ "1" give "xEMAI:QQ:1".
                        APIHelper.getInstance().submitFeedback(getContext(), suggestionEditText.getText().toString() + "EMAI:" + emailEditText.getText().toString() + "QQ:" + qqEditText.getText().toString()
                                ,deviceInfo.toString()
                                , DeviceUtils.getDeviceId(getContext()), createFeedbackCallback());
                        // The dialog closes right after the call is made, not when its callback
                        // runs.
                        dialog.dismiss();
                    }

                }, 3000);
            }
        });
    }

    protected DefaultStringCallback createFeedbackCallback() {
        return new DefaultStringCallback() {

            // 701 意见返回类型不正确
            // 702 意见反馈问题不能为空
            // 703 意见反馈问题标题限制50字，内容限制300字
            // 704 意见反馈异常
            @Override
            public void onFailure2(String errorCode, String msg) {
                // Only these four codes produce a notification; any other code shows nothing, and
                // the base failure handling is not called here.
                switch (errorCode) {
                    case "701":
                        NiftyNotification.getInstance().show(getActivity(), "意见返回类型不正确", R.id.notify_feedback, null);
                        break;
                    case "702":
                        NiftyNotification.getInstance().show(getActivity(), "意见反馈问题不能为空", R.id.notify_feedback, null);
                        break;
                    case "703":
                        NiftyNotification.getInstance().show(getActivity(), "意见反馈问题标题限制50字，内容限制300字", R.id.notify_feedback, null);
                        break;
                    case "704":
                        NiftyNotification.getInstance().show(getActivity(), "意见反馈异常", R.id.notify_feedback, null);
                        break;
                }
            }

            @Override
            public void onSuccess3(String string) {
                // The server's response string is used directly as the toast text before the
                // screen closes.
                ToastUtils.showToast(string);
                finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }
        };
    }
    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "意见反馈");
    }
    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "意见反馈");
    }
}
