/*
 * Shows a confirmation screen for a scanned login code: the code arrives as the scan_code intent
 * extra, checkScanLogin is queried at creation, and its result picks one of the STATE_* values
 * that setLoginState turns into error text and a button label. Only in STATE_CONFIRM does the main
 * button call login() to confirm the code. In every other state that button, like the cancel and
 * toolbar back buttons, calls returnToScanner(), which cancels the code on the server and reopens
 * ScannerActivity. The system back key also cancels the code but only finishes. A progress dialog
 * is shown before each request and dismissed from the callback's onStart, and a successful
 * confirmation finishes the activity.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ScanLoginBean;

public class TVLoginActivity extends BaseBackActivity implements View.OnClickListener {

    private static final String TAG = "TVLoginActivity";
    //确认状态:  显示确认登录界面
    private static final int STATE_CONFIRM = 0;
    //已过期:  显示确认登录已失效
    private static final int STATE_EXPIRED = 1;
    //其他用户已登录
    private static final int STATE_OTHER_LOGIN = 2;
    //网络问题
    private static final int STATE_NETWORK_ERROR = 3;
    //未知状态
    private static final int STATE_UNKNOWN = 4;

    private SimpleDraweeView statusImage;
    private TextView titleView;
    private TextView errorInfoView;
    private TextView loginButton;
    private TextView cancelButton;

    /**
     * Created once by initLoadingDialog and reused for both the check and the confirm request;
     * only its title text changes between them.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Starts as STATE_UNKNOWN, for which setLoginState sets no text, so a tap on the main button
     * before the check succeeds goes back to the scanner.
     */
    @LoginMode
    private int loginState = STATE_UNKNOWN;

    /**
     * Replaced in readScanCode by the intent extra; getStringExtra gives null when the extra is
     * absent, and that value is then passed unchanged to every API call.
     */
    private String scanCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_login);
        setSwipeBackEnable(false);
        // The code must be read before checkLogin, which sends it in the first request.
        readScanCode();
        initViews();
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp request whose tag is this activity, so pending calls stop once it is
        // destroyed; the callbacks also check isFinishing for the same reason.
        OkHttpUtils.getInstance().cancelTag(TVLoginActivity.this);
    }

    private void readScanCode() {
        scanCode = getIntent().getStringExtra("scan_code");
    }

    private void initViews() {
        statusImage = (SimpleDraweeView) findViewById(R.id.statue_imageview);
        titleView = (TextView) findViewById(com.evmeto.bridge.R.id.title);
        errorInfoView = (TextView) findViewById(R.id.error_info);
        cancelButton = (TextView) findViewById(R.id.cancel_tv_login);
        loginButton = (TextView) findViewById(R.id.tv_login);
        cancelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        // The toolbar back button, unlike the system back key in onBackPressed, reopens the
        // scanner and records a cancel dot.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToScanner();
                reportCancelClick();
            }
        });
        initLoadingDialog();

    }

    /**
     * The null guard lets checkLogin and login both call this and share one dialog with one cancel
     * listener.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null){
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            // Cancelling the dialog by hand, since it is cancelable, also cancels every request
            // tagged with this activity (its dismissal when the request starts does not).
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    MasterLog.c(TAG, "SweetAlertDialog >>>>>> onDismiss");
                    OkHttpUtils.getInstance().cancelTag(TVLoginActivity.this);
                }
            });
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Only STATE_CONFIRM sends the confirmation; its click dot is sent right after the
                // request is started, not after it succeeds.
                if (loginState == STATE_CONFIRM){
                    login();
                    reportConfirmClick();
                }else{//当状态不为确定登录的时候，都要返回到扫码界面
                    returnToScanner();
                }
                break;
            case R.id.cancel_tv_login:
                returnToScanner();
                reportCancelClick();
                break;
        }
    }

    /**
     * Cancels the pending code on the server before leaving, then starts a fresh ScannerActivity
     * and finishes this one, so going back from the scanner does not return here.
     */
    private void returnToScanner(){
        cancelLoginRequest();
        startActivity(new Intent(this, ScannerActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unlike returnToScanner, no scanner is opened: the code is cancelled and the screen
        // simply closes.
        cancelLoginRequest();
        finish();
    }

    /**
     * Stores the state first, then rewrites the error text and button label; STATE_UNKNOWN falls
     * to default and leaves the views as they are. Calling it with the current state, as login
     * does for one failure code, only redraws the same text.
     */
    private void setLoginState(@LoginMode int state){
        loginState = state;
        switch (state){
            case STATE_CONFIRM:
                errorInfoView.setText("");
                loginButton.setText("确认登录");
                break;
            case STATE_EXPIRED:
                errorInfoView.setText("确认登录已失效，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            case STATE_OTHER_LOGIN:
                errorInfoView.setText("其他用户已登录，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            case STATE_NETWORK_ERROR:
                errorInfoView.setText("网络问题连接失败，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            default:
                break;
        }
    }

    private void checkLogin(){
        // With no connection the request is skipped and the network-error state is shown, so the
        // main button leads back to the scanner.
        if (!SoraApplication.getInstance().isNetworkConnected()){
            setLoginState(STATE_NETWORK_ERROR);
        }else{
            initLoadingDialog();
            loadingDialog.setTitleText("加载中...");
            loadingDialog.show();
            APIHelper.getInstance().checkScanLogin(this,scanCode, new DefaultCallback<ScanLoginBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // isFinishing avoids touching the dialog once the activity is closing, and the
                    // null and isShowing checks keep dismiss from running on a dialog that is not
                    // up.
                    if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    MasterLog.g(TAG,"checkLogin failed, scancode is " +  scanCode + ", errorCode is " + code + ", msg :" + msg);
                    if (!isFinishing()){
                        // For example code 120013 shows the toast, logs out through logout2 and
                        // ends in STATE_EXPIRED; any code not listed, or a null code, also ends in
                        // STATE_EXPIRED.
                        if (code != null){
                            switch (code){
                                case "200002":
                                    setLoginState(STATE_OTHER_LOGIN);
                                    break;
                                case "-12343":
                                case "-12349":
                                    setLoginState(STATE_NETWORK_ERROR);
                                    break;
                                case "120012":
                                case "120013":
                                    ToastUtils.showToast("token过期，请重新登录");
                                    UserInfoManger.getInstance().logout2();
                                    setLoginState(STATE_EXPIRED);
                                    break;
                                default:
                                    setLoginState(STATE_EXPIRED);
                            }
                        }else{
                            setLoginState(STATE_EXPIRED);
                        }
                        // The title and error image are reset on every failure path, whichever
                        // state was chosen above.
                        titleView.setText("斗鱼登录确认");
                        statusImage.setImageResource(R.drawable.scan_login_error);
                    }
                }

                @Override
                public void onSuccess2(ScanLoginBean response) {
                    super.onSuccess2(response);
                    if (!isFinishing()){
                        // The confirm state is set even when the response is null, in which case
                        // the image and title keep what the layout gave them.
                        setLoginState(STATE_CONFIRM);
                        if (response != null){
                            MasterLog.c(TAG, response.toString());
                            if (!TextUtils.isEmpty(response.getLogo())){
                                statusImage.setImageURI(response.getLogo());
                            }else{
                                statusImage.setImageResource(R.drawable.scan_login_default);
                            }
                            if (!TextUtils.isEmpty(response.getTitle())){
                                // The server title passes through TextUtil.toPlainText before
                                // display; an empty title falls back to the fixed confirmation
                                // heading.
                                titleView.setText(TextUtil.toPlainText(response.getTitle()));
                            }else{
                                titleView.setText("斗鱼登录确认");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the confirmation for scanCode; on success the activity finishes, and on failure it
     * stays open in a state chosen from the error code, without the title and image changes that
     * checkLogin makes on failure.
     */
    private void login(){
        if (!SoraApplication.getInstance().isNetworkConnected()){
            setLoginState(STATE_NETWORK_ERROR);
        }else{
            initLoadingDialog();
            loadingDialog.setTitleText("请稍候...");
            loadingDialog.show();
            APIHelper.getInstance().confirmScanLogin(this, scanCode, new DefaultStringCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure2(String code, String msg) {
                    MasterLog.g(TAG,"tv login failed, scancode is " +  scanCode + ", errorCode is " + code + ", msg :" + msg);
                    if (!isFinishing()){
                        if (code != null){
                            switch (code){
                                case "200002":
                                    setLoginState(STATE_OTHER_LOGIN);
                                    break;
                                case "-12343":
                                case "-12349":
                                    setLoginState(STATE_NETWORK_ERROR);
                                    break;
                                case "-12345":
                                    // Re-applies the current state, normally STATE_CONFIRM here,
                                    // so after this code the main button can still retry the
                                    // confirmation.
                                    setLoginState(loginState);
                                    break;
                                case "120012":
                                case "120013":
                                    ToastUtils.showToast("token过期，请重新登录");
                                    UserInfoManger.getInstance().logout2();
                                    setLoginState(STATE_EXPIRED);
                                    break;
                                default:
                                    setLoginState(STATE_EXPIRED);
                            }
                        }else{
                            setLoginState(STATE_EXPIRED);
                        }
                    }
                }

                @Override
                public void onSuccess3(String s) {
                    super.onSuccess3(s);
                    MasterLog.g(TAG,"tv login success scancode");
                    // Finishing without opening the scanner ends the flow after a confirmed login.
                    finish();
                }
            });
        }
    }

    private void cancelLoginRequest(){
        // Cancels the code on the server; both callbacks only defer to the base class, so the
        // result is not shown and nothing waits for it.
        APIHelper.getInstance().cancelScanLogin(scanCode, new DefaultStringCallback() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }

            @Override
            public void onSuccess3(String s) {
                super.onSuccess3(s);
            }
        });
    }


    /**
     * Source-retained marker for loginState and setLoginState's parameter; it has no members, so
     * it documents the STATE_* ints without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
    private @interface LoginMode{

    }


    /**
     * 打点统计
     */
    private void reportConfirmClick() {
        PointManager.getInstance().sendDot("click_qrcodelogin_confirm|com_module");
    }

    private void reportCancelClick() {
        PointManager.getInstance().sendDot("click_qrcodelogin_cancel|com_module");
    }

}
