package tv.douyu.misc.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and session statistics through the analytics SDK.
 */
public class UMengUtils {

    /**
     * Pages are counted by name (startPageTracking / endPageTracking), not by activity.
     */
    public static void initAnalytics() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Page shown: starts its timer and the session.
     */
    public static void startPageTracking(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    /**
     * Page hidden: stops its timer and pauses the session.
     */
    public static void endPageTracking(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(Context context, String pageName) {
        startPageTracking(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        endPageTracking(context, pageName);
    }

    public static void onPageResume(Context context, String pageName) {
        startPageTracking(context, pageName);
    }

    public static void onPagePause(Context context, String pageName) {
        endPageTracking(context, pageName);
    }
}
