/*
 * Collects device, app, network and locale facts from Android system services, /proc and /sys
 * files, and handles callback URLs passed in from the proxy layer. Most readers swallow their
 * exceptions and fall back to 0, an empty string, null or false, so callers get a default rather
 * than an error. The URL handlers work with Proxy: each strips either a fixed number of leading
 * characters or everything up to the last "xiaowocall/", hands the rest to a Proxy decoder, then
 * records the decoded text as the order status, forwards it to the listener, or both.
 */
package com.tm.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tm.core.base.Logger2;
import com.tm.sdk.proxy.Proxy;
import com.unicom.xiaowo.IpFlow;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

import org.json.JSONObject;

public final class DeviceInfoUtil {

	/**
	 * Tag for every Logger2 call in this class except the WAP check, which logs under its own tag.
	 */
	private static final String				LOG_TAG							= "MatoUtil";


	protected DeviceInfoUtil() {
		super();
	}

	/**
	 * Alias for getTotalMemoryMb, so it returns 0 when /proc/meminfo cannot be read or parsed.
	 */
	public static int getMemoryInfo() {
		return getTotalMemoryMb();
	}

	/**
	 * Alias for getMaxCpuFreqMhz, with the same 0 fallback.
	 */
	public static int getCpuInfo() {
		return getMaxCpuFreqMhz();
	}

