/*
 * A base for landscape player screens that manages the window around the video: status bar tint
 * and translucency, the fullscreen flag, layout-no-limits and hiding the virtual navigation keys.
 * initPlayer creates the tint manager on KitKat and later; setFullScreen then swaps the tint
 * between transparent and the player colour. initConfig waits for the first layout of the video
 * container and compares its right edge with surfaceWidth to decide whether virtual keys take up
 * width. On devices before KitKat it also shrinks the surface frame to fit. surfaceWidth and
 * surfaceHeight start at 0 and must hold the full surface size before that first layout, because
 * both the comparison and the resize read them.
 */
package tv.douyu.base;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

/**
 * 播放器Activty基类
 * 上一级：AbsPlayerActivity
 *
 *      1、沉浸式状态栏，虚拟键盘的联动
 *      2、surfaceFram的动态布局
 */
public abstract class AbsLandPlayerActivity extends AbsPlayerActivity {

    public static final String TAG = "AbsLandPlayerActivity";

    /**
     * Filled by the generated injector; initConfig attaches its layout listener to this view, so
     * it must be bound first.
     */
    @InjectView(R.id.videocontent)
    RelativeLayout mVideocontent;
    @InjectView(R.id.uplayer_surface_frame)
    protected FrameLayout mUPlaySurfaceFrame;
    /**
     * 状态栏着色的控制者
     */
    protected SystemBarTintManager systemBarTintManager;
    /**
     * 是否有虚拟键盘
     */
    public boolean virtualKeyboardEnabled = true;
    /**
     * Optional. When set, the first layout passes it the video container's right edge so it can
     * place its top widget.
     */
    public UIPlayerInfoWidget playerInfoWidget;
    /**
     * 防止在只允许布局变化后再触发一次动作
     */
    private boolean layoutAdjusted = false;
    /**
     * SurfaceView窗口的初始高度
     */
    protected int surfaceHeight = 0;
    /**
     * SurfaceView窗口的初始宽度
     */
    protected int surfaceWidth = 0;

    /**
     * 初始化播放器
     */
    protected void initPlayer() {
        // On versions before KitKat no tint manager is created and systemBarTintManager stays
        // null; setFullScreen checks for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true); // 设置状态栏透明
            systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true); // 系统状态栏可用
            systemBarTintManager.setStatusBarTintResource(R.color.play_status_color);   //设置状态栏背景色
        }
    }

    /**
     * 设置系统状态栏透明
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is toggled. OR-ing it in or masking it out keeps every
        // other window flag, and setAttributes applies the result.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setFullScreen(boolean isFullScreen) {
        // Devices that report no fullscreen support are forced into the non-fullscreen branch
        // whatever the argument, so the status bar stays tinted and shown.
        if (!DeviceUtils.supportFullScreen()) {
            isFullScreen = false;
        }

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                // The manager is null before initPlayer has run or below KitKat, and then the
                // colour change is skipped.
                if (systemBarTintManager != null)
                    systemBarTintManager.setStatusBarTintColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));
            }
            // FLAG_FULLSCREEN hides the status bar; the tint was set to transparent just above.
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(winParams);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(false);
                if (systemBarTintManager != null)
                    systemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.play_status_color));
            }
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(winParams);
        }
    }

    /**
     * 设置窗口布局是否可超出屏幕边界
     *
     * @param noLimits
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setLayoutNoLimits(boolean noLimits) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations; clearing it
        // brings back normal bounds.
        if (noLimits)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 设置安卓虚拟键盘的显示
     *
     * @param enable true为显示, false为隐藏
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setVirtualKeyboardVisible(boolean enable) {
        MasterLog.g(TAG, "mHasVirtualkey:" + virtualKeyboardEnabled);
        // Once initConfig has set virtualKeyboardEnabled to false, every later call does nothing.
        if (virtualKeyboardEnabled) {
            MasterLog.g(TAG, "[setVirtualKeyboard]");
            int newUiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            int uiOptions = 0;
            // From KitKat the immersive flag joins HIDE_NAVIGATION in the mask, so showing clears
            // both bits and hiding sets both.
            newUiOption = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE : newUiOption;

            if (enable) {
                uiOptions = getWindow().getDecorView().getRootView().getSystemUiVisibility();
                // Showing keeps the current system UI flags and clears only the mask bits.
                newUiOption = uiOptions & (~newUiOption);

                getWindow().getDecorView().getRootView().setSystemUiVisibility(newUiOption);
            } else {
                uiOptions = getWindow().getDecorView().getRootView().getSystemUiVisibility();
                // Hiding ORs the mask into the current flags instead of replacing them.
                newUiOption = uiOptions | newUiOption;
                getWindow().getDecorView().getRootView().setSystemUiVisibility(newUiOption);
            }
        }

    }

    /**
     * 初始化配置布局信息
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initConfig() {
        // The listener fires on layout changes of the video container, but only its first call
        // acts: it then removes itself and sets layoutAdjusted.
        mVideocontent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!layoutAdjusted) {
                    MasterLog.g("tag", "PlayActivity onCreate" + left + ":" + top + ":" + right + ":" + bottom + ":" + oldLeft + ":" + oldTop + ":" + oldRight + ":" + oldBottom);
                    // retainLength is how far the surface width reaches past the container's right
                    // edge. For example, surfaceWidth 1920 with right 1794 gives 126, but right
                    // 1920 gives 0. A gap of 10 px or less counts as no virtual keys.
                    int retainLength = surfaceWidth - right;
                    MasterLog.g(TAG, "retainLength:" + retainLength);
                    if (retainLength <= 10) {
                        virtualKeyboardEnabled = false;
                    }
                    if (playerInfoWidget != null)
                        playerInfoWidget.setTopWidgetLocation(right);

                    // Before KitKat the frame is resized here to leave the gap free; from KitKat
                    // nothing is resized.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        resizeSurfaceFrame(retainLength);
                    }

                    // 只处理第一次布局变化
                    mVideocontent.removeOnLayoutChangeListener(this);
                    // The flag stops the body from running again even if the listener is invoked
                    // once more.
                    layoutAdjusted = true;
                }
            }
        });
    }

    /**
     * 对当前的 SurfaceFrame 进行动态布局
     *
     * @param retainLength
     */
    protected void resizeSurfaceFrame(int retainLength) {
        MasterLog.c("clock", "[changUPlaySurfaceFrameSize]");

        // The width becomes surfaceWidth minus the gap and the height the full surfaceHeight, for
        // example 1920 − 126 = 1794. The video view is given the same size as the frame.
        ViewGroup.LayoutParams uPlaySurfaceFrameLayoutParams = mUPlaySurfaceFrame.getLayoutParams();
        uPlaySurfaceFrameLayoutParams.width = surfaceWidth - retainLength;
        uPlaySurfaceFrameLayoutParams.height = surfaceHeight;
        mUPlaySurfaceFrame.setLayoutParams(uPlaySurfaceFrameLayoutParams);
        mVideoView.setWindowSize(surfaceWidth - retainLength, surfaceHeight);
    }


}
