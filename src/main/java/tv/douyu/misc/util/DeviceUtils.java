/*
 * Gathers device, SIM, build, screen, app-version and network facts from Android system services
 * and system files, and wraps the input-method service to show or hide the soft keyboard. Methods
 * without a Context argument use whatever SoraApplication.getInstance returns, so that instance
 * must exist before they are called. The only shared state is a cached install id: it is loaded
 * from private preferences, or generated and written there, on first use and reused afterwards.
 * Many public methods are one-line aliases that delegate to a single implementation, so their
 * results always match. Most telephony, Wi-Fi and package lookups catch failures and return "", 0,
 * false or -999 instead of throwing.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import tv.douyu.base.SoraApplication;

/**
 * Device, app and network facts read from the Android APIs, and the soft keyboard helpers.
 * Values the system withholds (no permission, no SIM) come back as "".
 */
public class DeviceUtils {

    /**
     * Returned as version code for a package that is not installed.
     */
    public static final int NOT_INSTALLED = -999;

    /**
     * The preference file and key that hold the generated id. Renaming either one makes the next
     * process generate and store a new id.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "device_uuid";
    /**
     * Process-wide cache filled by getPersistentUuid. It is read and written only under that
     * method's class lock.
     */
    private static String deviceId;

    /**
     * Application context for the methods that take no Context argument.
     */
    private static Context app() {
        return SoraApplication.getInstance();
    }

    // ---------------------------------------------------------------- ids

