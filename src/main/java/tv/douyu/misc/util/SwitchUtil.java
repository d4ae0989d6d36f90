package tv.douyu.misc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opening screens, other apps and links. The certification, live home and turntable screens are
 * named by class name, so this foundation class does not pull those screens into the build.
 */
public class SwitchUtil {

    public static void openActivity(Context context, Class<?> target) {
        openActivityWithBundle(context, target, null);
    }

    public static void switchTo(Context context, Class<?> target) {
        openActivity(context, target);
    }

    public static void openActivityWithBundle(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        openIntent(context, intent);
    }

    public static void startActivity(Context context, Class<?> target, Bundle bundle) {
        openActivityWithBundle(context, target, bundle);
    }

    public static void startActivity(Context context, Intent intent) {
        openIntent(context, intent);
    }

    /**
     * Opens the screen without the window transition.
     */
    public static void startActivityNoAnim(Activity activity, Class<?> target, Bundle bundle) {
        openActivityWithBundle(activity, target, bundle);
        activity.overridePendingTransition(0, 0);
    }

    public static void openActivityForResult(Activity activity, Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts intent; from a context that is not an activity the intent gets a new task.
     */
    public static void openIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未找到应用");
        }
    }

    /**
     * Opens url with the apps that handle it (the browser, or the QQ app for a group link).
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        openIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void joinQQGroup(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Starts the launcher screen of another app; false when it is not installed.
     */
    public static boolean launchAppByPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        openIntent(context, intent);
        return true;
    }

    private static final String REAL_NAME_AUTH = "tv.douyu.view.activity.StartZmCertActivity";
    private static final String LIVE_HOME_PAGE = "com.dy.live.activity.livehomepage.LiveHomePageActivity2";
    private static final String TURNTABLE_SETTING = "tv.douyu.view.activity.webview.TurntableSettingActivity";

    public static void openRealNameAuth(Context context) {
        openRealNameAuthForResult(context, 0);
    }

    /**
     * fromType tells the certification screen where it was opened from.
     */
    public static void openRealNameAuthForResult(Context context, int fromType) {
        Intent intent = new Intent().setClassName(context, REAL_NAME_AUTH);
        intent.putExtra("KEY_FROM_TYPE", fromType);
        openIntent(context, intent);
    }

    public static void openLiveHomePage(Context context) {
        openIntent(context, new Intent().setClassName(context, LIVE_HOME_PAGE));
    }

    public static void openTurntableSettings(Context context) {
        Intent intent = new Intent().setClassName(context, TURNTABLE_SETTING);
        intent.putExtra("type", WebPageType.TURNTABLE_SETTING);
        intent.putExtra("title", WebPageType.TURNTABLE_SETTING.getTitle());
        openIntent(context, intent);
    }
}
