/*
 * Caches a JSON table of level icons in private preferences, builds icon URLs from it, and maps
 * numeric levels to bundled drawables and gradient colours. saveLevelIcons stores the raw JSON and
 * parses it into a URL prefix and a key-to-path map. getIconUrl and getUrlPrefix re-read and
 * re-parse the stored JSON whenever that in-memory state is empty, so lookups still work after a
 * restart without a new save. getIconFullUrl joins the prefix and the path. The drawable and
 * colour methods turn the level into a number with NumberUtils.toInt and pick a band by threshold.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.NumberUtils;

public class RankInfoManager {

    /**
     * Created lazily on first use. It keeps the application context rather than the caller's, so
     * no Activity is held alive.
     */
    private static RankInfoManager instance = null;

    private Context context;

    /**
     * Null until the first parse. Every parse replaces it with a fresh map, so it holds only the
     * most recently parsed content.
     */
    private Map<String, String> iconUrls;

    private String urlPrefix;

    private static final String levelIconPrefs = "UserLevelIcon";
    private static final String levelIconKey = "user_level_icon";

    private RankInfoManager() {

    }

    public static RankInfoManager getInstance(Context context) {

        if (instance == null) {
            instance = new RankInfoManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void saveLevelIcons(final String iconsStr) {
        // commit writes synchronously before parsing, so the in-memory cache and the stored copy
        // agree when this returns.
        context.getSharedPreferences(levelIconPrefs, Context.MODE_PRIVATE).edit().putString(levelIconKey, iconsStr).commit();
        parseIcons(iconsStr);
    }

    private void parseIcons(final String iconsStr) {
        // A new empty map is installed before parsing, so a failed parse leaves the lookup empty.
        // urlPrefix keeps its earlier value when parsing yields no object.
        iconUrls = new HashMap<String, String>();
        try {
            JSONObject jsonObject = JSON.parseObject(iconsStr);
            if (jsonObject != null) {
                urlPrefix = jsonObject.getString("urlPre");

                JSONObject iconJson = jsonObject.getJSONObject("icon");

                if(iconJson != null){
                    for (String key : iconJson.keySet()) {
                        // If any value is a JSON null, toString throws. The catch then leaves only
                        // the entries added before that value.
                        String url = iconJson.get(key).toString();
                        iconUrls.put(key, url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIconUrl(final String key) {
        // An empty map also triggers the reload. With stored JSON that has no icons, every lookup
        // re-reads and re-parses preferences. Unknown keys return null.
        if (iconUrls == null || iconUrls.size() == 0) {
            String content = context.getSharedPreferences(levelIconPrefs, Context.MODE_PRIVATE).getString(levelIconKey, "");
            parseIcons(content);
        }
        String iconUrl = iconUrls.get(key);
        MasterLog.g("tag", "icon url:" + iconUrl);
        return iconUrl;
    }

    private String getUrlPrefix() {
        if (!TextUtils.isEmpty(urlPrefix)) {
            return urlPrefix;
        }
        // Re-parsing here also rebuilds iconUrls as a side effect.
        parseIcons(context.getSharedPreferences(levelIconPrefs, Context.MODE_PRIVATE).getString(levelIconKey, ""));
        return urlPrefix;
    }

    /** Same as getLevelIcon. */
    public String getLevelIconUrl(String level) {
        return getLevelIcon(level);
    }

    public String getLevelIcon(String level) {
        return getIconFullUrl(level);
    }

    public String getUpgradeIcon(String level) {
        return getIconFullUrl(level);
    }

    public String getWelcomeIcon(String level) {
        return getIconFullUrl(level);
    }

    public String getIconFullUrl(String level) {
        // The prefix is fetched first, and that may already reload the map, so the reload in
        // getIconUrl is usually skipped. Example: stored urlPre "pre/" and icon {"5":"a.png"} give
        // "pre/a.png" for level "5". If either part is empty the result is "", never null.
        String pre = getUrlPrefix();
        String url = getIconUrl(level);
        if (TextUtils.isEmpty(pre)) {
            return "";
        } else if (TextUtils.isEmpty(url)) {
            return "";
        }
        return pre + url;
    }

    public boolean isTenLevel(String level) {
        // Example: "30" gives true and "35" gives false; a level of 0 also gives true.
        return NumberUtils.toInt(level) % 10 == 0;
    }

    /**
     * 获得10级以后的顶部icon
     */
    public int getTopLevelDrawable(String level) {
        // Bands end just below each threshold, and the lowest band is wider. 9 or 14 give
        // top_level_10, 15 to 29 give top_level_20, 35 gives top_level_30, and 120 and above give
        // top_level_120.
        int intLvl = NumberUtils.toInt(level);
        if (intLvl < 15) {
            return R.drawable.top_level_10;
        } else if (intLvl < 30) {
            return R.drawable.top_level_20;
        } else if (intLvl < 40) {
            return R.drawable.top_level_30;
        } else if (intLvl < 50) {
            return R.drawable.top_level_40;
        } else if (intLvl < 60) {
            return R.drawable.top_level_50;
        } else if (intLvl < 70) {
            return R.drawable.top_level_60;
        } else if (intLvl < 80) {
            return R.drawable.top_level_70;
        } else if (intLvl < 90) {
            return R.drawable.top_level_80;
        } else if (intLvl < 100) {
            return R.drawable.top_level_90;
        } else if (intLvl < 110) {
            return R.drawable.top_level_100;
        } else if (intLvl < 120) {
            return R.drawable.top_level_110;
        }
        return R.drawable.top_level_120;
    }

    /**
     * 升级icon
     */
    public int getUpGradeDrawable(String frlvl) {
        int intLvl = NumberUtils.toInt(frlvl);
        // Unlike getTopLevelDrawable, the upper bounds here are inclusive. 10 gives up_grade_10,
        // 11 gives up_grade_20, and anything above 40 gives up_grade_50.
        if (intLvl <= 10) {
            return R.drawable.up_grade_10;
        } else if (intLvl <= 20) {
            return R.drawable.up_grade_20;
        } else if (intLvl <= 30) {
            return R.drawable.up_grade_30;
        } else if (intLvl <= 40) {
            return R.drawable.up_grade_40;
        }
        return R.drawable.up_grade_50;
    }

    /**
     * 获得等级的渐变颜色
     */
    public int[] getLevelColors(String frlvl) {
        // Returns three colours per band of ten levels; for example, 25 falls in the third band.
        // Every level from 60 up shares the last set. A new array is built on each call, so
        // callers may keep or change it.
        int intLvl = NumberUtils.toInt(frlvl);
        if (intLvl < 10) {
            return new int[]{
                    Color.parseColor("#aec9de"),
                    Color.parseColor("#7c9fd2"),
                    Color.parseColor("#7499d0")};
        }

        if (intLvl < 20) {
            return new int[]{
                    Color.parseColor("#73C948"),
                    Color.parseColor("#65BF32"),
                    Color.parseColor("#62B728")};
        }

        if (intLvl < 30) {
            return new int[]{
                    Color.parseColor("#3DD0B4"),
                    Color.parseColor("#46BFC1"),
                    Color.parseColor("#4CB8C4")};
        }

        if (intLvl < 40) {
            return new int[]{
                    Color.parseColor("#1dbeea"),
                    Color.parseColor("#0890f8"),
                    Color.parseColor("#017dfd")};
        }

        if (intLvl < 50) {
            return new int[]{
                    Color.parseColor("#ce2ff6"),
                    Color.parseColor("#bd44e8"),
                    Color.parseColor("#af55dd")};
        }

        if (intLvl < 60) {
            return new int[]{
                    Color.parseColor("#fd7800"),
                    Color.parseColor("#fa5500"),
                    Color.parseColor("#f83900")};
        }

        return new int[]{
                Color.parseColor("#f55467"),
                Color.parseColor("#e33045"),
                Color.parseColor("#d5132a")};
    }

    public boolean isHighLevel(final String level){
        // Levels of 20 and above count as high, e.g. "20" is true and "19" is false.
        return NumberUtils.toInt(level) >= 20;
    }

    public int getWelcomeDrawable(String frlvl) {
        int intLvl = NumberUtils.toInt(frlvl);
        // Example: 10 and 25 both give icon_welcome_20, 45 gives icon_welcome_40, and 50 and above
        // give icon_welcome_50.
        if (intLvl < 30) {
            return R.drawable.icon_welcome_20;
        } else if (intLvl < 40) {
            return R.drawable.icon_welcome_30;
        } else if (intLvl < 50) {
            return R.drawable.icon_welcome_40;
        }
        return R.drawable.icon_welcome_50;
    }

    public int getIconCount(){
        // -1 means no parse has happened yet, which separates that case from a parse that found no
        // icons (0). getRankCount returns the same value.
        return iconUrls != null ? iconUrls.size() : -1;
    }

    public int getRankCount() {
        return getIconCount();
    }
}
