/*
 * Login screen for account name and password: fields are bound with @FindView, onCreate inflates a
 * loading overlay and creates the login manager, then initView wires the input helpers and setup
 * routes every clickable view to onClick. Text watchers and focus listeners keep the clear
 * buttons, the login button and the figure image in step with what the user types. The login
 * button runs login(), which validates network, name and password in that order before showing the
 * overlay and handing the credentials to LoginManagerImpl.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.service.LoginManagerImpl;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for every control registered in setup through a single onClick.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * These annotated fields are never assigned in this class, yet initView and setup use them
     * right after setContentView.
     */
    @FindView(id = "edt_name_login")
    private EditText mEditName;

    @FindView(id = "edt_pwd_login")
    private EditText mEditPwd;

    @FindView(id = "txt_regist")
    private TextView mTxtRegister;

    @FindView(id = "login_close")
    private ImageView mBtnClearInput;

    @FindView(id = "pwd_close_btn")
    private ImageView mBtnPwdClear;

    @FindView(id = "bt_login")
    private Button mBtnLogin;

    @FindView(id = "txt_find_pwd")
    private TextView mTxtFindPwd;

    // 登录板的小孩儿
    @FindView(id = "login_boy")
    private ImageView mIvBoy;

    /**
     * Created in onCreate before initView, which needs it to restore the last user.
     */
    private LoginManagerImpl mLoginManager;

    /**
     * Inflated with no parent and only attached to mRootView by showLoading.
     */
    private View mLoadingLayout;

    /**
     * Request codes that onActivityResult matches to choose a success toast; a non-OK result shows
     * nothing.
     */
    final int REQ_CODE_REGISTER = 1000;

    final int REQ_CODE_FIND_PWD = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_login);

        //透明状态栏
        setupImmerse(this);

        mLoadingLayout = LayoutInflater.from(this).inflate(R.layout.yb_view_loading_login, null);
        mLoginManager = new LoginManagerImpl();
        initView();
        setup();
    }


    private void initView() {
        mBtnClearInput.setVisibility(View.INVISIBLE);
        mBtnPwdClear.setVisibility(View.INVISIBLE);

        // The clear button shows only while the field is focused and non-empty; losing focus hides
        // it even when text remains.
        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mBtnClearInput.setVisibility(hasFocus && !TextUtils.isEmpty(mEditName.getText()) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mEditPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps the figure to its hand drawable while the password field has focus and
                // back when focus leaves.
                mIvBoy.setImageResource(hasFocus ? R.drawable.yb_boy_login_hand : R.drawable.yb_boy_login);
                mBtnPwdClear.setVisibility(hasFocus && !TextUtils.isEmpty(mEditPwd.getText()) ? View.VISIBLE : View.INVISIBLE);
            }
        });


        mEditName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only on name edits. It comes before the visibility toggle, so the button
                // state follows every change, including the clear button wiping the name.
                setLoginState();
                if (s.length() <= 0) {
                    mBtnClearInput.setVisibility(View.INVISIBLE);
                } else {
                    mBtnClearInput.setVisibility(View.VISIBLE);
                }

            }
        });

        mEditPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    mBtnPwdClear.setVisibility(View.INVISIBLE);
                } else {
                    mBtnPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });


        //恢复上次登陆的账号
        LoginUser lastUser = mLoginManager.getLastLoginUser(this);
        // setText fires the name watcher, so restoring a nickname also enables login and shows the
        // clear button; the cursor goes to the end of the name.
        if (lastUser != null) {
            mEditName.setText(lastUser.nickname);
            mEditName.setSelection(lastUser.nickname.length());
        }

    }

    private void setup() {

        mBtnLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mBtnClearInput.setOnClickListener(this);
        mBtnPwdClear.setOnClickListener(this);
        mTxtFindPwd.setOnClickListener(this);

        // These views have no @FindView field, so they are looked up directly; onClick tells all
        // of them apart by id.
        findViewById(R.id.iv_close_login).setOnClickListener(this);
        findViewById(R.id.img_login_acfun).setOnClickListener(this);
        findViewById(R.id.img_login_qq).setOnClickListener(this);
        findViewById(R.id.img_login_xlwb).setOnClickListener(this);
    }


    private void showLoading() {

        // Posted to the root view's queue so the overlay is added on the UI thread after pending
        // work. addView throws if the overlay already has a parent, as on a second call, and that
        // is caught and printed.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mRootView.addView(mLoadingLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void login() {

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the login button's window token before validation, so toasts
        // aren't covered.
        imm.hideSoftInputFromWindow(mBtnLogin.getWindowToken(), 0);

        //  防止键盘重删数据
        findViewById(R.id.edt_mask).requestFocus();
        String userName = mEditName.getText().toString();
        String userPwd = mEditPwd.getText().toString();


        // Checks stop at the first failure: with no network, an empty name is not reported; an
        // empty field gets focus back along with its toast.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.yuba_login_check_net));
        } else if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.yuba_login_enter_user_name));
            mEditName.requestFocus();
        } else if (TextUtils.isEmpty(userPwd)) {
            showToast(getString(R.string.yuba_login_enter_user_pwd));
            mEditPwd.requestFocus();
        } else {
            showLoading();
            mLoginManager.loginOnDy(this, userName, userPwd);
        }
    }

    /**
     * 设置登录按钮状态
     */
    private void setLoginState() {
        logger.i("setLoginState");
        // Enabled when either field has text: name "" and password "abc" give "abc", which is
        // non-empty, so the button is enabled.
        String data = mEditName.getText().toString() + mEditPwd.getText().toString();
        if (StringUtil.isEmpty(data)) {
            mBtnLogin.setEnabled(false);
        } else {
            mBtnLogin.setEnabled(true);
        }
    }

    public static void start(Context ctx) {
        // Does not launch this activity directly; the request is passed to Yuba.requestLogin.
        Yuba.requestLogin(ctx);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                showToast(getString(R.string.yuba_login_register_success));
            }
        } else if (requestCode == REQ_CODE_FIND_PWD) {
            if (resultCode == RESULT_OK) {
                showToast(getString(R.string.yuba_login_retrieve_password_success));
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Clicks that isWindowRepeatClick reports as repeats are dropped entirely.
        if (!isWindowRepeatClick()) {
            Map<String, String> taskMap = new HashMap<String, String>();
            int i = v.getId();
            if (i == R.id.bt_login) {
                login();
                taskMap.put("type", getString(R.string.yuba_login_account_login));
            } else if (i == R.id.txt_regist) {
                taskMap.put("type", getString(R.string.yuba_login_register_douyu));
            } else if (i == R.id.txt_find_pwd) {
                taskMap.put("type", getString(R.string.yuba_login_forgive_password));
            } else if (i == R.id.login_close) {
                mEditName.setText("");
                mBtnClearInput.setVisibility(View.INVISIBLE);
            } else if (i == R.id.pwd_close_btn) {
                mEditPwd.setText("");
                mBtnPwdClear.setVisibility(View.INVISIBLE);
            } else if (i == R.id.iv_close_login) {
                // finish() runs before the map entry is written; the activity closes once this
                // callback returns.
                finish();
                taskMap.put("type", getString(R.string.yuba_login_close));
            } else if (i == R.id.img_login_acfun) {
                taskMap.put("type", getString(R.string.yuba_login_acfun_login));
            } else if (i == R.id.img_login_qq) {
                // Third-party logins return early without a map entry when there is no network.
                if (!SystemUtil.isNetworkConnected(this)) {
                    showToast(getString(R.string.yuba_login_check_net_setting));
                    return;
                }
                taskMap.put("type", getString(R.string.yuba_login_qq_login));
            } else if (i == R.id.img_login_xlwb) {
                if (!SystemUtil.isNetworkConnected(this)) {
                    showToast(getString(R.string.yuba_login_check_net_setting));
                    return;
                }
                taskMap.put("type", getString(R.string.yuba_login_weibo_login));
            }
        }
    }
}
