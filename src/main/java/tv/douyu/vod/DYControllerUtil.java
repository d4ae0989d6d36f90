/*
 * Converts playback times in two directions: milliseconds into whole seconds, rounding any
 * fraction up, and a count of seconds into an mm:ss string. Negative millisecond input gives 0.
 * The remaining methods pass straight through to the rounding conversion.
 */
package tv.douyu.vod;

public class DYControllerUtil {

    /**
     * @Description : 毫秒调整为以秒为单位, 并且向上Round
     */
    public static long toSecondsRoundUp(long millis) {
        if (millis < 0) {
            return 0;
        }
        // Any remainder adds one second. For example, 1500 ms leaves a remainder of 500, so the
        // result is 1 + 1 = 2, while exactly 2000 ms gives 2.
        return millis % 1000 == 0 ? millis / 1000 : (millis
                / 1000 + 1);
    }

    /**
     * Takes seconds, not milliseconds. Minutes are not wrapped into hours, so 3725 gives "62:05".
     */
    public static String formatTime(long duration) {
        if (duration <= 0) {
            return "00:00";
        } else {
            long ss = duration % 60;// 秒
            // 分钟在根据秒钟拼接，并保留两位
            return padTwoDigits(duration / 60) + ":" + padTwoDigits(ss) ;
        }
    }

    public static String padTwoDigits(long time) {
        return (time >= 0 && time < 10) ? "0" + Long.toString(time) : "" + time;
    }

    /** Old names of toSecondsRoundUp. */
    public static long convertTime(long millis) {
        return toSecondsRoundUp(millis);
    }

    public static long toLong(long millis) {
        return toSecondsRoundUp(millis);
    }

    public static long msToSeconds(long millis) {
        return toSecondsRoundUp(millis);
    }
}
