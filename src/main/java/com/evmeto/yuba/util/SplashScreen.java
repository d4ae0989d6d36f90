/*
 * Shows a splash dialog with a frame animation over an activity and dismisses it on request. The
 * dialog, the animation and a weak reference to the activity live in static fields, so one splash
 * is tracked at a time. show posts dialog creation to the UI thread, and hide posts the dismissal
 * and stops the animation.
 */
package com.evmeto.yuba.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.yuba.R;

import java.lang.ref.WeakReference;

/**
 * 启动画面
 */
public class SplashScreen {
    private static Dialog mSplashDialog;//启动页面
    private static AnimationDrawable animation;//帧动画
    private static ImageView loading;
    private static View view;
    /**
     * Weak, so hide(null) can reach the last activity without keeping it alive; once that activity
     * is collected, hide(null) returns without dismissing.
     */
    private static WeakReference<Activity> mActivity;

    /**
     * 展示开始页
     *
     * @param activity
     */
    public static void show(final Activity activity, final boolean fullScreen) {
        if(activity == null){
            return;
        }
        mActivity = new WeakReference<>(activity);
        view = View.inflate(activity, R.layout.yb_launch_screen, null);
        loading = (ImageView) view.findViewById(R.id.sdk_iv_first_screen);
        // The back image dismisses the splash and then finishes the activity.
        view.findViewById(R.id.iv_splash_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        });
        // The image's background in the layout must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) loading.getBackground();
        animation.start();
        //创建dialog对象
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing. The dialog is not cancelable, so the
                // back key does not close it; hide or the back image must.
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity, fullScreen ? R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme);
                    mSplashDialog.setContentView(view);
                    mSplashDialog.setCancelable(false);
                    if (!mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });
    }

    public static void show(final Activity activity) {
        show(activity, true);
        animation.start();
    }

    /**
     * 当页面加载完毕后调用该方法，使启动页消失
     */
    public static void hide(final Activity activity) {
        // A null argument falls back to the activity saved by show. If that gives no activity, or
        // no animation has been set, the method returns early.
        Activity currentActivity = activity;
        if(currentActivity == null){
            currentActivity = mActivity.get();
        }
        if(currentActivity == null || animation == null){
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
            }
        });
        // The dismissal is posted to the UI thread, while the animation is stopped at once on the
        // calling thread.
        if (animation.isRunning()) {
            animation.stop();
        }
    }
}
