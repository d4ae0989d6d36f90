/*
 * Wraps KPSwitch's KeyboardUtil so callers use this package's listener type. attach installs the
 * library's layout listener, which passes the keyboard height to the panel target, and forwards
 * each show or hide event.
 */
package tv.douyu.misc.util.multikpswitch;

import android.app.Activity;
import android.view.ViewTreeObserver;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * 键盘显示/隐藏监听：把键盘高度同步给面板（KPSwitch 的 KeyboardUtil），并回调键盘状态。
 */
public class MuitiKeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /**
     * Keep the returned listener and pass it to detach, which takes it to remove the layout
     * listener; a null listener is allowed.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, IPanelHeightTarget target,
                                                                 final OnKeyboardShowingListener listener) {
        return KeyboardUtil.attach(activity, target, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (listener != null) {
                    listener.onKeyboardShowing(isShowing);
                }
            }
        });
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener l) {
        KeyboardUtil.detach(activity, l);
    }
}
