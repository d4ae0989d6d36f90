/*
 * Shows two overlay windows through WindowManager: a main floating control panel and a danmu
 * panel. Selections on the main panel either go to the FloatEventCallback or toggle the danmu
 * window. The flags mainViewAdded and danmuViewAdded record which views are attached, so adds and
 * removes happen at most once each. danmuRestorePending carries the danmu state across a remove
 * and re-add of the main window. windowManager is only fetched in createMainFloatView, so danmu
 * creation depends on that call having run first.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dy.live.utils.WindowUtil;
import com.orhanobut.logger.MasterLog;

public class ScreenFloatViewController {

    private FloatMainView mainView;
    private FloatDanmuView danmuView;
    private FloatEventCallback eventCallback;

    /**
     * True between a successful add in createMainFloatView and the next removeMainFloatView, so
     * the view is never added or removed twice.
     */
    private boolean mainViewAdded;
    private boolean danmuViewAdded;

    /**
     * Snapshot of danmuViewAdded taken on every removeFloatDanmuView call; createMainFloatView
     * re-adds the danmu window when it is true.
     */
    private boolean danmuRestorePending;

    private WindowManager windowManager;
    private Context context;

    public interface FloatEventCallback {

        void onMicClick();

        void onShareClick();

        void onHomeClick();

        void onPrivacyClick();
    }


    /**
     * No window is attached here. danmuView is built with the given context, while mainView gets
     * the application context.
     */
    public ScreenFloatViewController(Context context, FloatEventCallback callback) {
        this.context = context;
        eventCallback = callback;

        danmuView = new FloatDanmuView(this.context);
        mainView = new FloatMainView(this.context.getApplicationContext(), new FloatMainView.FloatViewListener() {
            @Override
            public void onFunctionSelected(FloatMainView.Function function) {
                switch (function) {
                    case HOME:
                        if (eventCallback != null) {
                            eventCallback.onHomeClick();
                        }
                        break;
                    // DANMU acts as a toggle driven by danmuViewAdded rather than by any state
                    // held in mainView.
                    case DANMU:
                        if (danmuViewAdded) {
                            removeFloatDanmuView();
                        }else{
                            createFloatDanmuView();
                        }
                        break;
                    case SHARE:
                        if (eventCallback != null) {
                            eventCallback.onShareClick();
                        }
                        break;
                    case MIC:
                        if (eventCallback != null) {
                            eventCallback.onMicClick();
                        }
                        break;
                    case PRIVACY:
                        if (eventCallback != null) {
                            eventCallback.onPrivacyClick();
                        }
                        break;
                }
            }
        });
    }

    public void updateSpeed(String speed) {
        if (mainView != null) {
            mainView.setSpeed(speed);
        }
    }

    /**
     * The MIC state is the inverse of muted, so a muted mic shows the function as off.
     */
    public void setMicMuted(boolean isMute) {
        if (mainView != null) {
              mainView.setFunctionState(FloatMainView.Function.MIC, !isMute);
        }
    }

    /**
     * When the view has no stored location (-1, -1), addFloatView places it at the left edge,
     * vertically centered.
     */
    public void createMainFloatView() {
        MasterLog.c("[createMainFloatView] isMainFloatViewAdded:" + mainViewAdded);
        if (!mainViewAdded) {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            WindowManager.LayoutParams params = addFloatView(windowManager, mainView, mainView.getLocationX(), mainView.getLocationY(),
                    Gravity.START | Gravity.CENTER_VERTICAL);
            mainView.setWindowParams(windowManager, params);
            mainViewAdded = true;
            // Restores the danmu window if it was attached when the main window was last removed.
            if(danmuRestorePending){
                createFloatDanmuView();
            }
        }
    }

    /**
     * The danmu window is always removed afterwards, even if the main view was not attached. That
     * call also resets danmuRestorePending to the danmu state at this moment.
     */
    public void removeMainFloatView() {
        if (mainView != null && mainViewAdded) {
            windowManager.removeView(mainView);
        }
        mainViewAdded = false;
        removeFloatDanmuView();
    }

    /**
     * Uses windowManager as set by createMainFloatView. Also marks DANMU as active on the main
     * panel so its button matches the window.
     */
    private void createFloatDanmuView() {
        MasterLog.c("[createFloatDanmuView] isAddFloatDanmuView:" + danmuViewAdded);
        if (!danmuViewAdded) {
            WindowManager.LayoutParams params = addFloatView(windowManager, danmuView,
                    danmuView.getLocationX(), danmuView.getLocationY(), Gravity.CENTER);
            danmuView.setWindowParams(windowManager, params);
            danmuViewAdded = true;
            if(mainView != null) {
                mainView.setFunctionState(FloatMainView.Function.DANMU, true);
            }
        }
    }

    private void removeFloatDanmuView() {
        //记录弹幕悬浮窗状态，主悬浮窗重新添加时恢复
        danmuRestorePending = danmuViewAdded;
        MasterLog.c("[removeFloatDanmuView] isAddFloatDanmuView:" + danmuViewAdded);
        if (danmuView != null && danmuViewAdded) {
            windowManager.removeView(danmuView);
        }
        // Cleared unconditionally, so calling this again when nothing is attached only resyncs the
        // DANMU state on the main panel.
        danmuViewAdded = false;
        if(mainView != null) {
            mainView.setFunctionState(FloatMainView.Function.DANMU, false);
        }
    }

    /**
     * A null or empty text is ignored, because TextUtils.isEmpty treats both as empty.
     */
    public void showDanmuText(CharSequence text) {
        if (!TextUtils.isEmpty(text) && danmuView != null) {
            danmuView.appendDanmu(text);
        }
    }

    public void showDanmuTip(CharSequence tip) {
        if(!TextUtils.isEmpty(tip) && danmuView != null){
            danmuView.setLiveCount(tip);
        }
    }

    public void setIllegalWarning(boolean show){
        if(mainView != null){
            mainView.setILLegalWarning(show);
        }
    }

    public void setPrivacyEnabled(boolean enable) {
        if (mainView != null) {
            mainView.setFunctionState(FloatMainView.Function.PRIVACY, enable);
        }
    }


    /**
     * Adds a non-focusable phone-type overlay with WRAP_CONTENT size, then measures the view
     * unconstrained and writes its natural size into params. A coordinate of -1 means none was
     * stored and leaves that offset at 0. Gravity is applied only when both coordinates are -1,
     * followed by a layout update. The returned params are what callers hand to setWindowParams
     * for later moves.
     */
    private
    WindowManager.LayoutParams addFloatView(WindowManager manager, View v,
                                            int xLocation, int yLocation, int gravity) {
        // 配置LayoutParams
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the windows behind the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchoring at top-left makes x and y plain pixel offsets from the screen corner, which is
        // what applyGravity computes.
        params.gravity = Gravity.START | Gravity.TOP;
        if (xLocation != -1) {
            params.x = xLocation;
        }
        if (yLocation != -1) {
            params.y = yLocation;
        }
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        manager.addView(v, params);
        v.
                measure(
                View.
                        MeasureSpec.

                        makeMeasureSpec(0,
                                View.
                                        MeasureSpec.
                                        UNSPECIFIED),
                View.
                        MeasureSpec.

                        makeMeasureSpec(0,
                                View.
                                        MeasureSpec.
                                        UNSPECIFIED));
        params.
                width = v.

                getMeasuredWidth();
        params.
                height = v.

                getMeasuredHeight();

        // 更新measure后的位置应用gravity属性
        if (xLocation == -1 && yLocation == -1) {
            // When only one coordinate is -1, this step is skipped and the missing offset stays 0.
            applyGravity(params, v.getMeasuredWidth(), v.getMeasuredHeight(), gravity);
            manager.

                    updateViewLayout(v, params);
        }
        return params;
    }

    /**
     * Turns a gravity constant into top-left offsets from the screen size and the measured size;
     * -1 or any unlisted gravity leaves params.x and params.y unchanged. For example, on a
     * 1080x1920 screen with a 200x400 view, CENTER gives x=(1080-200)/2=440 and
     * y=(1920-400)/2=760. START|CENTER_VERTICAL keeps x and sets y=760.
     */
    private
    void
    applyGravity(WindowManager.LayoutParams params, int measuredWidth, int measuredHeight, int gravity){
        if (gravity !=-1)
        {
            int screenWidth = WindowUtil.getScreenWidth(context);
            int screenHeight = WindowUtil.getScreenHeight(context);
            int x = params.x;
            int y = params.y;
            switch (gravity)
            {
                case Gravity.END | Gravity.TOP:
                    x = screenWidth - measuredWidth;
                    break;
                case Gravity.START | Gravity.CENTER_VERTICAL:
                    y = (screenHeight - measuredHeight)/2;
                    break;
                case Gravity.CENTER:
                    x = (screenWidth - measuredWidth)/2;
                    y = (screenHeight - measuredHeight)/2;
                    break;
                case Gravity.START | Gravity.BOTTOM:
                    y = screenHeight - measuredHeight;
                    break;
            }
            params.x = x;
            params.y = y;
        }
    }
}
