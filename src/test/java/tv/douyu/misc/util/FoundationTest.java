package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;


import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import tv.douyu.model.bean.LogUploadBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;

/** Number and date formatting as the app's own code uses them. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private static String views(String count) {
        ShowEndRecoVideoBean video = new ShowEndRecoVideoBean();
        video.setView_num(count);
        return video.getView_num();
    }

    @Test
    public void viewCountsAreShortenedByThousandsAndTenThousands() {
        assertEquals("999", views("999"));
        assertEquals("1.5k", views("1500"));
        assertEquals("4.8w", views("48000"));
        assertEquals("0", views("not a number"));
    }

    @Test
    public void logTimesAcceptSecondsOrMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            String fromMillis = new LogUploadBean.CrashLogBuilder().builder(1500000000000L).getContent();
            String fromSeconds = new LogUploadBean.CrashLogBuilder().builder(1500000000L).getContent();
            assertEquals("2017-07-14 02:40:00", JSON.parseObject(fromMillis).getString("timeFormat"));
            assertEquals("2017-07-14 02:40:00", JSON.parseObject(fromSeconds).getString("timeFormat"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
