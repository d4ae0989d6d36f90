package com.evmeto.yuba.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;


import java.util.List;

/**
 * Detects the soft keyboard showing or hiding from height changes larger than a third of the
 * screen height.
 */
public class FrameLayoutWithImmListener extends FrameLayout {
    private int keyHeight = 0;
    private boolean isFirstSizeChanged = true, isMatchWidth;
    private ImmChangeListener immListener;

    public FrameLayoutWithImmListener(Context context) {
        super(context);
        init(context);
    }

    public FrameLayoutWithImmListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        keyHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The context must be an Activity, or the cast fails. Events are skipped unless that
        // activity is on top of the task.
        if (immListener == null
                || !isForeground(
                getContext(),
                ((Activity) getContext()).getComponentName().getClassName())) {
            return;
        }
        if (isFirstSizeChanged) {
            // The first size decides orientation: if it is taller than a third of the screen, a
            // shrink means the keyboard is showing.
            if (h > keyHeight) {
                isMatchWidth = true;
            }
            isFirstSizeChanged = false;
        }
        int diff = h - oldh;
        // Example: on a 1920 px screen, keyHeight is 640, so only height changes over 640 px
        // count.
        if (Math.abs(diff) > keyHeight) {
            if (diff < 0) {
                if (isMatchWidth) {
                    immListener.onShow();
                } else {
                    immListener.onHide();
                }
            } else {
                if (isMatchWidth) {
                    immListener.onHide();
                } else {
                    immListener.onShow();
                }
            }
        }
    }

    public void setOnImmListener(ImmChangeListener listener) {
        this.immListener = listener;
    }

    public interface ImmChangeListener {
        public void onShow();

        public void onHide();
    }

    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns only the top task; on newer platforms it may list just the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;

    }
}
