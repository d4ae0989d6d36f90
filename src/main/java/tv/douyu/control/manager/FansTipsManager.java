/*
 * Tracks the viewer's fan level for the current room and shows toasts when that level rises or
 * when intimacy reaches its limit. checkBadgeUpgrade sets the starting level from the badge list
 * and reset clears it; each checkFansUpgrade compares the new level with the stored one before
 * replacing it. A per-user, per-day marker in shared preferences keeps the limit toast to once a
 * day.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;

public class FansTipsManager {

    /**
     * Last known level; 0 means no badge for the room, and the value is the baseline for the next
     * upgrade check.
     */
    private int currentLevel = 0;

    private static FansTipsManager instance;

    private FansTipsManager() {

    }

    public static synchronized FansTipsManager getInstance() {
        if (instance == null) {
            instance = new FansTipsManager();
        }
        return instance;
    }

    public void checkFansUpgrade(SynfimBean data) {
        if (data != null) {
            int level = NumberUtils.toInt(data.getBl());
            boolean isFansUpgrade = false;
            //之前的等级为0时不视为升级
            if (currentLevel > 0 && level > currentLevel) {
                isFansUpgrade = true;
            }
            setCurrentLevel(level);
            long curr = NumberUtils.toLong(data.getAfim());
            long next = NumberUtils.toLong(data.getMafim());
            String fansMetalProperties = ShardPreUtils.getInstance().getString("fans_metal_properties");
            String uid = UserInfoManger.getInstance().getUserId();
            if (!TextUtils.isEmpty(fansMetalProperties) && !TextUtils.isEmpty(uid)) {
                // The marker has the form uid_dayStart and matches only the same user on the same
                // day.
                String[] arr = fansMetalProperties.split("_");
                if (arr.length >= 2) {
                    String saveUid = arr[0];
                    String saveTime = arr[1];
                    if (TextUtils.equals(uid, saveUid) && getTodayStartTime() == NumberUtils.toLong(saveTime)) {
                        MasterLog.g("devlog-", "亲密度满了，已经提示过了...");
                        //已提示过亲密度满（如果有等级提升就提示等级提升，否则不提示了）
                        if (isFansUpgrade) {
                            ToastUtils.showLongToast(R.string.fans_lv_upgrade);
                        }
                        return;
                    }
                }
            }
            // Reaching the cap, for example 500 of 500, shows the limit toast, combined with the
            // upgrade message when the level also rose, and then writes today's marker.
            if (curr >= next) {
                if (isFansUpgrade) {
                    ToastUtils.showLongToast(R.string.fans_lv_upgrade_reach_limit);
                } else {
                    ToastUtils.showLongToast(R.string.exp_reach_limit);
                }
                ShardPreUtils.getInstance().putString("fans_metal_properties", uid + "_" + getTodayStartTime());
                MasterLog.g("devlog-", "亲密度满了，弹出提示...");
            } else {
                if (isFansUpgrade) {
                    ToastUtils.showLongToast(R.string.fans_lv_upgrade);
                }
            }

        }
    }

    public void checkBadgeUpgrade(String roomId, MemberBadgeInfoBean data) {
        // Resets first so that a room with no matching badge ends at level 0; the first badge
        // whose rid equals roomId wins.
        setCurrentLevel(0);
        if (data != null) {
            ArrayList<BadgeBean> list = data.getBadgeList();
            if (list != null && list.size() > 0) {
                for (BadgeBean badgeBean : list) {
                    if (TextUtils.equals(roomId, badgeBean.getRid())) {
                        setCurrentLevel(NumberUtils.toInt(badgeBean.getBl()));
                        break;
                    }
                }
            }
        }
    }

    /** Alias of reset. */
    public void clear() {
        reset();
    }

    public void reset() {
        setCurrentLevel(0);
    }

    /** Same as hasFansLevel. */
    public boolean isFans() {
        return hasFansLevel();
    }

    public boolean hasFansLevel() {
        return currentLevel > 0;
    }

    private long getTodayStartTime() {
        // Truncates the time to a multiple of 86,400,000 ms, then subtracts the zone's raw offset;
        // with a zone at +8 hours this is local midnight of the current UTC date. The value stays
        // the same all day, which is what the comparison with the saved marker uses.
        return System.currentTimeMillis() / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
    }


    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }
}
