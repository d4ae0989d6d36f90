/*
 * Robolectric tests that pin the display formatting done inside model beans and UserInfoManger:
 * shortened view and play counts, balance texts, crash-log times, relative update times and
 * durations. Each test sets a raw string or number, then compares the getter's formatted text,
 * with worked cases on both sides of each threshold. Tests that depend on the time zone set the
 * default TimeZone to UTC and restore it in finally, because that default is process-wide and
 * would leak into later tests.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;


import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.LogUploadBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoInfoBean;

/** Number and date formatting as the app's own code uses them. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * A new bean on each call, so only the value passed to the setter decides the output.
     */
    private static String views(String count) {
        ShowEndRecoVideoBean video = new ShowEndRecoVideoBean();
        video.setView_num(count);
        return video.getView_num();
    }

    @Test
    public void viewCountsAreShortenedByThousandsAndTenThousands() {
        assertEquals("999", views("999"));
        // 1500 reaches 1000 and becomes 1500 / 1000 = 1.5 with k; 48000 reaches 10000 and gives
        // 4.8 with w; 999 stays as it is, and input that does not parse shows 0.
        assertEquals("1.5k", views("1500"));
        assertEquals("4.8w", views("48000"));
        assertEquals("0", views("not a number"));
    }

    @Test
    public void logTimesAcceptSecondsOrMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 1500000000000 ms and 1500000000 s name the same instant, so both must format alike;
            // the builder has to treat the shorter value as seconds.
            String fromMillis = new LogUploadBean.CrashLogBuilder().builder(1500000000000L).getContent();
            String fromSeconds = new LogUploadBean.CrashLogBuilder().builder(1500000000L).getContent();
            assertEquals("2017-07-14 02:40:00", JSON.parseObject(fromMillis).getString("timeFormat"));
            assertEquals("2017-07-14 02:40:00", JSON.parseObject(fromSeconds).getString("timeFormat"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void playCountsGoToTenThousandsRoundedDown() {
        VideoInfoBean video = new VideoInfoBean();
        video.setPlay_times("9999");
        assertEquals("9999", video.getPlayTimesStr());
        video.setPlay_times("129999");
        // 129999 / 10000 = 12.9999 is cut to 12.9, not rounded to 13.0; 150000 gives exactly 15
        // and drops the decimal; 9999 is below the threshold and shows unchanged.
        assertEquals("12.9万", video.getPlayTimesStr());
        video.setPlay_times("150000");
        assertEquals("15万", video.getPlayTimesStr());
        // An empty string shows 0 instead of throwing.
        video.setPlay_times("");
        assertEquals("0", video.getPlayTimesStr());
    }

    @Test
    public void balancesKeepTwoDecimalsRoundedAndStayNumbersBelowTheirThreshold() {
        UserInfoManger user = UserInfoManger.getInstance();
        // setConfigString writes to the shared singleton, so each set replaces the value the next
        // getter reads.
        user.setConfigString("yu_ci", "50000.5");
        // the noble pay screen compares this text with the price as a number
        assertEquals(50000.5, Double.parseDouble(user.getYuCiText()), 0);
        assertEquals("50000.5", user.getYuCiDisplay());
        user.setConfigString("yu_ci", "123456.789");
        // 50000.5 stays plain while 123456.789 becomes 12.3456789, rounded to 12.35 with 万, so the
        // yu_ci cut-off lies between those two values.
        assertEquals("12.35万", user.getYuCiDisplay());
        user.setConfigString("gold1", "12345678");
        // 12345678 / 10000 = 1234.5678, rounded to 1234.57; 9999999 stays a plain number, so the
        // gold cut-off is above it.
        assertEquals("1234.57万", user.getGoldDisplay());
        user.setConfigString("gold1", "9999999");
        assertEquals("9999999", user.getGoldDisplay());
    }

    private static String updated(long seconds) {
        VideoInfoBean video = new VideoInfoBean();
        video.setUpdate_time(String.valueOf(seconds));
        return video.getUpdateTimeStr();
    }

    @Test
    public void updateTimesAreRelativeForAMonthThenADate() {
        // Seconds, like the update_time field. Each case subtracts an extra 10 s so it stays
        // inside its bucket even if a second passes before the formatting runs.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", updated(now - 30));
        assertEquals("5分钟前", updated(now - 5 * 60 - 10));
        assertEquals("3小时前", updated(now - 3 * 3600 - 10));
        assertEquals("29天前", updated(now - 29 * 86400 - 10));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // This value is well past the 30-day relative range, so it shows as a date, formatted
            // in the UTC zone set above.
            assertEquals("2017-07-14", updated(1500000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void durationsShowMinutesAndSecondsAndHoursFromOneHour() {
        VideoInfoBean video = new VideoInfoBean();
        video.setDuration("75");
        // 75 s is 1 min 15 s, zero-padded to 01:15. 3725 s is 1 h 2 min 5 s, and from one hour on
        // an unpadded hour field is added. A value that does not parse shows 00:00.
        assertEquals("01:15", video.getDurationStr());
        video.setDuration("3725");
        assertEquals("1:02:05", video.getDurationStr());
        video.setDuration("bad");
        assertEquals("00:00", video.getDurationStr());
    }
}
