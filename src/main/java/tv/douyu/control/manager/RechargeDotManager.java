/*
 * Keeps one integer week index for recharge reporting in the "RechargeDotInfo" preferences and
 * mirrors it in a field. The constructor runs load, which seeds 0 on first use and then reads the
 * stored value. On a fresh install getWeekIndex therefore returns 0 rather than the -1 fallback.
 * setWeekIndex updates the field and the file together.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

/**
 * 充值上报打点管理类
 */

public class RechargeDotManager {

    private SoraApplication app;
    private SharedPreferences prefs;
    /**
     * A single editor, created in load, is reused for every later write.
     */
    private SharedPreferences.Editor editor;
    private int weekIndex;

    public RechargeDotManager(SoraApplication app) {
        this.app = app;
        load();
    }

    public void load() {
        // 统计充值打点
        prefs = app.getSharedPreferences("RechargeDotInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Seeding must happen before the read. Otherwise a first run would read the -1 fallback.
        initWeekIndexIfAbsent();
        loadWeekIndex();
    }

    private void initWeekIndexIfAbsent() {
        if (!prefs.contains("weekIndex"))
            setWeekIndex(0);
    }

    private void loadWeekIndex() {
        weekIndex = prefs.getInt("weekIndex", -1);
    }

    /** Old name of getWeekIndex. */
    public int getLastWeek() {
        return getWeekIndex();
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    /** Old name of setWeekIndex. */
    public void setLastWeek(int weekIndex) {
        setWeekIndex(weekIndex);
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
        editor.putInt("weekIndex", this.weekIndex);
        editor.commit();
    }
}
