package tv.douyu.nf.utils;

/**
 * Label of a closed room's last broadcast in the nearby lists: how long ago it ended, in minutes
 * within the first hour and in hours within the first day; older or unknown close times give an
 * empty label, and the room is then shown without one.
 */
public class RoomNearTimeUtil {

    private static final long HOUR = 60 * 60;
    private static final long DAY = 24 * HOUR;

    /**
     * @param lastCloseTime the close time in seconds, as the room list gives it
     * @param now           the server time in seconds
     */
    public static String getLatestLiveTime(String lastCloseTime, long now) {
        long closed;
        try {
            closed = Long.parseLong(lastCloseTime == null ? "" : lastCloseTime.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        long ago = now - closed;
        if (closed <= 0 || ago < 0 || ago >= DAY) {
            return "";
        }
        if (ago < HOUR) {
            return Math.max(1, ago / 60) + "分钟前直播过";
        }
        return (ago / HOUR) + "小时前直播过";
    }

    /** Alias of getLatestLiveTime. */
    public static String getTimeSinceClose(String lastCloseTime, long now) {
        return getLatestLiveTime(lastCloseTime, now);
    }

    /** Alias of getLatestLiveTime. */
    public static String formatLastLiveTime(String lastCloseTime, long now) {
        return getLatestLiveTime(lastCloseTime, now);
    }
}
