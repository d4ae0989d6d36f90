/*
 * Applies the same window handling as the transparent variant: a transparent status bar on API
 * 21+, a translucent one on API 19–20, and no change below API 19. The difference is that the
 * placeholder child reserving the bar's height is painted opaque black, so the strip behind the
 * status bar shows black rather than whatever lies under this transparent layout. Construction
 * runs init once, and init chooses the window setup before adding the placeholder.
 */
package com.evmeto.yuba.widget.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 状态栏占位视图为黑色背景的沉浸式布局
 */
public class ImmerseLayoutBlackStatus extends LinearLayout {

    private Activity mActivity;

    public ImmerseLayoutBlackStatus(Context context) {
        super(context);
        init(context);
    }

    public ImmerseLayoutBlackStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // Throws ClassCastException for any non-Activity context, for example an application
        // context.
        mActivity = (Activity) context;
        setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            compatLollipop();
            addStatusBarView();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            compatKitkat();
            addStatusBarView();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compatLollipop() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These flags let content extend under the status bar, and the placeholder is what keeps
        // it visually clear.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A colour of 0 is fully transparent, so on these versions the black placeholder alone
        // gives the bar its colour.
        window.setStatusBarColor(0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void compatKitkat() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void addStatusBarView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = new View(mActivity);
        // Fully opaque black (alpha FF); on API 19–20 the translucent bar is drawn over this black
        // strip.
        view.setBackgroundColor(0xFF000000);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mActivity));
        view.setLayoutParams(params);
        addView(view);
    }

    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource id gives height 0, so the black strip disappears.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
