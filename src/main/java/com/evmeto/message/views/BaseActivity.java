package com.evmeto.message.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.message.R;
import com.evmeto.message.module.LoginHelper;
import com.evmeto.message.widget.LoadingView;

/**
 * Base of the message screens. The "theme" extra (e.g. im_theme_half_show) is read into mTheme,
 * then onCreate runs initLocalData, initContentView, initView (which adds the screen's fragment),
 * initListener and initData.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public String mTheme;
    /** Shows this screen's offline/relogin dialog and the login loading dialog. */
    public LoginHelper mLoginHelper;
    private long mLastOnClickTime;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTheme = getIntent().getStringExtra("theme");
        mLoginHelper = new LoginHelper(this);
        initLocalData();
        initContentView();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginHelper != null) {
            mLoginHelper.destroy();
        }
    }

    protected abstract void initContentView();

    protected void initLocalData() {
    }

    protected void initView() {
        addFragment();
    }

    /** Puts the screen's fragment into its container; screens without one leave it empty. */
    protected void addFragment() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** True for a second click within 800 ms of the last one. */
    public boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - mLastOnClickTime;
        if (0 < timeSpan && timeSpan < 800) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    /** Draws the activity under a transparent status bar. */
    public void setStatusBarImmerse(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private LoadingView getLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        return mLoadingView;
    }

    public void showLoading() {
        getLoadingView().showLoading(this);
    }

    public void hideLoading() {
        getLoadingView().hideLoading(this);
    }

    public void showRequestLoading(String message) {
        getLoadingView().showReQuestLoading(this, message);
    }

    public void hideRequestLoading() {
        getLoadingView().hideRequestLoading(this);
    }

    public void showOtherLoading() {
        getLoadingView().showOtherLoading(this);
    }

    public void hideOtherLoading() {
        getLoadingView().hideOtherLoading(this);
    }

    /**
     * Enter animation: 1 slides up from the bottom (half-height themes), otherwise from the right.
     */
    public void setActivityIn(int type) {
        if (type == 1) {
            overridePendingTransition(R.anim.im_slide_bottom_in, R.anim.im_alpha_into);
        } else {
            overridePendingTransition(R.anim.im_slide_right_in, R.anim.im_slide_left_out);
        }
    }

    /**
     * Exit animation: 1 slides down (half-height themes), otherwise out to the right.
     */
    public void setActivityOut(int type) {
        if (type == 1) {
            overridePendingTransition(0, R.anim.im_slide_bottom_out);
        } else {
            overridePendingTransition(R.anim.im_slide_left_in, R.anim.im_slide_right_out);
        }
    }
}
