/*
 * Reads the system's available memory through ActivityManager and tries to free memory by killing
 * background packages. cleanMemory measures available memory in megabytes before and after the
 * kills and returns the difference, which can be zero or negative.
 */
package tv.douyu.misc.util;

import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.MasterLog;

import java.util.List;

public class MemoryUtils {

	public static final boolean DEBUG = false;
	private static final String TAG = "ZC_MemoryUtils";

	public static long cleanMemory(Context context) {

		long beforeMem = getAvailableMemoryMb(context);
		MasterLog.c(TAG, "[cleanMemory] beforeMem:" + beforeMem);

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> procList = activityManager
				.getRunningAppProcesses();

		if (procList != null) {

			int size = procList.size();

			for (int i = 0; i < size; i++) {
				ActivityManager.RunningAppProcessInfo procInfo = procList.get(i);

				MasterLog.c(TAG, "[cleanMemory] processName:"
						+ procInfo.processName + ",importance:"
						+ procInfo.importance);

				// Larger importance values mean less important processes, so this targets only
				// processes ranked below visible. killBackgroundProcesses requires the
				// KILL_BACKGROUND_PROCESSES permission.
				if (procInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {

					String[] pkgList = procInfo.pkgList;
					for (int j = 0; j < pkgList.length; j++) {
						MasterLog.c(TAG, "[cleanMemory] pkgList:" + pkgList[j]);
						activityManager.killBackgroundProcesses(pkgList[j]);
					}
				}
			}
		}

		long afterMem = getAvailableMemoryMb(context);
		MasterLog.c(TAG, "[cleanMemory] afterMem:" + afterMem
				+ ",diff:" + (afterMem - beforeMem));

		return afterMem - beforeMem;
	}

	/**
	 * Integer division truncates, e.g. 1,610,612,736 bytes gives 1536.
	 */
	public static long getAvailableMemoryMb(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * Returns the system's own low-memory flag from MemoryInfo rather than applying a threshold
	 * here.
	 */
	public static boolean isLowMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.lowMemory;
	}
}
