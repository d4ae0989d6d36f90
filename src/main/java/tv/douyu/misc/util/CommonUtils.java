/*
 * Small app-wide helpers: a click debounce shared by every caller, a check for an installed
 * package, a check of the top running task, and a string-resource lookup. All of them take their
 * Context from the SoraApplication singleton.
 */
package tv.douyu.misc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import tv.douyu.base.SoraApplication;

public class CommonUtils {

	/**
	 * Shared by every caller of the debounce methods, so an accepted click anywhere opens a new
	 * 400 ms window for all of them.
	 */
	private static long lastClickTime;

	/**
	 * 连续点击事件过滤
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 400 ms is rejected without moving lastClickTime. For example, clicks at
		// 1000, 1300 and 1450 ms return false, true and false. A difference of 0 counts as a new
		// click.
		if (0 < timeD && timeD < 400) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastClick() {
		return isFastDoubleClick();
	}

	/**
	 * Alias of isFastDoubleClick, with the same shared state.
	 */
	public static boolean a() {
		return isFastDoubleClick();
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageManager pm = SoraApplication.getInstance().getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which maps to false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 栈顶Activity不属于本应用时返回true
	 */
	public static boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) SoraApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		// Only the single top task is read. An empty task list gives false, and true comes back
		// only when the top activity's package differs from this app's.
		if (!runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			if (!topActivity.getPackageName().equals(SoraApplication.getInstance().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static String getString(int resId) {
		return SoraApplication.getInstance().getResources().getString(resId);
	}
}
