/*
 * Checks and requests the overlay permission that floating playback needs. On API 19 and later the
 * static checks query AppOpsManager through reflection; below that they test an application flag
 * bit. The instance methods apply those checks to the activity passed to the constructor. When
 * permission is missing, showPermissionDialog explains why. Confirming opens a settings screen
 * chosen by manufacturer and system version; cancelling turns the floating-view setting off, saves
 * it and closes the activity.
 */
package tv.douyu.control.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Method;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.ToastUtils;

public class FloatWindowManager {

    /**
     * Used only by hasOverlayPermission. The settings and dialog methods take their own activity
     * parameter.
     */
    private Activity activity;

    public FloatWindowManager(Activity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isFloatWindowEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 为悬浮窗的 AppOps 操作码
            return checkOpPermission(context, 24);
        } else {
            // 低版本通过应用标记位判断
            return (context.getApplicationInfo().flags & 0x8000000) == 0x8000000;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOpPermission(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //API 19
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp(int, int, String) is found by reflection on the manager's runtime class.
                // Any failure to find or invoke it is caught, and the method falls through to
                // false.
                Class clazz = Class.forName(manager.getClass().getName());
                Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside a binder call, Binder.getCallingUid returns this process's uid, so the
                // check is for the app itself.
                Object result = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts. Any other mode gives false.
                return ((Integer) result == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 19 this only logs and returns false. isFloatWindowEnabled uses the flag
            // check for those versions instead.
            MasterLog.f("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * 判断是否有权限
     */
    /** Alias of hasOverlayPermission. */
    public boolean checkPermission() {
        return hasOverlayPermission();
    }

    /** Alias of hasOverlayPermission. */
    public boolean hasPermission() {
        return hasOverlayPermission();
    }

    /** Alias of showPermissionDialog. */
    public void requestPermission(Activity activity, Config config) {
        showPermissionDialog(activity, config);
    }

    /**
     * Checks the activity given to the constructor, not any activity passed to other methods.
     */
    public boolean hasOverlayPermission() {
        return isFloatWindowEnabled(activity);
    }

    public void openPermissionSettings(Activity activity) {
        try {
            // Manufacturer-specific permission screens are tried first, and each branch returns
            // after starting its activity. Every path uses request code 17, so onActivityResult
            // can match the result.
            if (TextUtils.equals("Meizu", android.os.Build.MANUFACTURER)) {
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                intent.putExtra("packageName", activity.getPackageName());
                activity.startActivityForResult(intent, 17);
                return;
            } else if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                // The version name from getMiuiVersion picks one of two editor activities. Any
                // other value uses an intent addressed only by package.
                if ("V5".equals(getMiuiVersion())) {
                    PackageInfo pkgInfo = null;
                    try {
                        pkgInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        MasterLog.f("canking", "error");
                    }

                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.securitycenter.permission.AppPermissionsEditor");
                    intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
                    activity.startActivityForResult(intent, 17);
                    return;
                } else if ("V6".equals(getMiuiVersion())) {
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivityForResult(intent, 17);
                    return;
                } else {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setPackage("com.miui.securitycenter");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    activity.startActivityForResult(intent, 17);
                    return;
                }
            }
            // Devices not matched above get the standard overlay-permission settings screen for
            // this package.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 17);
        } catch (Exception e) {
            ToastUtils.showToast("开启悬浮播放功能失败");
        }
    }

    public static String getMiuiVersion() {
        // Returns the string "null", not a null reference, for other manufacturers or on failure,
        // so callers can compare with equals directly.
        String version = "null";
        if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
            try {
                Class<?> props = Class.forName("android.os.SystemProperties");
                Method get = props.getDeclaredMethod("get", String.class, String.class);
                version = (String) get.invoke(props, "ro.miui.ui.version.name", null);
            } catch (Exception e) {
                e.printStackTrace();
                version = "null";
            }
        }
        return version;
    }

    public void showPermissionDialog(final Activity activity, final Config config) {
        new AlertDialog.Builder(activity,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage("新增悬浮播放功能。需要您在系统设置中手动开通系统权限。点取消后关闭悬浮播放功能。")
                .setTitle("开启悬浮播放功能")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    openPermissionSettings(activity);
                }).setNegativeButton("取消", (dialog, which) -> {
            // Cancel turns off and saves the floating-view setting, then finishes the activity
            // with no transition animation.
            config.setVideoFloatView(false);
            config.saveToPreferences();
            dialog.dismiss();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }).create().show();
    }

    private static boolean isIntentResolvable(Intent intent, Context context) {
        // True only for a non-null intent that at least one activity matches with
        // MATCH_DEFAULT_ONLY.
        return intent != null &&
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
