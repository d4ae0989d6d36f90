/*
 * Applies test settings sent as int extras on an Intent, and points network clients at a custom
 * host kept in the DebugSp preferences. handleIntent treats a missing extra (-1) or any negative
 * value as leave unchanged, 0 as off and any other value as on. Changing the dev site commits
 * run_mode and php_name, logs out and then ends the process, so the new mode is read by
 * getCustomHost on the next start.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.LiveTooParameters;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;

public class AutoTestUtil {

    static final String DEV_SITE_KEY = "dev_site";
    static final String GEE_TEST_KEY = "gee_test";
    static final String PLAY_IN_BG_KEY = "play_in_bg";
    static final String FLOAT_PLAYER_KEY = "float_player";

    public static void handleIntent(Context context, Intent intent) {
        int isSwitchDev = intent.getIntExtra(DEV_SITE_KEY, -1);
        int isGeeTest = intent.getIntExtra(GEE_TEST_KEY, -1);
        int  isPlayInBackground = intent.getIntExtra(PLAY_IN_BG_KEY, -1);
        int isFloatPlayer = intent.getIntExtra(FLOAT_PLAYER_KEY, -1);
        // host is stored only when dev_site is 5.
        String host = intent.getStringExtra("host");

        // switchDevSite posts its exit 500 ms later, so the settings below are still applied
        // during this call.
        if (isSwitchDev >= 0) {
            switchDevSite(context, isSwitchDev, host);
        }
        if (isGeeTest >= 0) {
            setGeeTest(context, isGeeTest);
        }
        if (isPlayInBackground >= 0) {
            setPlayInBackground(context, isPlayInBackground);
        }
        if (isFloatPlayer >= 0) {
            setFloatPlayer(context, isFloatPlayer);
        }
    }

    static void setPlayInBackground(Context context, int isPlayInBackground) {
        // Only 0 disables; any positive value enables. Both Config setters persist through
        // saveToPreferences, while gee_switch is written through ShardPreUtils.
        if (isPlayInBackground == 0) {
            Config.getInstance(context).setPlayInBackground(false);
        } else {
            Config.getInstance(context).setPlayInBackground(true);
        }
        Config.getInstance(context).saveToPreferences();
    }

    static void setFloatPlayer(Context context, int isFloatPlayer) {
        if (isFloatPlayer == 0) {
            Config.getInstance(context).setVideoFloatView(false);
        } else {
            Config.getInstance(context).setVideoFloatView(true);
        }
        Config.getInstance(context).saveToPreferences();
    }

    static void setGeeTest(Context context, int isGeeTest) {
        if (isGeeTest == 0) {
            ShardPreUtils.getInstance().putBoolean("gee_switch", false);
        } else {
            ShardPreUtils.getInstance().putBoolean("gee_switch", true);
        }
    }

    /**
     * The custom host stored by switchDevSite (run mode 5 with php_name, e.g. http://127.0.0.1:8080),
     * or null when another run mode is set.
     */
    public static String getCustomHost(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
        // run_mode defaults to 0 when unset, so a fresh install gets null here.
        if (sp.getInt("run_mode", 0) != 5) {
            return null;
        }
        String host = sp.getString("php_name", null);
        // An empty stored host is treated the same as none.
        return TextUtils.isEmpty(host) ? null : host;
    }

    /**
     * Points every client of the app (APIHelper, the Retrofit adapters, the live tool, the
     * community and message modules) at the stored custom host. Runs at start-up, before the
     * first request; without a custom host nothing changes.
     */
    public static void applyHostSetting(Context context) {
        String host = getCustomHost(context);
        if (host == null) {
            return;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        APIHelper.setHost(host);
        LiveTooParameters.setHost(host);
        com.evmeto.localbridge.constant.UrlConstant.setHost(host);
        com.evmeto.message.constant.UrlConstant.setHost(host);
        com.evmeto.yuba.util.Const.setHost(host);
        // the free-data SDK's order pages (pms host), as its availability check would store it
        com.tm.sdk.proxy.Proxy.getGeneralState().putString("generalPmsHost", host);
        // Called last, after every host above has been set.
        tv.douyu.nf.core.service.ServiceManager.clearCache();
    }

    static void switchDevSite(Context context, int site, String host) {
        SharedPreferences sp = context.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // An out-of-range site leaves the old run_mode in place, but the commit, logout and exit
        // below still run.
        if (site >= 0 && site <= 5) {
            editor.putInt("run_mode", site);
        }
        // For mode 5 without a host, a php_name stored earlier is kept.
        if (site == 5 && !TextUtils.isEmpty(host)) {
            editor.putString("php_name", host.trim());
        }
        // commit writes synchronously, so the values reach storage before the process is ended.
        editor.commit();
        UserInfoManger.getInstance().logout2();
        // After 500 ms on the main thread, this finishes the activities tracked by both activity
        // managers, then calls System.exit and killProcess as a second step.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DYActivityManager.getInstance().finishAllActivities();
                tv.douyu.control.manager.DYActivityManager.getInstance().finishAllActivities();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }
}
