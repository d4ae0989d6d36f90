/*
 * Binds an email address to the user's account in two steps: a verification email is requested for
 * the typed address, then the six-character code from that email is submitted. One int state
 * drives the request label (0 ready, 1 counting down, 2 limit reached), and a CountDownTimer moves
 * it from 1 back to 0. The typed address and the time of the last successful send are kept in
 * shared preferences, so reopening within 60 seconds resumes the countdown. After a successful
 * bind, a masked form of the address is stored in the user config and the activity finishes with
 * RESULT_OK.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.view.view.AutoCompleteEditText;

public class EmailBindActivity extends BaseBackActivity implements View.OnClickListener, View.OnFocusChangeListener, AutoCompleteEditText.AutoCompleteEditTextListener {

    /**
     * Its text is saved on destroy and restored on create, and it is the address used by both the
     * send and the verify requests.
     */
    private AutoCompleteEditText emailEditText;
    private EditText codeEditText;
    private Button validateEmailButton;
    private TextView codeTextView;
    /**
     * Null until a countdown starts; each countdown replaces it, so cancel only reaches the latest
     * timer.
     */
    private CountDownTimer countDownTimer;
    private Long lastCodeTime;
    /**
     * Last value passed to setState; onInputChanged checks it so typing cannot re-enable the label
     * during a countdown or after the limit.
     */
    private int state;

    private SweetAlertDialog progressDialog;
    private static final String QQ_EMAIL_SUFFIX = "@qq.com";
    private static final String LAST_EMAIL_CODE_TIME = "last_email_code_time";
    private static final String LAST_QQ_NUMBER = "last_qq_number";

    private ImageView clearEmailImage;
    private ImageView clearCodeImage;
    /**
     * False once a send has been tried or a countdown was resumed, which turns the ready label
     * into the resend wording.
     */
    private boolean canRequestCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_bind);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Saves the address under the same key that initData reads, so the next launch can refill
        // the field and check the last send time.
        ShardPreUtils.getInstance().putString(LAST_QQ_NUMBER, emailEditText.getText().toString().trim());
    }

    private void initData(){
        initViews();
        // The send time is only checked when an address was saved, so a stored time without a
        // saved address starts no countdown.
        String lastQQ = ShardPreUtils.getInstance().getString(LAST_QQ_NUMBER);
        if(!TextUtils.isEmpty(lastQQ)){
            lastCodeTime = ShardPreUtils.getInstance().getLong(LAST_EMAIL_CODE_TIME);
            // Elapsed whole seconds since the last successful send; saved 20 s ago gives 20, so
            // the countdown resumes at 40.
            int seconds = (int) ((System.currentTimeMillis() - lastCodeTime) / 1000);
            if (seconds < 60) {
                // 倒计时
                startCountDown(60 - seconds);
                canRequestCode = false;
            }
            // This runs after the countdown has set state 1, so the input callback does not call
            // setState(0) and the label stays disabled.
            emailEditText.setText(lastQQ);
        }

        // Built once and shared by the send and verify flows; it cannot be cancelled, so only the
        // callbacks dismiss it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setCancelable(false);
    }

    private void initViews(){
        emailEditText = (AutoCompleteEditText) findViewById(R.id.email_txt);
        codeEditText = (EditText) findViewById(R.id.code_edittext);
        validateEmailButton = (Button) findViewById(R.id.validate_email_btn);
        codeTextView = (TextView) findViewById(R.id.code_text);
        clearEmailImage = (ImageView) findViewById(R.id.clear);
        clearCodeImage = (ImageView) findViewById(R.id.clear_code);

        validateEmailButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);
        clearEmailImage.setOnClickListener(this);
        emailEditText.setListener(this);
        emailEditText.setOnFocusChangeListener(this);
        codeEditText.setOnFocusChangeListener(this);
        clearCodeImage.setOnClickListener(this);

        // Waits one second before focusing the email field and showing the keyboard.
        emailEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                emailEditText.requestFocus();
                DeviceUtils.showSoftInput(EmailBindActivity.this, emailEditText);
            }
        }, 1000);
    }

    private void startCountDown(int seconds) {
        setState(1);
        // The total is seconds × 1000 ms with a tick each second; each tick shows the remaining
        // whole seconds, e.g. 59500 ms shows 59.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeTextView.setText((millisUntilFinished/1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                // Returning to state 0 checks the typed address again before the label is
                // re-enabled.
                setState(0);
            }
        };
        countDownTimer.start();
    }

    private void startDefaultCountDown() {
        startCountDown(60);
    }

    // 0-获取验证邮件 1-倒计时状态 2-验证超上限
    private void setState(int state){
        this.state = state;
        switch (state){
            case 0:
                // The label is enabled only for non-empty addresses of 11 or more characters after
                // trimming, a looser check than the format test done at send time.
                String email = emailEditText.getText().toString().trim();
                if(!TextUtils.isEmpty(email) && email.length() >= 11){
                    codeTextView.setBackgroundResource(R.drawable.send_yuwan_btn_bg);
                    codeTextView.setEnabled(true);
                }else{
                    codeTextView.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
                    codeTextView.setEnabled(false);
                }

                if(canRequestCode){
                    codeTextView.setText("获取验证邮件");
                }else{
                    codeTextView.setText("重新获取");
                }
                break;
            case 1:
                codeTextView.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
                codeTextView.setEnabled(false);
                break;
            case 2:
                codeTextView.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
                codeTextView.setText("验证次数已达上限");
                codeTextView.setEnabled(false);
                break;
        }
    }


    private void sendVerifyEmail(){
        String email = emailEditText.getText().toString().trim();
        // The format and network checks return before any request, so the progress dialog never
        // shows for input that is rejected here.
        if(!ValidateUtils.isEmail(email)){
            ToastUtils.showToast("您输入的邮箱格式不正确");
            return;
        }

        if(!SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.showToast("网络未连接");
            return;
        }
        APIHelper.getInstance().sendBindEmailCode(email, createSendCallback());
        progressDialog.setTitleText("请稍候...");
        progressDialog.show();
    }

    private DefaultStringCallback createSendCallback(){
        return new DefaultStringCallback() {
            @Override
            public void onSuccess3(String string) {
                super.onSuccess3(string);
                // The send time is stored only on success, so a failed send does not start the
                // resume countdown on the next launch.
                ShardPreUtils.getInstance().putLong(LAST_EMAIL_CODE_TIME, System.currentTimeMillis());
                ToastUtils.showToast("验证邮件已发送,请注意查收");
                // Always starts a full 60-second countdown, replacing the timer reference without
                // cancelling any running one.
                startDefaultCountDown();
                DeviceUtils.showSoftInput(EmailBindActivity.this, codeEditText);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                handleSendCodeError(errorCode);
                ToastUtils.showToast(msg);
                progressDialog.dismiss();
            }
        };
    }

    private void handleSendCodeError(String errorCode){
        // Error 112035 locks the label in the limit state; any other error code returns it to
        // state 0 so another send can be tried.
        if(TextUtils.equals(errorCode, "112035")){
            // 次数过多
            setState(2);
        }else{
            setState(0);
        }
    }

    private void verifyEmailCode(){
        String email = emailEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();

        if(!ValidateUtils.isEmail(email)){
            ToastUtils.showToast("您输入的邮箱格式不正确");
            return;
        }

        if(!SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.showToast("网络未连接");
            return;
        }

        // The trimmed code must be exactly 6 characters; its content is not otherwise checked
        // here.
        if(code.length() != 6){
            ToastUtils.showToast("请输入正确的验证码");
            return;
        }
        APIHelper.getInstance().bindEmail(email, code, createVerifyCallback());
        progressDialog.setTitleText("验证中...");
        progressDialog.show();
    }

    private DefaultStringCallback createVerifyCallback(){
        return new DefaultStringCallback() {
            @Override
            public void onSuccess3(String string) {
                super.onSuccess3(string);
                PointManager.getInstance().sendDot("show_mem_mail_address_succ|page_my");
                ToastUtils.showToast("验证成功");
                // Must run before finish while the field still holds the bound address.
                saveMaskedEmail();
                setResult(RESULT_OK);
                finish();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                HashMap<String, String> point = new HashMap<>();
                point.put("em", msg);
                // The failure message is sent as JSON of the form {"em": msg}.
                PointManager.getInstance().sendDotWithRid("show_mem_mail_address_fail|page_my", JSON.toJSONString(point));

                ToastUtils.showToast(msg);
                progressDialog.dismiss();
                // Only error 112029 stops the countdown and locks the label; other errors leave
                // the current state and any countdown running.
                handleVerifyError(errorCode);
            }
        };
    }

    private void handleVerifyError(String errorCode){
        if(TextUtils.equals(errorCode, "112029")){
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            setState(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "邮箱绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "邮箱绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                emailEditText.setText("");
            // The clear case has no break, so tapping the email clear icon empties both the email
            // and the code fields.
            case R.id.clear_code:
                codeEditText.setText("");
                break;
            case R.id.code_text:
                // Set before sending, so whichever later path returns to state 0 shows the resend
                // wording.
                canRequestCode = false;
                sendVerifyEmail();
                break;
            case R.id.validate_email_btn:
                PointManager.getInstance().sendDot("click_mem_mail_address_send|page_my");
                verifyEmailCode();
                break;
        }
    }

    @Override
    public void onTouched() {
        PointManager.getInstance().sendDot("click_mem_mail_address|page_my");
    }

    @Override
    public void onInputChanged(String val) {
        // 输入过程中,实时判断有效性
        if (state == 0)
            setState(0);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.email_txt:
                if(hasFocus){
                    clearEmailImage.setVisibility(View.VISIBLE);
                }else{
                    clearEmailImage.setVisibility(View.GONE);
                }
                break;
            case R.id.code_edittext:
                if(hasFocus){
                    clearCodeImage.setVisibility(View.VISIBLE);
                }else{
                    clearCodeImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Replaces the last four characters before the last '@' with four asterisks and keeps the
     * domain part; a local part "abcdefgh" becomes "abcd****". Local parts of four characters or
     * fewer become just "****", since max keeps the cut length at 0 or more.
     */
    private void saveMaskedEmail() {
        String email = emailEditText.getText().toString().trim();
        int at = email.lastIndexOf('@');
        String local = email.substring(0, at);
        String maskEmail = local.substring(0, Math.max(0, local.length() - 4)) + "****" + email.substring(at);
        UserInfoManger.getInstance().setConfigString("email", maskEmail);
        // Stores the bound status as "1" next to the masked address.
        UserInfoManger.getInstance().setConfigString("email_status", "1");
    }
}
