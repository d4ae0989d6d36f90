/*
 * Looks up the gift-rank entry for a category in the config string that AppConfig holds and
 * exposes that entry's fields, with a fallback value when no entry matches. Every public getter
 * goes through findRank, so all of them agree on which entry a category gets.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.config.AppConfig;

/**
 * 礼物周榜配置：AppConfig 里缓存的礼物榜配置（requestGiftRankConfig 的结果）按分类查询。
 * 配置是一个数组，每项是一个参加礼物榜的分类：cid1（一级分类）、cid2（二级分类，空表示整个一级分类）、
 * key（榜单 key，H5 与周榜接口用）、type（榜单类型 id）、max（显示的最大名次）、detail（活动说明）。
 */
public class GiftRankUtil {

    private static final String TAG = "GiftRankUtil";

    /**
     * 二级分类完全匹配的项优先，其次是只配置了一级分类的项；没有配置或配置无法解析时为 null。
     */
    private static JSONObject findRank(String cid1, String cid2) {
        // The config is parsed again on every call, so a changed config takes effect at once.
        String config = AppConfig.getInstance().getGiftRank();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONArray ranks;
        try {
            ranks = JSON.parseArray(config);
        } catch (Exception e) {
            MasterLog.f(TAG, "gift rank config is not a list: " + config);
            return null;
        }
        if (ranks == null) {
            return null;
        }
        JSONObject cateMatch = null;
        // Example: entries {cid1 1} and then {cid1 1, cid2 5}. Query (1, 5) first records the
        // category entry, then returns the exact match; query (1, 7) returns the category entry.
        // An entry that has a cid2 never serves as a fallback, and only the first category match
        // is kept.
        for (int i = 0; i < ranks.size(); i++) {
            JSONObject rank = ranks.getJSONObject(i);
            if (rank == null) {
                continue;
            }
            String rankCid2 = rank.getString("cid2");
            if (!TextUtils.isEmpty(rankCid2)) {
                if (TextUtils.equals(rankCid2, cid2)) {
                    return rank;
                }
            } else if (cateMatch == null && !TextUtils.isEmpty(cid1) && TextUtils.equals(rank.getString("cid1"), cid1)) {
                cateMatch = rank;
            }
        }
        return cateMatch;
    }

    public static boolean hasGiftRank(String cid1, String cid2) {
        return findRank(cid1, cid2) != null;
    }

    public static boolean isRankCategory(String cid1, String cid2) {
        return hasGiftRank(cid1, cid2);
    }

    public static String getRankKey(String cid1, String cid2) {
        JSONObject rank = findRank(cid1, cid2);
        return rank == null ? "" : rank.getString("key");
    }

    public static String getRankType(String cid1, String cid2) {
        JSONObject rank = findRank(cid1, cid2);
        // Unlike key and detail, no match gives null here, not an empty string.
        return rank == null ? null : rank.getString("type");
    }

    public static int getMaxRank(String cid1, String cid2) {
        JSONObject rank = findRank(cid1, cid2);
        // A missing or non-numeric max gives 0 through NumberUtils.parseInt.
        return rank == null ? 0 : NumberUtils.parseInt(rank.getString("max"));
    }

    public static int getRankMax(String cid1, String cid2) {
        return getMaxRank(cid1, cid2);
    }

    public static String getActivityDetail(String cid1, String cid2) {
        JSONObject rank = findRank(cid1, cid2);
        return rank == null ? "" : rank.getString("detail");
    }
}
