/*
 * Keeps the latest anchor level-experience snapshot and turns it into a progress fraction for the
 * current level. update copies the minimum, current and level-up experience from a
 * SynexpUpdateBean, and calculateRatio reads those fields, so the ratio reflects only the most
 * recent update and is computed from zeros before the first one.
 */
package com.dy.live.common;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.NumberUtils;

/**
 * 主播等级的提升经验计算
 *
 */
public class AnchorLevelCalculator {

    private Context context;
    private long baseExp;
    private long requireExp;
    private long currentExp;
    private int level;

    public AnchorLevelCalculator(Context context) {
        this.context = context;
    }

    /**
     * 等级经验更新消息的处理
     */
    public void update(SynexpUpdateBean updateBean) {
        // Each value is divided by 100 with long integer division, so any remainder is dropped:
        // 12345 becomes 123.
        baseExp = NumberUtils.toLong(updateBean.getMinexp()) / 100L;
        currentExp = NumberUtils.toLong(updateBean.getExp()) / 100L;
        requireExp = NumberUtils.toLong(updateBean.getUpexp()) / 100L;
        level = NumberUtils.toInt(updateBean.getLev());
    }

    /**
     * 计算当前等级的经验进度比例，double运算结果转为float
     */
    public float calculateRatio() {
        float ratio = 0f;
        try {
            // Progress is (current - base) / (current + require - base), so require acts as the
            // experience still needed; for example base 1000, current 1500, require 500 gives 500
            // / 1000 = 0.5. Double division does not throw on a zero divisor, so with all fields
            // at zero the result is NaN rather than the 0 set above.
            ratio = (float) (((double) currentExp - baseExp)
                    / ((double) currentExp + requireExp - baseExp));
        } catch (Exception e) {

        }
        MasterLog.f("zhonghua-", "mBaseExpForCurrentLevel = " + baseExp);
        MasterLog.f("zhonghua-", "mCurrentObtainedExp = " + currentExp);
        MasterLog.f("zhonghua-", "mRequireExpForLevelUp = " + requireExp);
        MasterLog.f("zhonghua-", "ratio = " + ratio);
        return ratio;
    }

    public Context getContext() {
        return context;
    }

    public long getBaseExp() {
        return baseExp;
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public long getRequireExp() {
        return requireExp;
    }

    public int getLevel() {
        return level;
    }
}
