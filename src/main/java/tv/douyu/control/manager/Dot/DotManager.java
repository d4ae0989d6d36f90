/*
 * Builds the 11-field player dot record, keeps a running record of received traffic, schedules the
 * two 60-second player dot tasks and maps player error codes to small JSON strings. buildDotData
 * fills fields from the user, the callback and the device, and the dot type decides whether field
 * 2, 9 or 10 gets a real value. Type "2" dots call computeTrafficDelta, which reads and rewrites
 * the "bytes" entry in SharedPreferences, so each call measures traffic since the previous one.
 * Dots can also be held in a static list, copied out with getCachedDots, posted with upload and
 * dropped with clearCache.
 */
package tv.douyu.control.manager.Dot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.alibaba.fastjson.JSON;
import com.evmeto.player.widget.DYVideoView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.DeviceUtils;

/**
 * 播放打点数据的组装，以及本地流量记录。
 */
public class DotManager {

    /**
     * Received-bytes baseline read only by computeTrafficDelta when no total has been saved yet;
     * it is set from outside through setLastBytes.
     */
    private static long lastBytes = 0;

    /** Player dots kept back to go out with the next upload. */
    private static final List<String[]> cachedDots = new ArrayList<>();

    /** Same as buildDotData. */
    public static String[] buildOnlineDot(String type, String rid, PlayerDotTaskCallback callback, int errorcode) {
        return buildDotData(type, rid, callback, errorcode);
    }

    /** Same as scheduleTasks. */
    public static void startTimer(Timer timer, DanmuManager danmuManager, String roomId, PlayerDotTaskCallback callback) {
        scheduleTasks(timer, danmuManager, roomId, callback);
    }

    /** A player dot built while the danmu server cannot carry it waits here for the next upload. */
    public static void cache(String[] dot) {
        cachedDots.add(dot);
    }

    public static List<String[]> getCachedDots() {
        // Returns a copy, so callers can iterate or upload it while new dots are added; the String
        // arrays inside are the same objects, not copies.
        return new ArrayList<>(cachedDots);
    }

    /** The cached player dots go out as the analytics points do (APIHelper.postPointData). */
    public static void upload(List<String[]> dots) {
        MasterLog.c("DOTPLAYER", "cached dots: " + dots.size());
        // An empty list returns before any request, so an empty JSON array is never posted.
        if (dots.isEmpty()) {
            return;
        }
        // The list goes out as one JSON array of arrays; this method never touches cachedDots,
        // which only clearCache empties.
        APIHelper.getInstance().postPointData(SoraApplication.getInstance(), JSON.toJSONString(dots),
                new DefaultStringCallback() {
                    @Override
                    public void onFailure2(String status, String message) {
                        MasterLog.f("DOTPLAYER", "cached dots upload failed: " + status + " " + message);
                    }
                });
    }

    /**
     * Lists already copied out by getCachedDots keep their dots.
     */
    public static void clearCache() {
        cachedDots.clear();
    }

    /**
     * Field layout: 0 user id ("0" without a nickname), 1 rid (left null if rid is null), 2 count,
     * 3 room id, 4 category id, 5 always "0", 6 device id, 7 type, 8 always "1", 9 traffic delta,
     * 10 error JSON. Type "0" puts the callback's current count in field 2, "1" writes 0 and
     * resets the count, "2" writes the traffic delta in field 9, and any other type, null
     * included, writes the error JSON for errorcode in field 10. callback must be non-null, since
     * every path reads it.
     */
    public static String[] buildDotData(String type, String rid, PlayerDotTaskCallback callback,int errorcode) {
        String[] data = new String[11];
        data[0] = UserInfoManger.getInstance().hasNickname()?UserInfoManger.getInstance().getConfigString("uid"):"0";
        if (null != rid){
            data[1] = rid;
        }

        // Fields 9 and 10 default to "0", and at most one branch below overwrites one of them.
        data[9] = "0";
        data[10] = "0";

        if ("0".equals(type)) {
            data[2] = callback.getEcCount() + "";

        } else if ("1".equals(type)) {

            data[2] = "0";
            callback.resetEcCount();

        } else if ("2".equals(type)) {

            data[2] = "0";
            // computeTrafficDelta checks the type again; it is "2" here, so the delta is computed
            // and the saved total moves forward.
            data[9] = computeTrafficDelta(type) + "";

        } else {
            data[2] = "0";
            data[10] = getMediaErrorJson(errorcode);
        }


        // Null room and category ids become empty strings, so these fields never carry null.
        data[3] = callback.getRoomId() == null ? "" : callback.getRoomId();
        data[4] = callback.getCategoryId() == null ? "" : callback.getCategoryId();
        data[5] = "0";
        data[6] = DeviceUtils.getDeviceId3() == null ? "" : DeviceUtils.getDeviceId3();
        data[7] = type;
        data[8] = "1";
        MasterLog.c("DOTPLAYER", "Data is [0]-" + data[0] + "[1]-" + data[1] + "[2]-" + data[2] + "[3]-" + data[3] + "[4]-" + data[4] + "[5]-" + data[5] + "[6]-" + data[6] + "[7]-" + data[7] + "[8]-" + data[8] + "[9]-" + data[9] + "[10]-" + data[10]);

        return data;

    }

