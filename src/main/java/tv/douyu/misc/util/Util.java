/*
 * Static helpers used across the screens, grouped by the section markers below. Many methods are
 * aliases that forward to one implementation, so behaviour changes belong in addAll, listToArray,
 * dip2px, isFirstShow, isIntervalElapsed and formatTime. Resource helpers go through the
 * application instance, one-time tips persist in a private preferences file, and dates use the
 * device's default time zone.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.douyu.base.SoraApplication;

/**
 * Small helpers shared by the screens: list copying, resources, one-time tips, time text.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Util {

    // Name of the preferences file that records which one-time tips were shown; each tip key maps
    // to true once it has been used.
    private static final String TIP_PREFS = "tip_flags";

    /**
     * Minimum gap for isIntervalElapsed, in milliseconds.
     */
    private static final long MIN_INTERVAL_MS = 3000L;

    // ---------------------------------------------------------------- lists

    /**
     * Appends every item of source to target; a null source adds nothing.
     */
    public static void addAll(List source, List target) {
        // A null target is also a no-op, so neither side needs a check before calling; items
        // already in target are added again.
        if (source != null && target != null) {
            target.addAll(source);
        }
    }

    public static void appendAll(List source, List target) {
        addAll(source, target);
    }

    public static void appendList(List source, List target) {
        addAll(source, target);
    }

    public static void appendTo(List source, List target) {
        addAll(source, target);
    }

    public static void mergeList(List source, List target) {
        addAll(source, target);
    }

    public static void fillList(List source, List target) {
        addAll(source, target);
    }

    public static void copyItems(List source, List target) {
        addAll(source, target);
    }

    public static void copyList(List source, List target) {
        addAll(source, target);
    }

    public static String[] listToArray(List<String> list) {
        // Null gives an empty array; otherwise the array is sized to the list, so toArray fills it
        // instead of allocating another.
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    public static String[] toArray(List<String> list) {
        return listToArray(list);
    }

    // ---------------------------------------------------------------- resources

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(SoraApplication.getInstance(), colorRes);
    }

    public static ColorStateList getColorStateList(Context context, int res) {
        return ContextCompat.getColorStateList(context, res);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(SoraApplication.getInstance(), drawableRes);
    }

    public static String getString(int stringRes) {
        return SoraApplication.getInstance().getString(stringRes);
    }

    public static String getResString(int stringRes) {
        return getString(stringRes);
    }

    public static float dip2px(Context context, float dp) {
        // The result is not rounded: 10dp at density 3.0 gives 30.0, and at density 1.5 it gives
        // 15.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Builds a bitmap from the whole source through the scale matrix; true turns on filtering
        // for smoother scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String removePattern(String text, String regex) {
        // regex is a regular expression, not literal text, so characters such as '.' or '[' act as
        // pattern syntax.
        return text == null ? null : text.replaceAll(regex, "");
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    // ---------------------------------------------------------------- one-time tips

    private static SharedPreferences tips(Context context) {
        // Uses the application context, so any context, activity or not, reaches the same file.
        return context.getApplicationContext().getSharedPreferences(TIP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True the first time it is asked for key, false afterwards.
     */
    public static boolean isFirstShow(Context context, String key) {
        SharedPreferences sp = tips(context);
        // Trace for key "k": the first call reads the default false, stores true and returns true;
        // every later call reads true and returns false.
        if (sp.getBoolean(key, false)) {
            return false;
        }
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate second call already sees true.
        sp.edit().putBoolean(key, true).apply();
        return true;
    }

    public static boolean isFirstTime(Context context, String key) {
        return isFirstShow(context, key);
    }

    public static boolean shouldShowTip(Context context, String key) {
        return isFirstShow(context, key);
    }

    public static boolean getBooleanFlag(Context context, String key) {
        // Same as isFirstShow, so reading it also records the key as shown.
        return isFirstShow(context, key);
    }

    // ---------------------------------------------------------------- app state

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named after the package counts; a null process list gives false.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    /**
     * Whether the app may draw its floating player window over other apps.
     */
    public static boolean isFloatWindowShowing(Context context) {
        // Below Android 6 there is no overlay grant to check, so the answer is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when permission is missing; it is then asked for with requestCode.
     */
    public static boolean lacksPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The grant or refusal arrives later in the activity's onRequestPermissionsResult under
        // requestCode; true here only means a request was started.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return true;
    }

    // ---------------------------------------------------------------- time

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Midnight at the start of today, in milliseconds.
     */
    public static long getZeroTime() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone, so the result is local midnight of the current day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isIntervalElapsed(long lastTime) {
        // With the 3000 ms gap, a lastTime 2500 ms ago gives false and one 3000 ms ago gives true;
        // lastTime 0 is always elapsed.
        return System.currentTimeMillis() - lastTime >= MIN_INTERVAL_MS;
    }

    public static boolean isIntervalPassed(long lastTime) {
        return isIntervalElapsed(lastTime);
    }

    /**
     * A moment in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        // Seconds are multiplied by 1000 for Date; a new formatter per call avoids sharing a
        // SimpleDateFormat, which is not thread-safe, and the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static String formatTime(String seconds) {
        return formatTime(NumberUtils.toLong(seconds));
    }

    public static String formatTimestamp(long seconds) {
        return formatTime(seconds);
    }

    /**
     * Seconds left as "mm:ss".
     */
    public static String formatCountdown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 125 gives "02:05" and negatives give "00:00"; from 6000 up the minutes take
        // more than two digits, e.g. "100:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
