/*
 * Resizes an activity's content view by hand while the soft keyboard is shown. The constructor
 * takes the first child of the window's content frame and registers a global-layout listener on
 * it. On every layout pass resizeForKeyboard measures the visible height through getVisibleHeight
 * and, only when it differs from the last pass, sets the child's layout height and requests a new
 * layout. The listener keeps the instance reachable, so install needs no return value.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android有个bug
 * 当输入法打开的时候 adjustResize不可使用，需要使用代码中实现adjustResize 这个类就是解决方案
 * 用法：在oncreate()方法中调用AndroidBug5497Workaround.install(this);即可
 */
public class AndroidBug5497Workaround {


    //To use this class, simply invoke install() on an Activity that already has its content view set.
    private View contentView;
    /**
     * Visible height seen at the last resize; it starts at 0, so the first layout pass always
     * resizes.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private Activity activity;

    public static void install(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;

        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeForKeyboard();
            }
        });
        // The cast holds because this view's parent is the content FrameLayout looked up above.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeForKeyboard() {
        int currentVisibleHeight = getVisibleHeight();
        //虽然测量不准确 但依然可以通过比较变化来进行布局调整
        if (currentVisibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();

            //KITKAT以下减去可视区域顶部的偏移
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight -= r.top;
            }

            int heightDifference = screenHeight - currentVisibleHeight;
            // The keyboard counts as shown when more than a quarter of the screen is hidden. With
            // screenHeight 1920 and visible 1100, the difference 820 exceeds 480, so the height
            // becomes 1100. With visible 1800, the difference 120 restores 1920.
            if (heightDifference > (screenHeight / 4)) {
                // 认为是键盘上升
                contentLayoutParams.height = screenHeight - heightDifference;
            } else {
                // 认为是键盘下降
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }

    }

    private int getVisibleHeight() {
        Rect top = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(top);
        // Top offset of the window's visible frame; it is added back into the result on KitKat and
        // later.
        int visibleHeightPlusNavi = top.top;

        Rect r = new Rect();
        //获取当前View所在窗口的可视区域，即一个Rect，代表的是显示区域的坐标
        contentView.getWindowVisibleDisplayFrame(r);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? visibleHeightPlusNavi + (r.bottom - r.top) + WindowUtil.getNavigationBarHeight(activity)
                : r.bottom - r.top;
    }

}
