/*
 * Runs the account-and-password login screen: input is checked locally, the password is MD5-hashed
 * and sent through APIHelper.login, and an SSO token reply triggers a second request for user
 * info. Both callbacks send failures to onLoginError, which clears the password on code 130009,
 * counting within a 60-second Timer window, and opens a GeeTest dialog on code 81. A loading
 * dialog covers each request, and dismissing it cancels OkHttp requests tagged with this activity.
 * Field edits are reported through PointManager by comparing trimmed text with the last reported
 * values.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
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
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.activity.webview.ChangePwdActivity;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.view.CleanEditText;

/**
 * @file LoginActivity.java
 * @brief 登陆界面，包含手机快速登陆
 */
public class LoginActivity extends BaseBackActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @InjectView(R.id.user_txt)
    CleanEditText user_txt;
    @InjectView(R.id.password_txt)
    CleanEditText password_txt;
    @InjectView(R.id.register_txt)
    TextView register_txt;

    /**
     * Request code for the find-password page; onActivityResult matches it as the literal 256, so
     * both must change together.
     */
    private final int requestCodeFindPwd = 256;

    private final int msgResetFailCount = 0x111;
    /**
     * Makes the handler empty the password field and move focus back to it.
     */
    private final int msgClearPassword = 0x205;
    /**
     * Created in initViews, called from onCreate, so its messages run on the UI thread.
     */
    private Handler handler;
    // 连续密码错误次数
    private int loginFailCount;

    /**
     * Read from the KEY_LOGIN_TYPE extra with default 0; it is sent in LoginSuccesMsgEvent, and
     * the values 1 and 2 also post a relaunch event after login.
     */
    private int loginType;

    /**
     * Non-null only while the 60-second window for counting code 130009 replies is running.
     */
    private Timer timeoutTimer;
    /**
     * Current progress dialog; on code 81 it is also handed to the GeeTest dialog.
     */
    private ILiveDialog loadingDialog;

    /** name of the activity that opened this screen */
    private String fromActivityName;

    /** source value attached to dot reports */
    private String facSource;

    /** extra passed on to the register and mobile login screens */
    private Serializable regTranBean;

    /** last recorded user name */
    private String lastUserName = "";

    /** last recorded password */
    private String lastPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Missing extras leave these fields null; loginType falls back to 0.
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        facSource = getIntent().getStringExtra("fac");
        regTranBean = getIntent().getSerializableExtra("reg_tran_bean");
        loginType = getIntent().getIntExtra("KEY_LOGIN_TYPE", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "登陆");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "登陆");
    }

    // 界面出现“注册”点击注册跳转到注册界面
    public void registerUser(View view) {
        // Reports unreported edits first, since leaving without a field losing focus would bypass
        // onFocusChange.
        recordInputChanges();
        Intent mIntent = new Intent(getActivity(), RegisterActivity.class);
        mIntent.putExtra("fromActivityName", fromActivityName);
        mIntent.putExtra("fac", facSource);
        mIntent.putExtra("reg_tran_bean", regTranBean);
        startActivity(mIntent);
        // This screen closes so the register screen replaces it, carrying the same three extras.
        finish();
    }

    // 跳转到找回密码界面
    public void findPassword(View view) {
    	recordInputChanges();
        PointManager.getInstance().sendDotWithRid("click_login_dy_forgpass|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
        findPassword();
    }

    /**
     * Opens the web find-password page for a result; a successful return is announced in
     * onActivityResult.
     */
    private void findPassword(){
        ChangePwdActivity.startForResult(this, WebPageType.FIND_PWD, requestCodeFindPwd);
        PointManager.getInstance().sendDot("show_login_dy_findpass|com_module");
    }

    // 隐藏输入法
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as is.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 256:
                ToastUtils.showToast("找回密码成功");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Records edits, closes, and only posts HomeUpdateEvent when the opener was
        // CheckForUpdate.
        recordInputChanges();
        hideKeyboard();
        finish();
        notifyHomeUpdate();
        PointManager.getInstance().sendDotWithRid("click_login_dy_close|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
    }

    private void notifyHomeUpdate() {
        if ("CheckForUpdate".equals(fromActivityName)) {
            EventBus.getDefault().post(new HomeUpdateEvent());
        }
    }

    protected void initViews() {
        // btn_right comes from BaseBackActivity; here it leads to the mobile login screen through
        // onClick.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.mobile_login);
        btn_right.setOnClickListener(this);

        register_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register_txt.getPaint().setAntiAlias(true);
        user_txt.setCompoundDrawablePadding(20);
        password_txt.setCompoundDrawablePadding(20);
        password_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tx, int actionID, KeyEvent keyEvent) {
                boolean handel = false;
                // The keyboard's Go action runs the same checks and login as the button; returning
                // true consumes the action.
                if (actionID == EditorInfo.IME_ACTION_GO) {
                    login(null);
                    handel = true;
                }
                return handel;
            }
        });

        // 处理登录失败后清空密码
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgClearPassword:
                        password_txt.setText("");
                        password_txt.requestFocus();
                        break;
                }
            }
        };
        // Both fields share onFocusChange, which reports an edit when a field loses focus.
        user_txt.setOnFocusChangeListener(this);
        password_txt.setOnFocusChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks LoginDialogManager to dismiss its dialog for this activity whenever the screen is
        // destroyed.
        LoginDialogManager.getInstance().dismissDialog(this);

    }

    // 登录
    public void login(View view) {
        recordInputChanges();
        PointManager.getInstance().sendDotWithRid("click_login_dy_tologin|com_module|1", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
        // Checks run in order network, account, password; the first failure shows a toast and no
        // request is sent.
        if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
            ToastUtils.showToast( "网络断开");
            return;
        }
        // 帐号和密码校验
        if (TextUtils.isEmpty(user_txt.getText())) {
            ToastUtils.showToast( "帐号为空");
            return;
        } else if (user_txt.getText().toString().length() < 2) {
            ToastUtils.showToast( "帐号太短");
            return;
        }
        if (TextUtils.isEmpty(password_txt.getText())) {
            ToastUtils.showToast( "请输入密码");
            return;
        } else if (password_txt.getText().toString().length() < 5) {
            ToastUtils.showToast( "密码太短");
            return;
        }

        // Only the MD5 hash is sent; the plain text stays in the field, where onLoginSuccess and
        // the GeeTest retry hash it again.
        performLogin(user_txt.getText().toString(), MD5.md5(password_txt.getText().toString()));
    }

    private void performLogin(String username, String password) {
        // The request starts before the dialog appears; cancelling the dialog cancels OkHttp
        // requests tagged with this activity.
        APIHelper.getInstance().login(this, true, username, password, "", "", createDefaultCallback());

        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(LoginActivity.this);
            }
        });
    }

    /**
     * Second step: tokens are saved first, then user info is fetched under a fresh loading dialog,
     * with the result going to createLoginCallback.
     */
    private void onSsoLoginSuccess(SsoTokenBeans data) {
        UserInfoManger.getInstance().saveSsoTokens(data);

        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(LoginActivity.this);
            }
        });
        APIHelper.getInstance().requestUserInfo(this, createLoginCallback());
    }

    private void onLoginSuccess(final UserBean userBean) {

        // When the returned user has no password, the MD5 of the current field text is stored
        // instead.
        if (TextUtils.isEmpty(userBean.getPwd())) {
            userBean.setPwd(MD5.md5(password_txt.getText().toString()));
        }
        // 保存用户信息
        UserInfoManger.getInstance().saveUserInfo(userBean);

        // 登录成功隐藏键盘
        hideKeyboard();
        // Without a nickname the flow stops after saving: no events are posted and the screen
        // stays open.
        if (!UserInfoManger.getInstance().hasNickname()) {
            ToastUtils.showToast("本地时间与服务器时间不匹配");
            return;
        }
        // 更新Push开关状态
        DYPushManager.getInstance().fetchRemindSwitch(this);

        EventBus.getDefault().post(new UpdateMyFollowEvent());

        //发送登录成功事件
        EventBus.getDefault().post(new LoginSuccesMsgEvent(loginType));

        //检查六元首充
        FirstRecharge6RmbMgr.INSTANCE.checkForFirstRecharge6Rmb(null);

        try {
            // 充值界面登录成功后，跳转到充值
            if (RechargeActivity.class.getName().equals(fromActivityName)) {
                Class<?> fromActivityClass = Class.forName(fromActivityName);
                Intent mIntent = new Intent(getActivity(), fromActivityClass);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(mIntent);
            }
        } catch (ClassNotFoundException e) {
        }


        ToastUtils.showToast("登录成功");
        // Types 1 and 2 each post one relaunch event; 0 and other values post nothing more.
        switch (loginType) {
            case 1:
                EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                break;
            case 2:
                EventBus.getDefault().post(new ReLauchCameraLiveEvent());
                break;
        }
        finish();
    }

    /**
     * Callback for the token step, also reused for the GeeTest retry in onLoginError.
     */
    protected DefaultCallback createDefaultCallback() {
        return new DefaultCallback<SsoTokenBeans>() {

            @Override
            public void onSuccess2(SsoTokenBeans data) {
                dismissLoadingDialog();
                onSsoLoginSuccess(data);
            }

            @Override
            public void onFailure2(String code, String msg) {
                // On code 81 the loading dialog stays up and no failure dot is sent, since the
                // GeeTest dialog takes over that dialog.
                if (!TextUtils.equals("81", code)) {
                    dismissLoadingDialog();
                    PointManager.getInstance().sendDotWithRid("show_login_dy_login_fail|com_module|1", DotUtil.buildKeyValueJson(new String[]{"fac", facSource, "em", msg}));
                }
                onLoginError(code, msg);
            }
        };
    }

    protected LoginCallback createLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                dismissLoadingDialog();
                onLoginSuccess(userBean);
                //轮询发送消息
                PollingSendMessageManager.getInstance().start(LoginActivity.this);
                // is_noble is sent as "1" or "0" from the returned user.
                PointManager.getInstance().sendDotWithRid("show_login_dy_login_succ|com_module|1", DotUtil.buildKeyValueJson(new String[]{"fac", facSource, "is_noble", userBean.isNoble() ? "1" : "0"}));
            }

            @Override
            public void onFailure2(String code, String msg) {
                dismissLoadingDialog();
                // Reached when tokens were saved but user info failed; logout2 is called before
                // the error is reported.
                UserInfoManger.getInstance().logout2();
                onLoginError(code, msg);
            }
        };
    }

    private void onLoginError(String code, String msg) {
        // 密码错误时清空密码，次数用完之后重置登录次数、定时器
        if (TextUtils.equals("130009", code)) {
            if (loginFailCount < 2) {
                //累加器
                if (loginFailCount == 0) {
                    startLoginTimeout();
                }
                loginFailCount++;
                handler.sendEmptyMessage(msgClearPassword);
            } else {
                //重置
                cancelLoginTimeout();
                loginFailCount = 0;
                handler.sendEmptyMessage(msgResetFailCount);
            }
        } else if (TextUtils.equals("81", code)) {
            // Code 81 carries a JSON body parsed as GeeTestBean; the current account and hashed
            // password are attached so the dialog can resend the login, and any parse or dialog
            // error ends with a generic failure toast.
            try {
                GeeTestBean bean = JSON.parseObject(msg, GeeTestBean.class);
                //重新登录需要的参数
                bean.setNickName(user_txt.getText().toString());
                bean.setPassword(MD5.md5(password_txt.getText().toString()));
                GeeTestUtil.showGeeTestDialogForLive(this, loadingDialog, createDefaultCallback(), bean, 0);
                PointManager.getInstance().sendDotWithRid("show_login_dy_code|com_module|1", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
            } catch (Exception e) {
                dismissLoadingDialog();
                ToastUtils.showToast( "登录失败");
            }
            // Returning here keeps the generic error toast below from also showing.
            return;
        }

        // Code -12345 gets no toast; every other code, 130009 included, shows the server message
        // or a fallback when it is empty.
        if (!TextUtils.equals(code, "-12345")) {
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? "登录失败" : msg);
        }

    }

    /**
     * A timer is made only if none is running, so later calls keep the first 60 000 ms deadline.
     */
    private void startLoginTimeout() {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    loginFailCount = 0;
                    cancelLoginTimeout();
                }
            };
            timeoutTimer.schedule(task, 60 * 1000);
        }
    }

    private void cancelLoginTimeout() {
        if (timeoutTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and startLoginTimeout
            // makes a new one next time.
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // A field is reported only when it loses focus and its trimmed text differs from the last
        // reported value, so typing "ab " after "ab" sends nothing.
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.user_txt:
                    String userName = user_txt.getText().toString().trim();
                    if (!TextUtils.equals(userName, lastUserName)) {
                        PointManager.getInstance().sendDotWithRid("click_login_dy_name|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
                        lastUserName = userName;
                    }
                    break;
                case R.id.password_txt:
                    String password = password_txt.getText().toString().trim();
                    if (!TextUtils.equals(password, lastPassword)) {
                        PointManager.getInstance().sendDotWithRid("click_login_dy_pw|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
                        lastPassword = password;
                    }
                    break;
            }
        }
    }

    /**
     * Same comparison as onFocusChange for both fields, so a value is reported once, whichever
     * path sees it first.
     */
    private void recordInputChanges() {
        String userName = user_txt.getText().toString().trim();
        if (!TextUtils.equals(userName, lastUserName)) {
            PointManager.getInstance().sendDotWithRid("click_login_dy_name|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
            lastUserName = userName;
        }
        String password = password_txt.getText().toString().trim();
        if (!TextUtils.equals(password, lastPassword)) {
            PointManager.getInstance().sendDotWithRid("click_login_dy_pw|com_module", DotUtil.buildKeyValueJson(new String[]{"fac", facSource}));
            lastPassword = password;
        }
    }

    public void showLoadingDialog(String text, boolean cancellable, IDismissListener listener) {
        // Skipped while finishing; any open dialog is dismissed first so only one is tracked at a
        // time.
        if (!isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = DialogUtil.showCancelableProgressDialog(getFragmentManager(), text, cancellable);
            loadingDialog.setDismissListener(listener);
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists, it is already hidden or the screen is finishing.
        if (loadingDialog != null && loadingDialog.isShowingDialog() && !isFinishing()) {
            loadingDialog.dismissOnUiThread();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches to mobile login, passing only reg_tran_bean on, then closes this screen.
            case R.id.btn_right:
                PointManager.getInstance().sendDot("click_login_dy_ptype|com_module");
                Intent intent = new Intent(this, MobileLoginActivity.class);
                intent.putExtra("reg_tran_bean", regTranBean);
                startActivity(intent);
                finish();
                break;
        }
    }
}