    /**
     * An id made once per installation and kept in the preferences: the app's device id.
     */
    public static synchronized String getPersistentUuid(Context context) {
        // Only the first call in a process reads preferences. The synchronized modifier keeps two
        // threads from each generating a different id.
        if (deviceId == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A stored empty string is treated like a missing value and is replaced.
            deviceId = sp.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(deviceId)) {
                // The dashes are removed, so the 36-character UUID text becomes 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // apply writes asynchronously. The cached field already holds the value, so later
                // calls in this process do not wait for the write to finish.
                sp.edit().putString(KEY_UUID, deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * Returns the same id as getPersistentUuid through the application context. getDeviceId(), b()
     * and x(context) all end here or in getPersistentUuid, so every one of them yields the same
     * value.
     */
    public static String getDeviceId3() {
        return getPersistentUuid(app());
    }

    public static String getDeviceId() {
        return getDeviceId3();
    }

    public static String getDeviceId(Context context) {
        return getPersistentUuid(context);
    }

    public static String b() {
        return getDeviceId3();
    }

    public static String x(Context context) {
        return getDeviceId(context);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The IMEI where the system still gives it to apps, otherwise "".
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // On recent system versions, apps without a privileged permission get a SecurityException
        // here. It is caught and mapped to "", the same as a null result.
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            // Needs the phone-state permission. A denial or a missing SIM yields "".
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId3(Context context) {
        return getSubscriberId(context);
    }

    public static String getSimSerialNumber2(Context context) {
        try {
            String id = telephony(context).getSimSerialNumber();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLine1Number2() {
        try {
            String number = telephony(app()).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any failure, including a missing telephony service, counts as no ready SIM.
     */
    public static boolean isSimReady() {
        try {
            return telephony(app()).getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getNetworkOperator2() {
        try {
            String operator = telephony(app()).getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
     */
    public static int getSimOperatorType(Context context) {
        String operator;
        try {
            // Reads the SIM operator code, which is the country code followed by the network code.
            // Any failure is reported as 0, the same as an unknown operator.
            operator = telephony(context).getSimOperator();
        } catch (Exception e) {
            return 0;
        }
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        // Several codes map to one type. The codes are compared exactly, so any code not listed
        // here falls through to 0.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return 1;
        }
        if (operator.equals("46001") || operator.equals("46006")) {
            return 2;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return 3;
        }
        return 0;
    }

    // ---------------------------------------------------------------- device

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "android" and the system version.
     */
    public static String getOsType() {
        // There is no separator between the two parts, so release "9" gives "android9".
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getBuildInfo() {
        // Builds one comma-separated line of key=value pairs in a fixed order. Code that parses it
        // by key depends on these key names.
        return "brand=" + Build.BRAND + ",model=" + Build.MODEL + ",sdk=" + Build.VERSION.SDK_INT
                + ",release=" + Build.VERSION.RELEASE + ",fingerprint=" + Build.FINGERPRINT;
    }

    public static String getBasebandVersion() {
        // The platform may return null when the radio version is unknown. That case becomes "".
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest CPU clock in kHz as the kernel reports it, or "".
     */
    public static String getCpuMaxFreq() {
        // Only cpu0's file is read. A missing file or a denied read both give "", and the trailing
        // newline is trimmed from the value.
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the info object in place, and totalMem is read from it afterwards.
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static boolean isTablet() {
        // Keeps only the size bits of screenLayout. Both large and xlarge count as a tablet;
        // normal and small do not.
        return (app().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Devices listed here get the player's compatibility handling.
     */
    public static boolean isSpecialDevice() {
        // Lower-cased with Locale.US so the match does not depend on the device language. A null
        // MODEL becomes "" and matches nothing.
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        return model.contains("mi pad") || model.contains("m1 note");
    }

    public static boolean isInSpecialProductList() {
        return isSpecialDevice();
    }

    /**
     * Huawei flagship lines (Mate, P series), whose GPU handles the heavier effects.
     */
    public static boolean isHuaweiHighEnd() {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        // A manufacturer other than Huawei has already returned false. The model is upper-cased,
        // then either a listed prefix or the substring MATE decides the result.
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.US);
        return model.startsWith("MHA") || model.startsWith("LON") || model.startsWith("VTR")
                || model.startsWith("VKY") || model.startsWith("EVA") || model.startsWith("VIE")
                || model.contains("MATE") || model.startsWith("ALP") || model.startsWith("BLA")
                || model.startsWith("EML") || model.startsWith("CLT");
    }

    /**
     * Four or more cores: the scrolling texts may move faster.
     */
    public static boolean isFastScrollDevice() {
        // Counts the processors available to the VM, so 8 gives true and 2 gives false.
        return getCpuCount() >= 4;
    }

    /**
     * Whether the screen is long enough (18:9 and more) to need the full-screen layout.
     */
    public static boolean supportFullScreen() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        // Integer cross-multiplication avoids a floating-point ratio. For 1080x2160, 2160*9 =
        // 19440 and 1080*18 = 19440, so the result is true. For 1080x1920, 17280 < 19440, so it is
        // false. The minimum of 1 guards against a zero-size display.
        int shortSide = Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        return longSide * 9 >= shortSide * 18;
    }

    public static boolean isMobileLayout() {
        // Any screen that the screenLayout test does not classify as a tablet counts as mobile.
        return !isTablet();
    }

    public static boolean isLandscape() {
        return app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        // Any orientation other than landscape, including square or undefined, counts as portrait.
        return !isLandscape();
    }

    // ---------------------------------------------------------------- screen

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getScreenSize() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        // The display metrics follow the current orientation, so width and height swap when the
        // screen rotates.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Diagonal in inches, one decimal.
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each axis in inches is its pixel count divided by that axis's dpi, and the diagonal is
        // rounded to one decimal. For example, 1080 and 1920 pixels at 420 dpi give 2.571 and
        // 4.571 inches, a diagonal of 5.245, and a result of 5.2.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    /**
     * 120, 160, 240, 320, 480 or 640: the density bucket the resources are picked from.
     */
    public static int getDensityBucket(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        int[] buckets = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};
        // Returns the smallest bucket at or above the real dpi, so 420 gives 480. Anything above
        // the last bucket is clamped to it.
        for (int bucket : buckets) {
            if (dpi <= bucket) {
                return bucket;
            }
        }
        return DisplayMetrics.DENSITY_XXXHIGH;
    }

    public static int getStatusBarHeightFromResources(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's dimen resource by name. When it is absent, the id is 0 and the
        // height is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeightFromResources(context);
    }

    // ---------------------------------------------------------------- app

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask only for the basic fields. Any failure, including a package that is not
            // installed, becomes null for the callers.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // Gives "" when the package info or its version name is unavailable.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion() {
        return getVersionName(app());
    }

    /**
     * The version name without dots and suffix: "3.1.2" gives "312".
     */
    public static String getFormattedVersion(Context context) {
        String name = getVersionName(context);
        // Cuts everything from the first dash, then removes the dots, so "3.1.2-beta" gives "312".
        // A dash at index 0 is not cut.
        int dash = name.indexOf('-');
        if (dash > 0) {
            name = name.substring(0, dash);
        }
        return name.replace(".", "");
    }

    public static int getVersionCode() {
        return getVersionNumber(app());
    }

    public static int getVersionNumber(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // Gives 0 when the app's own package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Version code of an installed package, or -999 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        // A null or empty name is reported as not installed without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return NOT_INSTALLED;
        }
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? NOT_INSTALLED : info.versionCode;
    }

    public static int getVersionCodeByPackage(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static int getInstalledVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static boolean isAppInstalled(String packageName) {
        // A package counts as installed only when the package manager returned info for it.
        return getVersionCode(app(), packageName) != NOT_INSTALLED;
    }

    public static boolean hasAppInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both lead to code 0
        // below.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * "0" none, "1" wifi, "2" 2G, "3" 3G, "4" 4G, "5" other mobile.
     */
    public static String getNetworkTypeCode(Context context) {
        return String.valueOf(networkTypeCode(context));
    }

    private static int networkTypeCode(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An absent or disconnected network gives 0 before the type is examined.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is decided by type alone. Every other type is classified by its mobile subtype, so
        // an unlisted subtype ends in 5.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            // LTE is the only subtype that maps to 4. Newer subtypes not listed fall to the
            // default case.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        // Maps the same numeric classification to names, so the code form and the name form always
        // agree.
        switch (networkTypeCode(context)) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "mobile";
            default:
                return "none";
        }
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    private static WifiManager wifi() {
        // The service is taken from the application context rather than from a caller's context.
        return (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // On recent systems, the MAC address handed to apps is a fixed placeholder rather than
            // the hardware address.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSsid() {
        try {
            WifiInfo info = wifi().getConnectionInfo();
            // The system returns the SSID wrapped in double quotes, and those quotes are stripped
            // here.
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiBssid() {
        try {
            WifiInfo info = wifi().getConnectionInfo();
            return info == null || info.getBSSID() == null ? "" : info.getBSSID();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The networks of the last Wi-Fi scan as "ssid,bssid;ssid,bssid".
     */
    public static String getWifiScanInfo() {
        try {
            // Reads the results of the last scan the system kept; no new scan is started.
            List<ScanResult> results = wifi().getScanResults();
            if (results == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (ScanResult r : results) {
                // The separator is added before every entry except the first, so there is no
                // trailing ';'. An empty scan list gives "".
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(r.SSID).append(',').append(r.BSSID);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiInfoString(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // Uses the system's own text description of the connection, so its format comes from
            // the platform.
            return info == null ? "" : info.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of the device's own interfaces, or "".
     */
    public static String getLocalIp() {
        try {
            // Visits interfaces and their addresses in the order the system lists them. The first
            // non-loopback IPv4 address wins, and IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    // ---------------------------------------------------------------- keyboard

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboardFromActivity(Context context) {
        // Only an Activity has a focused window to hide the keyboard from. Any other context
        // returns without doing anything.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // When nothing has focus, the decor view's token is used so the hide request still
            // targets this window.
            focus = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context) {
        hideKeyboardFromActivity(context);
    }

    public static void closeSoftInput(Context context) {
        hideSoftInput(context);
    }

    public static void hideSoftInput(Context context, View view) {
        // callers pass a field that may not be bound yet (the recharge grid's amount box)
        if (view == null) {
            // Without a view, the activity's focused view is used instead, which only works when
            // the context is an Activity.
            hideKeyboardFromActivity(context);
            return;
        }
        // Hides the keyboard attached to the window that holds the given view.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because the input method shows only for the view that has
        // focus.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /**
     * Opens the keyboard for whatever view has the focus.
     */
    public static void showSoftInput(Context context) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. Because this is a
        // toggle, a keyboard that is already showing is hidden instead.
        imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showSoftInput2(View view) {
        // The input-method service is taken from the view's own context.
        showSoftInput(view.getContext(), view);
    }
}
