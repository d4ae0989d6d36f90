/*
 * Logs a user in by mobile number and password in two network steps, and links to country choice,
 * password recovery, registration and nickname login. login() validates the form and sends the
 * hashed password with a "00"-prefixed area code. The SSO callback saves the returned tokens and
 * fetches the user profile, and that callback saves the user, posts login events and closes the
 * screen. Failures from either step go through handleLoginError, which counts repeated 130009
 * errors against a one-minute timer and hands 81 errors to a GeeTest dialog. One loadingDialog
 * field tracks the progress dialog, and dismissing it cancels this activity's tagged HTTP
 * requests.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.activity.webview.ChangePwdActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;

public class MobileLoginActivity extends BaseBackActivity implements View.OnClickListener {


    @InjectView(R.id.tv_mobile_area_code)
    TextView tvMobileAreaCode;
    @InjectView(R.id.tv_country)
    TextView tvCountry;
    @InjectView(R.id.tv_phonenum)
    EditText edPhoneNum;
    @InjectView(R.id.ed_password)
    EditText edPassword;
    @InjectView(R.id.tv_register)
    TextView tvRegister;

    private final int forgetPwdRequestCode = 0x100;
    private final int countryRequestCode = 0x111;
    /**
     * Has the same value as countryRequestCode, so the check in onActivityResult matches the
     * country chooser's result; handleLoginError also sends it as a handler message code.
     */
    private final int loginRequestCode = 0x111;

    /**
     * Message code the handler answers by clearing the password field and giving it focus.
     */
    private final int clearPasswordMsg = 0x205;
    private Timer retryTimer;
    /**
     * Number of 130009 errors seen in the current one-minute window; handleLoginError and the
     * timer thread both reset it.
     */
    private int retryCount;

    /**
     * Passed on unchanged to the registration and nickname login screens.
     */
    private Serializable regTranBean;

    private Handler handler;

    private ILiveDialog loadingDialog;
    /**
     * Default area code; the country chooser replaces it through mobile_area_code, and it is sent
     * as "00" plus this value, e.g. "0086".
     */
    private String mobileAreaCode = "86";//手机归属地
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        initViews();
        regTranBean = getIntent().getSerializableExtra("reg_tran_bean");

    }

    private void initViews() {
        //设置登录按钮
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.nickname_login);
        btn_right.setOnClickListener(this);
        //文本添加下划线
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRegister.getPaint().setAntiAlias(true);//抗锯齿

        findViewById(R.id.tv_country).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go key on the password keyboard submits; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });
        // The no-argument Handler binds to the thread running onCreate, so the password reset runs
        // on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case clearPasswordMsg:
                        edPassword.setText("");
                        edPassword.requestFocus();
                        break;
                }
            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Updates both the shown "+code" prefix and the country name; mobileAreaCode feeds the
        // next login call.
        if(requestCode == loginRequestCode && resultCode == RESULT_OK){
            String country = data.getStringExtra("country");
            mobileAreaCode = data.getStringExtra("mobile_area_code");
            tvMobileAreaCode.setText("+"+ mobileAreaCode);
            tvCountry.setText(country);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_country:
                startActivityForResult(new Intent(this,CountryChooseActivity.class), countryRequestCode);
                break;
            case R.id.tv_login:
                PointManager.getInstance().sendDot("click_login_dy_ptype_login|com_module");
                login();
                break;
            case R.id.tv_forget_password:
                ChangePwdActivity.start9(MobileLoginActivity.this, WebPageType.FIND_PWD, forgetPwdRequestCode);
                break;
            case R.id.tv_register:
                registerUser();
                break;
            case R.id.btn_right:
                // Both the nickname-login and register paths finish this screen after starting the
                // other one, carrying regTranBean along.
                Intent intent = new Intent(MobileLoginActivity.this, LoginActivity.class);
                intent.putExtra("reg_tran_bean", regTranBean);
                startActivity(intent);
                finish();
                break;
        }
    }
    private void login() {
        // Checks run in order and stop at the first failure: network, empty number, empty
        // password, then a password under 6 characters. Only the MD5 of the password leaves this
        // method.
        if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected())
            ToastUtils.showToast("网络断开");
        else if (TextUtils.isEmpty(edPhoneNum.getText()))
            ToastUtils.showToast("帐号为空");
        else if (TextUtils.isEmpty(edPassword.getText()))
            ToastUtils.showToast("请输入密码");
        else if (edPassword.getText().toString().length() < 6)
            ToastUtils.showToast("密码太短");
        else
            login("00" + mobileAreaCode,edPhoneNum.getText().toString(),MD5.md5(edPassword.getText().toString()));
    }

    private void login(String areaCode, String phoneNumber, String pwd) {
        // The SSO request is sent before the dialog appears; cancelling the dialog drops every
        // OkHttp call tagged with this activity.
        APIHelper.getInstance().loginByMobile(this,true,"",pwd,areaCode,phoneNumber,createSsoCallback());
        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(MobileLoginActivity.this);
            }
        });
    }

    private void onSsoTokenReceived(SsoTokenBeans tokenBean){
        // Tokens are saved before the profile request is sent. A second loading dialog covers that
        // request because the SSO callback has already dismissed the first one.
        UserInfoManger.getInstance().saveSsoTokens(tokenBean);
        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(MobileLoginActivity.this);
            }
        });
        APIHelper.getInstance().getUserInfo(MobileLoginActivity.this,createLoginCallback());
    }

    private void onLoginSuccess(UserBean userBean){
        // When the profile carries no password, the MD5 of the typed one is stored with it.
        if(TextUtils.isEmpty(userBean.getPwd()))
            userBean.setPwd(MD5.md5(edPassword.getText().toString()));
        UserInfoManger.getInstance().saveUserInfo(userBean);
        hideKeyboard();
        // Without a nickname the user is still saved, but the screen stays open with a toast. Only
        // the nickname case fetches push settings, posts the follow-list and login events, runs
        // the first-recharge check and finishes.
        if(!(UserInfoManger.getInstance().hasNickname())){
            ToastUtils.showToast("本地时间与服务器时间不匹配");
        }
        else{
            DYPushManager.getInstance().fetchRemindSwitch(MobileLoginActivity.this);
            EventBus.getDefault().post(new UpdateMyFollowEvent());
            EventBus.getDefault().post(new LoginSuccesMsgEvent());
            FirstRecharge6RmbMgr.INSTANCE.checkForFirstRecharge6Rmb(null);
            ToastUtils.showToast("登录成功");
            finish();
        }
    }

    protected DefaultCallback createSsoCallback() {
        return new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess2(SsoTokenBeans data) {
                dismissLoadingDialog();
                onSsoTokenReceived(data);
                PointManager.getInstance().sendDot("show_login_dy_ptype_login_succ|com_module");
            }

            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                // For code 81 the dialog stays open because handleLoginError passes it on to the
                // GeeTest dialog.
                if (!TextUtils.equals("81", errorCode))
                    dismissLoadingDialog();
                handleLoginError(errorCode, errorMessage);
                // The failure dot carries the error message under the key em.
                PointManager.getInstance().sendDotWithRid("show_login_dy_ptype_login_fail|com_module", DotUtil.buildKeyValueJson(new String[]{"em", errorMessage}));
            }
        };
    }

    protected LoginCallback createLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                dismissLoadingDialog();
                onLoginSuccess(userBean);
            }

            @Override
            public void onFailure2(String errorCode, String errorMessage) {
                dismissLoadingDialog();
                // A failed profile step calls logout2 before the error is reported.
                UserInfoManger.getInstance().logout2();
                handleLoginError(errorCode, errorMessage);
            }
        };
    }

    /**
     * For repeated 130009 errors: the first starts the 60 s timer and sets retryCount to 1, and
     * the second sets it to 2, each clearing the password. The third cancels the timer, resets the
     * count to 0 and sends a loginRequestCode message. If a minute passes first, the timer resets
     * the count. Each of these cases also reaches the toast at the end.
     */
    private void handleLoginError(String errorCode, String errorMessage) {
        if (TextUtils.equals("130009", errorCode)) {
            if (retryCount < 2) {
                if (retryCount == 0)
                    startRetryTimer();
                retryCount++;
                handler.sendEmptyMessage(clearPasswordMsg);
            } else {
                cancelRetryTimer();
                retryCount = 0;
                handler.sendEmptyMessage(loginRequestCode);
            }
        } else if (TextUtils.equals("81", errorCode)) {
            // Code 81 carries GeeTest data as JSON in errorMessage. The bean gets the phone number
            // as seccode, the "00"-prefixed area code as validate and the hashed password, then
            // goes to the GeeTest dialog with a fresh SSO callback.
            try {
                GeeTestBean geetest = JSON.parseObject(errorMessage, GeeTestBean.class);
                geetest.setSeccode(edPhoneNum.getText().toString());
                geetest.setValidate("00" + mobileAreaCode);
                geetest.setPassword(MD5.md5(edPassword.getText().toString()));
                GeeTestUtil.showGeeTestDialogForLive(MobileLoginActivity.this, loadingDialog, createSsoCallback(), geetest, 0);
                return;
            } catch (Exception e) {
                dismissLoadingDialog();
                ToastUtils.showToast("登录失败");
                return;
            }
        }

        // Every other error shows its message, or a generic text when the message is empty; code
        // -12345 shows no toast.
        if (!TextUtils.equals(errorCode, "-12345"))
            ToastUtils.showToast(TextUtils.isEmpty(errorMessage) ? "登录失败" : errorMessage);
    }

    private void startRetryTimer() {
        // Only one timer exists at a time; calls while it is pending do nothing.
        if (retryTimer == null) {
            retryTimer = new Timer();
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread after 60000 ms, resetting the count and
                    // releasing the timer.
                    retryCount = 0;
                    cancelRetryTimer();
                }
            }, 60000);
        }
    }

    private void cancelRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }


    private void registerUser() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("reg_tran_bean", regTranBean);
        startActivity(intent);
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs a focused view's window token; with nothing focused the keyboard is left
        // alone.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    public void showLoadingDialog(String title, boolean cancelable, IDismissListener dismissListener) {
        // Skipped while finishing; otherwise any current dialog is dismissed first, so
        // loadingDialog refers to the newest dialog.
        if (!isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = DialogUtil.showCancelableProgressDialog(getFragmentManager(), title, cancelable);
            loadingDialog.setDismissListener(dismissListener);
        }
    }

    public void dismissLoadingDialog() {
        // Dismisses only a dialog that is still showing, and only while the activity is not
        // finishing.
        if (loadingDialog != null && loadingDialog.isShowingDialog() && !isFinishing())
            loadingDialog.dismissOnUiThread();
    }
}
