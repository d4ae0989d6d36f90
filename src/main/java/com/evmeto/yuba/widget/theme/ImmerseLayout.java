/*
 * Makes the hosting activity's status bar see-through and reserves its space. On API 21+ the
 * window lays out under a fully transparent bar, and on API 19–20 under a translucent one. In both
 * cases a blank first child, sized to the bar height, pushes the later children below the bar.
 * Below API 19 this stays a plain, transparent vertical-less LinearLayout and the window is left
 * unchanged.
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

public class ImmerseLayout extends LinearLayout {

    private Activity mActivity;

    public ImmerseLayout(Context context) {
        super(context);
        init(context);
    }

    public ImmerseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // The context must be an Activity or this cast throws; every later step works on its
        // window.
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
        // The translucent flag is cleared so that the colour set below takes effect instead of the
        // system's translucent scrim.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void compatKitkat() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void addStatusBarView() {
        // Vertical orientation stacks the placeholder above the other children, and adding it
        // during construction puts it ahead of children inflated from XML.
        setOrientation(LinearLayout.VERTICAL);
        View view = new View(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(mActivity));
        view.setLayoutParams(params);
        addView(view);
    }

    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which gives a zero-height
        // placeholder.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