	/**
	 * Reads only the first line of /proc/meminfo, which the kernel reports in kB, and divides by
	 * 1024 to get MB; for example "MemTotal: 3867496 kB" splits into three tokens and 3867496 /
	 * 1024 truncates to 3776.
	 */
	public static int getTotalMemoryMb() {
		int memory = 0;
		BufferedReader reader = null;
		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			reader = new BufferedReader(fstream, 8192);
			String load = reader.readLine();
			String[] arr = load.split("\\s+");
			try {
				// A non-numeric token leaves memory at 0 instead of throwing.
				memory = Integer.parseInt(arr[1]) / 1024;
			} catch (NumberFormatException exception) {
				
			}
			reader.close();
		} catch (IOException ex) {
			
		}
		return memory;
	}

	/**
	 * Shared by getDeviceId2 and getSubscriberId2; the cast assumes the service exists on this
	 * device.
	 */
	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}


	/**
	 * Resolves a host name by DNS, or parses a literal address, and returns its textual IP; any
	 * failure is logged and null is returned.
	 */
	public static String resolveHostAddress(String address) {
		String ip = null;
		try {
			InetAddress inetServer = InetAddress.getByName(address);
			ip = inetServer.getHostAddress();
		} catch (UnknownHostException e) {
			Logger2.error(LOG_TAG, "unknown host: " + address);
		} catch (Throwable e) {
			Logger2.error(LOG_TAG, "unknown error: " + e.getMessage());
		}
		return ip;
	}

	/**
	 * Fires the listener only on a real transition: 1 to 0 reports false and 0 to 1 reports true;
	 * equal values, any other numbers or a missing listener fire nothing.
	 */
	public static void notifyServiceStatus(int before, int after) {
		if (Proxy.getTMCPListener() != null) {
			if (before == 1 && after == 0) {
				Proxy.getTMCPListener().onServiceStatusChanged(false);
			}
			if (before == 0 && after == 1) {
				Proxy.getTMCPListener().onServiceStatusChanged(true);
			}
		}
	}

	/**
	 * Opens a compose screen pre-filled with a number and body; ACTION_SENDTO with an smsto: URI
	 * hands the message to an SMS app rather than sending it directly.
	 */
	public static boolean sendSmsFromWspx(Context context, String url) {
		// Drops the first 23 characters and decodes the rest into JSON text; a URL shorter than 23
		// characters throws here, outside the try.
		String content = Proxy.decodeWspxContent(url.substring(23));
		try {
			JSONObject object = new JSONObject(content);
			// optString gives an empty string for a missing key, so absent fields produce an empty
			// number or body rather than an exception.
			String smsText = object.optString("smsText");
			String destNum = object.optString("destNum");
			Uri smsToUri = Uri.parse("smsto:" + destNum);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", smsText);
			context.startActivity(sendIntent);
		} catch (Exception e) {
		}
		// Returns true whether or not the activity started, since parse and launch failures are
		// ignored above.
		return true;
	}

	/**
	 * Reads the maximum frequency of cpu0 from cpufreq, which reports kHz, and divides by 1024;
	 * for example 1800000 becomes (int) 1757.8 = 1757.
	 */
	public static int getMaxCpuFreqMhz() {
		int curFreq = 0;
		BufferedReader reader = null;
		try {
			FileReader fstream = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			reader = new BufferedReader(fstream);
			String load = reader.readLine();
			reader.close();
			curFreq = (int) (Float.parseFloat(load) / 1024);
		} catch (IOException ex) {
			Logger2.debug(LOG_TAG, "can not get cur freq, try to get from /proc/cpuinfo");
			FileReader fstream;
			try {
				fstream = new FileReader("/proc/cpuinfo");
				reader = new BufferedReader(fstream, 8192);
				reader.readLine();
				String load = reader.readLine();
				reader.close();
				String[] arr = load.split("\\s+");
				curFreq = (int) Float.parseFloat(arr[2]);
			} catch (Exception e) {
				Logger2.exception(e, LOG_TAG);
			}
		} catch (NumberFormatException exception) {
			Logger2.exception(exception, LOG_TAG);
		} 
		return curFreq;
	}

	/**
	 * Used by isWapNetwork and isNetworkConnected.
	 */
	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Takes the text after the last "xiaowocall/" (11 characters); if the marker is absent,
	 * lastIndexOf gives -1, so begin is 10 and everything from index 10 is used.
	 */
	public static boolean handleXiaowoOrder(Context context, String url) {
		int begin = url.lastIndexOf("xiaowocall/") + "xiaowocall/".length();
		String content = "";
		// When the marker ends the URL, begin equals the length and content stays empty.
		if (begin < url.length()) {
			content = url.substring(begin);
		}
		content = Proxy.decodeWspxXiaowoContent(content);
		// An empty decoded payload skips every state change below; the method still returns true.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject object = new JSONObject(content);
				// The order goes to the Xiaowo SDK at once only when the init state is 1;
				// otherwise the pending state is set to 1 and the four fields are saved under the
				// generalXiaowo keys.
				if (Proxy.getGeneralState().getXiaowoInitState() == 1) {
					IpFlow.a().a(context, object.getInt("woType"), object.getInt("woStatus"),
							object.getString("phoneNumber"), object.getString("woIdkey"));
				} else {
					// Keep the order until the Xiaowo SDK is ready
					Proxy.getGeneralState().setXiaowoPendingState(1);
					Proxy.getGeneralState().putInt("generalXiaowoType", object.getInt("woType"));
					Proxy.getGeneralState().putInt("generalXiaowoStatus", object.getInt("woStatus"));
					Proxy.getGeneralState().putString("generalXiaowoPhoneNumber", object.getString("phoneNumber"));
					Proxy.getGeneralState().putString("generalXiaowoIdkey", object.getString("woIdkey"));

				}
			} catch (Exception e) {
			}
			// Runs for any non-empty payload even if the JSON step failed part way: stores it as
			// the order status, resets the order check state to 0, and re-checks availability only
			// when generalFlag is 1.
			Proxy.setWspxOrderStatus(content);
			Proxy.getGeneralState().setOrderCheckState(0);
			if(Proxy.getGeneralState().getInt("generalFlag", 0) == 1) {
				Proxy.checkWspxAvailable();
			}
		}
		return true;
	}

	/**
	 * Uses the same 23-character strip as sendSmsFromWspx; the decoded text only becomes the order
	 * status.
	 */
	public static boolean handleWspxOrder(String url) {
		String content = Proxy.decodeWspxContent(url.substring(23));
		Proxy.setWspxOrderStatus(content);
		return true;
	}

	public static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Minute-resolution stamp in the default time zone with every field joined by dashes; a new
	 * formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
	 */
	public static String getTimestampMinute() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		Date now = new Date();
		return dateFormat.format(now);
	}

	/**
	 * Strips 25 characters instead of 23, then stores the decoded text as the order status.
	 */
	public static boolean handleWspxStatusUpdate(String url) {
		String content = Proxy.decodeWspxContent(url.substring(25));
		Proxy.setWspxOrderStatus(content);
		return true;
	}

	/**
	 * Second-resolution stamp in the default time zone, again built with a fresh formatter on each
	 * call.
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		return dateFormat.format(now);
	}

	/**
	 * Absolute path of the app's private files directory.
	 */
	public static String getFilesDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Strips 20 characters, decodes the rest and forwards it to the listener's event callback;
	 * nothing is stored, and without a listener the payload is dropped.
	 */
	public static boolean dispatchWspxEvent(String url) {
		String content = Proxy.decodeWspxContent(url.substring(20));
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(content);
		}
		return true;
	}

	/**
	 * Collapses any ABI containing "arm" or "ARM", such as armeabi-v7a or arm64-v8a, to "arm";
	 * values like x86 pass through unchanged.
	 */
	public static String getCpuAbi() {
		String abi = Build.CPU_ABI;
		if (abi.contains("arm") || abi.contains("ARM")) {
			return "arm";
		} else {
			return abi;
		}
	}

	/**
	 * Hashes only the first signing certificate; returns an empty string when the package lookup
	 * fails or no signatures are present.
	 */
	public static String getAppSignatureMd5(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String md5 = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo != null && packageInfo.signatures.length > 0) {
				md5 = DigestUtil.md5Hex(packageInfo.signatures[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.warn(LOG_TAG, e.toString());
			md5 = "";
		}
		return md5;
	}

	/**
	 * Extracts and decodes the text the same way as handleXiaowoOrder, but only forwards it to the
	 * listener, with no state changes.
	 */
	public static boolean dispatchXiaowoEvent(String url) {
		int begin = url.lastIndexOf("xiaowocall/") + "xiaowocall/".length();
		String content = "";
		if (begin < url.length()) {
			content = url.substring(begin);
		}
		content = Proxy.decodeWspxXiaowoContent(content);
		if (Proxy.getTMCPListener() != null) {
			Proxy.getTMCPListener().onWspxEventCallback(content);
		}
		return true;
	}

	/**
	 * Caps the model name at 100 characters.
	 */
	public static String getDeviceModel() {
		final int size = 100;
		if (Build.MODEL.length() > size) {
			return Build.MODEL.substring(0, size);
		} else {
			return Build.MODEL;
		}
	}

	/**
	 * Falls back to the package name when the label is null or the lookup throws.
	 */
	public static String getAppLabel(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String appName = null;
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			if (applicationInfo != null) {
				appName = packageManager.getApplicationLabel(applicationInfo).toString();
			}
			if (appName == null) {
				appName = packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			appName = packageName;
			Logger2.warn(LOG_TAG, e.toString());
		} catch (SecurityException e) {
			appName = packageName;
			Logger2.warn(LOG_TAG, e.toString());
		}
		return appName;

	}

	/**
	 * Null when the package lookup fails or versionName is unset.
	 */
	public static String getAppVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String appVersionName = null;
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				appVersionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.error(LOG_TAG, "Could not determine package version");
		}
		return appVersionName;
	}

	/**
	 * Looks only at the first line of /proc/cpuinfo; a read error returns false.
	 */
	private static boolean isArmCpu() {
		boolean hasArm = false;
		BufferedReader reader = null;
		String cpuInfo = null;
		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(fstream, 8192);
			cpuInfo = reader.readLine();
			reader.close();
		} catch (Exception ex) {
			Logger2.warn(LOG_TAG, ex.getMessage());
			return hasArm;
		}
		if (cpuInfo.contains("ARM") || cpuInfo.contains("Marvell")) {
			hasArm = true;
		}
		return hasArm;
	}

	/**
	 * Version code as a decimal string, or null when the package lookup fails.
	 */
	public static String getAppVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String appCode = null;
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				appCode = String.valueOf(packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.error(LOG_TAG, "Could not determine package version");
		}
		return appCode;
	}

	/**
	 * True only for language zh with country CN or TW; the country is lowercased first, and the pt
	 * mapping never affects the result.
	 */
	private static boolean isChineseLocale() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String countryCode = locale.getCountry().toLowerCase();
		boolean isCn = false;
		if ("zh".equals(lang)) {
			if ("cn".equals(countryCode)) {
				lang = "zh-CN";
			} else if ("tw".equals(countryCode)) {
				lang = "zh-TW";
			}
		} else if ("pt".equals(lang)) {
			if ("br".equals(countryCode)) {
				lang = "pt-BR";
			} else if ("pt".equals(countryCode)) {
				lang = "pt-PT";
			}
		}
		if (lang != null && (lang.trim().equals("zh-CN") || lang.trim().equals("zh-TW"))) {
			isCn = true;
		}
		return isCn;
	}

	/**
	 * Returns zh-CN, zh-TW, pt-BR or pt-PT for those pairs; every other locale yields only the
	 * bare language code, for example en for en_US.
	 */
	private static String getLocaleLanguageTag() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String countryCode = locale.getCountry().toLowerCase();
		if ("zh".equals(lang)) {
			if ("cn".equals(countryCode)) {
				lang = "zh-CN";
			} else if ("tw".equals(countryCode)) {
				lang = "zh-TW";
			}
		} else if ("pt".equals(lang)) {
			if ("br".equals(countryCode)) {
				lang = "pt-BR";
			} else if ("pt".equals(countryCode)) {
				lang = "pt-PT";
			}
		}
		return lang;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}


	/**
	 * Returns the telephony device ID, or an empty string when it is null, empty, or the call
	 * throws (for example a SecurityException without phone-state permission).
	 */
	public static String getDeviceId2(Context context) {
		String deviceId = "";
		try {
			deviceId = getTelephonyManager(context).getDeviceId();
		} catch (Exception exception) {
			
		}
		if (TextUtils.isEmpty(deviceId)) {

			deviceId = "";
		}
		return deviceId;
	}

	/**
	 * Lowercase brand names for list lookups; Arrays.asList returns a fixed-size list.
	 */
	private static List<String> getBrandWhitelist() {
		String[] whiteListArray = { "xiaomi", "infocus", "lenovo", "go", "newman", "tcl", "samsung", "feixun", "9520",
				"pioneer", "k-touch", "lephone" };
		return Arrays.asList(whiteListArray);
	}

	/**
	 * Same fallbacks as getDeviceId2, applied to the subscriber ID.
	 */
	public static String getSubscriberId2(Context context) {
		String subscriberId = "";
		try {
			subscriberId = getTelephonyManager(context).getSubscriberId();
		} catch (Exception exception) {
		}
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = "";
		}
		return subscriberId;
	}

	/**
	 * Lowercase hardware names matched against Build.HARDWARE in isWhitelistedBuild.
	 */
	private static List<String> getChipsetWhitelist() {
		String[] whiteListArray = { "mt6592", "qcom", "mt6752", "smdk4x12", "sc9830", "sc8830" };
		return Arrays.asList(whiteListArray);
	}

	/**
	 * Default display size as width*height in pixels, for example "1080*1920".
	 */
	public static String getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		StringBuffer buffer = new StringBuffer();
		buffer.append(dm.widthPixels).append("*").append(dm.heightPixels);
		return buffer.toString();
	}

	/**
	 * Lowercase build IDs matched against Build.ID in isWhitelistedBuild.
	 */
	private static List<String> getBuildIdWhitelist() {
		String[] whiteListArray = { "jdq39", "kot49h", "ktu84p" };
		return Arrays.asList(whiteListArray);
	}

	/**
	 * True only when both the lowercased hardware name and the build ID are on their lists;
	 * frequency counts exact matches, so a partial name never counts.
	 */
	private static boolean isWhitelistedBuild() {
		int chipsetCount = Collections.frequency(getChipsetWhitelist(), Build.HARDWARE.toLowerCase());
		int buildIdCount = Collections.frequency(getBuildIdWhitelist(), Build.ID.toLowerCase());
		return chipsetCount > 0 && buildIdCount > 0;
	}


	/**
	 * Treats the active network as WAP only when its extra info is 3gwap or cmwap, ignoring case;
	 * no active network or null extra info gives false.
	 */
	public static boolean isWapNetwork(Context context) {
		NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
		boolean isWap = false;
		if (networkInfo != null) {
			String wap = networkInfo.getExtraInfo();
			Logger2.info("MAA", "The wap is: " + wap);
			if (wap != null && (wap.equalsIgnoreCase("3gwap") || wap.equalsIgnoreCase("cmwap"))) {
				isWap = true;
			}
		}
		return isWap;
	}

	/**
	 * Always lists arm, and adds x86 only if the asset wspx_x86.tmp can be opened, so support
	 * depends on what the app packages, not on the device's ABI.
	 */
	public static List<String> getSupportedAbis(Context context) {
		List<String> abis = new ArrayList<String>();
		abis.add("arm");
		try {
			InputStream is = context.getAssets().open("wspx_x86.tmp");
			abis.add("x86");
			is.close();
		} catch (IOException e) {
			Logger2.info(LOG_TAG, "The sdk not support x86");
		}
		return abis;
	}

	/**
	 * Runs grep for this app's uid over the xt_qtaguid stats table and sums column 5 into index 0
	 * and column 7 into index 1; returns {0, 0} when the file is absent.
	 */
	public static long[] getTrafficStats(Context context) {
		long[] traffic = new long[2];
		File file = new File("/proc/net/xt_qtaguid/stats");
		if (file.exists()) {
			Runtime runtime = Runtime.getRuntime();
			Process process = null;
			BufferedReader br = null;
			try {
				int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
				process = runtime.exec("grep " + uid + " /proc/net/xt_qtaguid/stats");
				br = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = null;
				while ((line = br.readLine()) != null) {
					String[] info = line.split(" ");
					// grep matches the uid anywhere in a line, so column 3 is compared exactly to
					// keep only rows for this uid.
					if (info.length > 0 && info[3].equals(String.valueOf(uid))) {
						// Rows on lo, lo0, wlan and wlan0 are skipped, so only other interfaces,
						// such as mobile ones, are counted.
						if (!info[1].equals("lo") && !info[1].equals("wlan0") && !info[1].equals("wlan") && !info[1].equals("lo0")) {
							traffic[0] += Long.valueOf(info[5]);
							traffic[1] += Long.valueOf(info[7]);
						}
					}
				}
				br.close();
			} catch (Exception ex) {
			}
		}
		// After any failure the array keeps whatever was summed before it.
		return traffic;
	}

	/**
	 * True only when the active network is both available and connected; an exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable() ? networkInfo.isConnected() : false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Like isNetworkAvailable, but it skips the availability check and does not catch exceptions.
	 */
	private static boolean isNetworkConnected(Context context) {
		NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Subject of the default certificate the Android SDK uses to sign debug builds.
	 */
	private static final X500Principal DEBUG_CERT_PRINCIPAL = new X500Principal("CN=Android Debug,O=Android,C=US");

	/**
	 * Parses each signing certificate as X.509 and stops at the first whose subject equals the
	 * debug principal; lookup or parse failures give false.
	 */
	private static boolean isDebugSigned(Context context) {
		boolean isDebug = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (int i = 0; i < signatures.length; i++) {
				CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
				X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signatures[i].toByteArray()));
				if (cert.getSubjectX500Principal().equals(DEBUG_CERT_PRINCIPAL)) {
					isDebug = true;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			
		} catch (CertificateException e) {
			
		}
		return isDebug;
	}
}