    public static long getLastBytes() {
        return lastBytes;
    }

    public static void setLastBytes(long sizes) {
        lastBytes = sizes;
    }


    /**
     * For type "2", with nothing saved (0) the delta is the current total minus lastBytes;
     * otherwise it is the current total minus the saved total. Either way the current total is
     * then saved, so the next call measures from here. Example: saved 5,000,000, now 5,800,000
     * gives 800,000 and saves 5,800,000. A saved 0 counts as nothing saved, and a total that falls
     * below the saved one, as after a reboot, gives a negative delta. Other types return 0 and
     * save nothing.
     */
    public static long computeTrafficDelta(String type) {
        long delta = 0;

        if ("2".equals(type)) {

            if (loadBytes("bytes") == 0) {

                MasterLog.c("dotdebug", "Temp data is " + lastBytes);
                delta = getTotalBytes() - lastBytes;
                MasterLog.c("v2.0.4", "首次1分钟播放后获取带宽差值 " + delta + " 1分钟后存入本地总带宽 " + getTotalBytes());

            } else {

                delta = getTotalBytes() - loadBytes("bytes");
                MasterLog.c("v2.0.4", "持续观看1分钟后存入本地总带宽 " + getTotalBytes());

            }
            saveBytes("bytes", getTotalBytes());
        }
        return delta;
    }


    /**
     * 每60秒调度一次Ec和观看时长打点任务
     */
    public static void scheduleTasks(Timer timer, DanmuManager danmuManager, String roomId,
                                     PlayerDotTaskCallback callback) {
        // Both tasks share this timer, first run after one minute and then repeat each minute; a
        // cancelled java.util.Timer rejects new tasks, so a fresh Timer is needed after
        // cancelTimer.
        timer.schedule(new EcTask(danmuManager, roomId, callback), 60000L,
                60000L);
        timer.schedule(new WatchTask(danmuManager, roomId, callback),
                60000L,
                60000L);
    }

    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            MasterLog.c("DOTPLAYER", "[cancel timier]");
            // cancel stops all later runs; purge then removes the cancelled tasks from the timer's
            // queue.
            timer.cancel();
            timer.purge();
        }

    }

    public static void saveBytes(String key, long bytes) {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences(
                "ByteTemp",
                Context.MODE_PRIVATE);
        MasterLog.c("V2.0.4", "save " + key + " is " + bytes);

        // commit writes synchronously on the calling thread before returning.
        sharedPreferences.edit().putLong(key, bytes).commit();
    }

    public static long loadBytes(String key) {

        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences(
                "ByteTemp",
                Context.MODE_PRIVATE);

        // A missing key returns 0, which computeTrafficDelta reads as nothing saved yet.
        return sharedPreferences.getLong(key, 0);
    }

    public static void clearSavedBytes() {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences(
                "ByteTemp",
                Context.MODE_PRIVATE);
        // Clears every key in the ByteTemp file, so the next type "2" delta falls back to
        // lastBytes.
        sharedPreferences.edit().clear().commit();
    }


    /**
     * @return 自开机累计流量
     */
    public static long getTotalBytes() {
        // Devices without traffic stats give 0 here instead of the UNSUPPORTED value.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }


    /**
     * Maps a player error code to a one-key JSON object {"er": name}; ERROR_CUSTOM_CODE is
     * reported as MEDIA_ERROR_IJK_UNSUPPORTED_HARD and any unlisted code as OTHER_CODE, so the
     * result is never empty.
     */
    public static String getMediaErrorJson(int errorCode){
        String error="";
        switch (errorCode) {
            case DYVideoView.MEDIA_ERROR_UNSUPPORTED:
                error = "{\"er\":\"MEDIA_ERROR_UNSUPPORTED\"}";
                break;
            case DYVideoView.MEDIA_ERROR_IO:
                error = "{\"er\":\"MEDIA_ERROR_IO\"}";
                break;
            case DYVideoView.MEDIA_ERROR_MALFORMED:
                error = "{\"er\":\"MEDIA_ERROR_MALFORMED\"}";
                break;
            case DYVideoView.MEDIA_ERROR_TIMED_OUT:
                error = "{\"er\":\"MEDIA_ERROR_TIMED_OUT\"}";
                break;
            case DYVideoView.MEDIA_ERROR_UNKNOWN:
                error = "{\"er\":\"MEDIA_ERROR_UNKNOWN\"}";
                break;
            case DYVideoView.MEDIA_ERROR_SERVER_DIED:
                error = "{\"er\":\"MEDIA_ERROR_SERVER_DIED\"}";
                break;
            case DYVideoView.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                error = "{\"er\":\"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK\"}";
                break;
            case DYVideoView.ERROR_CUSTOM_CODE:
                error = "{\"er\":\"MEDIA_ERROR_IJK_UNSUPPORTED_HARD\"}";
                break;
            default:
                error = "{\"er\":\"OTHER_CODE\"}";
                break;
        }
        return error;
    }
}
