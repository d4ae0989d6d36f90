/*
 * Shows toasts from any thread: showToast checks the calling looper and either shows at once or
 * posts to a main-thread handler, so doShow and the shared currentToast field are only touched on
 * the main thread. Each of the one-line methods below ends in the three-argument showToast.
 */
package tv.douyu.misc.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import tv.douyu.base.SoraApplication;

/**
 * Toasts shown through the application context. Calls from any thread are posted to the main
 * thread; a new toast replaces the one still on screen.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast currentToast;

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(SoraApplication.getInstance().getString(resId));
    }

    public static void showToast(CharSequence message, int duration) {
        showToast(message, duration, -1);
    }

    /**
     * @param gravity a Gravity value, or -1 for the system's default position
     */
    public static void showToast(final CharSequence message, final int duration, final int gravity) {
        // Null or empty text shows nothing and does not cancel the toast already on screen.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShow(message, duration, gravity);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShow(message, duration, gravity);
                }
            });
        }
    }

    private static void doShow(CharSequence message, int duration, int gravity) {
        // Cancelling the previous toast first keeps toasts from queueing up: a rapid run of calls
        // shows only the latest.
        if (currentToast != null) {
            currentToast.cancel();
        }
        // Any duration other than LENGTH_LONG, for example a millisecond count such as 3000, falls
        // back to LENGTH_SHORT.
        Toast toast = Toast.makeText(SoraApplication.getInstance(), message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // -1 keeps the system's position; any other value places the toast at that gravity with no
        // offset.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        currentToast = toast;
        toast.show();
    }

    public static void a(String message) {
        showToast(message);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void show(String message, int duration) {
        showToast(message, duration);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessageRes(int resId) {
        showToast(resId);
    }

    public static void showLongToast(int resId) {
        showToast(SoraApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showBottomToast(String message) {
        showToast(message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }
}
