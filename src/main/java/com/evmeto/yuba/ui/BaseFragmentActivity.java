/*
 * Base activity that makes sure the application services exist, sets up the skip transition, and
 * gives subclasses helpers for toasts, login checks, permissions and repeated clicks. onCreate
 * reads the theme's close animations, which finish then replays. It also gives the activity its
 * own SettingImpl bound to itself. setContentView with a layout id runs ViewInject on the decor
 * view, and onActivityResult forwards every result to the Umeng share API.
 */
package com.evmeto.yuba.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.service.settingservice.SettingImpl;
import com.evmeto.yuba.ui.activity.LoginActivity;
import com.evmeto.yuba.util.StatusBarImmerseNew;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Bound to this activity in onCreate, so it is null before super.onCreate has run.
     */
    protected SettingImpl mSetting;

    /**
     * Tagged with the runtime subclass name, not BaseFragmentActivity.
     */
    protected DYLog logger = new DYLog(getClass().getSimpleName());
    /**
     * Time in milliseconds of the last click isWindowRepeatClick accepted; it starts at 0.
     */
    protected long mLastOnClickTime = 0;
    /**
     * Close transition resources read from the theme in getActivityThemeAnimation; each stays 0 if
     * the theme does not define it.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    protected ViewGroup mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 确保服务已创建
        if (!YubaApplication.getInstance().getServiceWrapper().isCreated()) {
            YubaApplication.getInstance().createService(this);
        }
        // The boot screen is recognised by its simple class name, so renaming that class would
        // give it the skip-in animation too.
        if (!"BootActivity".equals(this.getClass().getSimpleName())) {
            this.overridePendingTransition(R.anim.yb_skip_in, R.anim.yb_skip_out);
        }
        mRootView = (ViewGroup) getWindow().getDecorView();

        if (mRootView != null) {
            // attachToRoot is false, so the view is inflated with the decor view's layout params
            // but not added to it.
            View loadingView = LayoutInflater.from(this).inflate(R.layout.yb_view_loading, mRootView, false);
            if (loadingView != null) {
                ImageView imageView = (ImageView) loadingView.findViewById(R.id.p_progressbar);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.yb_dy_loading);
                    // The cast needs yb_dy_loading to be an animation-list drawable; any other
                    // drawable throws ClassCastException here.
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
            }
        }
        View noNetTipView = LayoutInflater.from(this).inflate(R.layout.yb_layout_no_connection, mRootView, false);
        View unLoginTipView = LayoutInflater.from(this).inflate(R.layout.yb_layout_unlogin, mRootView, false);

        View loadBtn = unLoginTipView.findViewById(R.id.btn_unlogin_tip);
        // Both tip buttons share mClickListener, which tells them apart by view id.
        loadBtn.setOnClickListener(mClickListener);

        View refreshBtn = noNetTipView.findViewById(R.id.btn_refresh_net_state);
        refreshBtn.setOnClickListener(mClickListener);


        // Must run before finish is called so the close animation ids are set.
        getActivityThemeAnimation();
        mSetting = new SettingImpl();
        mSetting.setContext(this);
    }


    protected void setupImmerse(Activity activity) {
        StatusBarImmerseNew.translucentStatus(activity);
    }

    protected void setupImmerse(Activity activity, int bkColor) {
        StatusBarImmerseNew.translucentStatus(activity, bkColor);
    }

    public void showToast(String msg) {
        // Null or empty messages are only logged, never shown.
        if (TextUtils.isEmpty(msg)) {
            logger.d("the msg is empty");
        } else {
            ToastUtil.showMessage(this, msg, Toast.LENGTH_SHORT);
        }
    }

    public boolean isLogin() {
        return LoginUser.isLogin(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the unlogin tip button opens the login screen; any other id, including the
            // refresh button, does nothing.
            if (v.getId() == R.id.btn_unlogin_tip) {
                LoginActivity.start(BaseFragmentActivity.this);
            }
        }
    };

    /**
     * Window中重复点击
     */
    public boolean isWindowRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long deltaT = currentTime - mLastOnClickTime;
        // Example: with the last accepted click at 1000 ms, a click at 1200 gives 200 and counts
        // as repeated without moving the timestamp, while one at 1400 gives 400 and is accepted.
        // The first call, with the timestamp at 0, or a clock that moved backwards, is always
        // accepted.
        if (0 < deltaT && deltaT < 300) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }

    public boolean isNetConnected() {
        return SystemUtil.isNetworkConnected(BaseFragmentActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the theme's close animations replace the skip-out used on
        // entry; a 0 id means no animation for that side.
        this.overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    /**
     * 获取 Activity.overridePendingTransition()方法中使用的默认过渡动画资源ID
     */
    private void getActivityThemeAnimation() {
        final int[] attrs = new int[]
                {
                        android.R.attr.windowAnimationStyle
                };

        // The attribute array has one entry, so index 0 below is windowAnimationStyle.
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);

        //Now just get the resource ID of the windowAnimationStyle attribute
        int windowAnimationStyleResId = ta.getResourceId(0, 0);

        //Cleanup
        ta.recycle();


        //Now read the animation attributes from android.R.styleable.WindowAnimation
        final int[] attrsAnim = new int[]
                {
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                };

        // Reads the close animations from the window animation style found above rather than from
        // the theme itself.
        TypedArray taAnim = getTheme().obtainStyledAttributes(windowAnimationStyleResId, attrsAnim);

        // Indices follow the order of attrsAnim; 0 is the fallback when an attribute is missing.
        activityCloseEnterAnimation = taAnim.getResourceId(0, 0);
        activityCloseExitAnimation = taAnim.getResourceId(1, 0);

        //Cleanup
        taAnim.recycle();
    }

    /**
     * 判断某个权限是否已经被授予
     */
    public boolean checkPermission(@NonNull String permission) {
        int perm = ActivityCompat.checkSelfPermission(this, permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the inflated layout is already in the decor view it
        // is given.
        ViewInject.init(this, getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.d("ShareActivity requestCode:" + requestCode + "....resultCode:" + resultCode);
        // Forwards every result to the share SDK so flows it started can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        logger.d("onDestroy");
        super.onDestroy();
    }
}
