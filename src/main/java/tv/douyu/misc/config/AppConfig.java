/*
 * Stores and reads app-wide settings in one private SharedPreferences file through a lazily
 * created singleton built on the application context. Most values go in as strings through
 * putString, which maps null to "", and come out through getString, which gives "" for an absent
 * key, so readers treat "" as unset; numeric readers parse through toInt with a fallback. Beans
 * and lists are stored as fastjson text and parsed back on read, with parse failures turned into
 * null or "". Writes use apply, so they reach memory at once and disk later, and registered
 * listeners hear about every key of this file.
 */
package tv.douyu.misc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.HornConfigBean;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.model.bean.UpdateInfoBean;

/**
 * App-wide settings kept in the "AppConfig" preference file: the server switches pushed by the
 * start config and the update check, a few cached config values, and first-run guide flags.
 * SpHelper's default file is the same one, so listeners registered here also see its keys.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    /**
     * The file name is the storage location of every value below: changing it starts from an empty
     * file and loses what was saved.
     */
    public static final String PREFS_NAME = "AppConfig";

    /** Channels whose builds get no ads (ad requests are not sent to the ad API). */
    public static final String[] AD_CHANNELS = {"huawei", "oppo", "lenovo"};
    /** Vendor store channels: custom home page, and the channel id sent with the update check. */
    public static final String[] VENDOR_CHANNELS = {"huawei", "xiaomi", "oppo", "vivo", "meizu", "lenovo",
            "samsung", "gionee", "coolpad", "smartisan"};

    /**
     * The switch readers that use this match it exactly, so "true", " 1" or an absent key ("") all
     * read as off.
     */
    private static final String ON = "1";
    /**
     * Returned by getLbsRefresh when the stored text is missing, not a number or negative.
     */
    private static final String DEFAULT_LBS_REFRESH = "30";

    /**
     * These strings are the persisted key names: renaming one makes its earlier stored value
     * unreachable.
     */
    private static final String KEY_HOME_LIVE_SWITCH = "home_live_switch";
    private static final String KEY_MGLIVE_CATE = "mglive_cate";
    private static final String KEY_LIGHT520_SWITCH = "light520_switch";
    private static final String KEY_VIVO_AD = "vivo_ad_switch";
    private static final String KEY_LBS_REFRESH = "lbs_refresh";
    private static final String KEY_GAME_CENTER_DOT = "game_center_dot";
    private static final String KEY_GAME_CENTER_SHOW = "game_center_show";
    private static final String KEY_GAME_CENTER_COUNT = "game_center_count";
    private static final String KEY_GAME_CENTER_CURRENT = "game_center_current_count";
    private static final String KEY_RANK_SWITCH = "rank_switch";
    private static final String KEY_FANS_COUNT_LIMIT = "fans_count_limit";
    private static final String KEY_AUDIO_SWITCH = "audio_switch";
    private static final String KEY_AUDIO_EXIT_TIME = "audio_exit_time";
    private static final String KEY_YUMALL_SWITCH = "yumall_switch";
    private static final String KEY_YUMALL_URL = "yumall_url";
    private static final String KEY_YUMALL_INFO = "yumall_info";
    private static final String KEY_OWNER_LIVESET_SWITCH = "owner_liveset_switch";
    private static final String KEY_MOMENT_PREV_WHITE = "moment_prev_white";
    private static final String KEY_MOMENT_PREV_TOPIC_NAME = "moment_prev_topic_name";
    private static final String KEY_MOMENT_PREV_TOPIC_ID = "moment_prev_topic_id";
    private static final String KEY_MOMENT_PREV_SWITCH = "moment_prev_switch";
    private static final String KEY_ATHENA_FREQ = "athena_freq";
    private static final String KEY_ERROR_LOG_SWITCH = "error_log_switch";
    private static final String KEY_HORN_CONFIG = "horn_config";
    private static final String KEY_COLORFUL_DANMA_PRICE = "colorful_danma_price";
    private static final String KEY_GIFT_RANK = "gift_rank";
    private static final String KEY_START_LIVE_LEVEL = "start_live_level";
    private static final String KEY_VIDEO_SWITCH = "video_switch";
    /**
     * Joined with a GuideType constant's name, e.g. "guide_anchorLevelIntroLive", to form that
     * guide's boolean key.
     */
    private static final String KEY_GUIDE_PREFIX = "guide_";
    // Values from the update check (UpdateInfoBean).
    private static final String KEY_QIE_H5 = "qie_h5";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_SHARE_CONTENT = "share_content";
    private static final String KEY_H5_IDENT = "h5_ident";
    /**
     * Holds the update check's channel switch value, which getTaskHiddenChannels returns as
     * stored.
     */
    private static final String KEY_TASK_HIDDEN_CHANNELS = "channel_switch";
    private static final String KEY_ETICKET_SWITCH = "eticket_switch";
    private static final String KEY_DELAY_TIME = "delay_time";
    private static final String KEY_HELP_QQ = "help_qq";
    private static final String KEY_WAB_SWITCH_TAB = "wab_switch_tab";
    private static final String KEY_WAB_SWITCH_ORDER = "wab_switch_order";
    private static final String KEY_ALI_REDBAG_SWITCH = "aliredbag_switch";

    /** First-run guides and intro overlays, each shown once. */
    public enum GuideType {
        /**
         * Each constant's name() is part of its preference key, so renaming a constant makes its
         * guide show again.
         */
        anchorLevelIntroLive,
        screenRecordGuidance,
        iconYanzhiCateNew
    }

    private static AppConfig instance;
    /**
     * The single preference file behind every getter and setter; it is created once with the
     * singleton.
     */
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls still create one instance; it needs
     * SoraApplication.getInstance() to hand back the application context.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(SoraApplication.getInstance());
        }
        return instance;
    }

    private String getString(String key) {
        // An absent key reads as "", so the string getters built on this never return null.
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        // Null is written as "", so a cleared value and a never-set value read the same.
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Trims before parsing: "12 " gives 12, while "", "abc" and out-of-range text such as
     * "99999999999" all give def.
     */
    private static int toInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- listeners

    public void registerPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds these listeners weakly, so the caller must keep its own
        // reference or the callbacks can stop.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Same as registerPrefsListener; pairs with unregisterPrefsListener.
     */
    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerPrefsListener(listener);
    }

    public void unregisterPrefsListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Must receive the same listener object that was registered.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---------------------------------------------------------------- start config switches

    public void setMgliveCate(SwitchBean.MgliveCateBean mgliveCate) {
        // Null is stored as "", which getMgliveCate reads back as null.
        putString(KEY_MGLIVE_CATE, mgliveCate == null ? "" : JSON.toJSONString(mgliveCate));
    }

    public SwitchBean.MgliveCateBean getMgliveCate() {
        String json = getString(KEY_MGLIVE_CATE);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A parse failure is logged and gives null, so callers must handle null as well as a
            // missing value.
            return JSON.parseObject(json, SwitchBean.MgliveCateBean.class);
        } catch (Exception e) {
            MasterLog.f(TAG, "mgliveCate parse error: " + e.getMessage());
            return null;
        }
    }

    public void setLight520Switch(String value) {
        putString(KEY_LIGHT520_SWITCH, value);
    }

    public boolean isLight520Switch() {
        return ON.equals(getString(KEY_LIGHT520_SWITCH));
    }

    /**
     * The raw stored value, unlike isLight520Switch which only reports whether it is exactly "1".
     */
    public String getLight520Config() {
        return getString(KEY_LIGHT520_SWITCH);
    }

    public void setVivoAd(String value) {
        putString(KEY_VIVO_AD, value);
    }

    public boolean isVivoAdOpen() {
        return ON.equals(getString(KEY_VIVO_AD));
    }

    public void setLbsRefresh(String seconds) {
        putString(KEY_LBS_REFRESH, seconds);
    }

    /** Seconds between accepted pull refreshes; always a number, "30" until the server sends one. */
    public String getLbsRefresh() {
        String value = getString(KEY_LBS_REFRESH).trim();
        // Traces: "45" gives "45", " 45 " gives the trimmed "45", while "", "abc" and "-5" all
        // give "30".
        return toInt(value, -1) < 0 ? DEFAULT_LBS_REFRESH : value;
    }

    public void setLiveHomeSwitch(String value) {
        putString(KEY_HOME_LIVE_SWITCH, value);
    }

    public String getHomeLiveSwitch() {
        return getString(KEY_HOME_LIVE_SWITCH);
    }

    public boolean isLiveHomeSwitchOn() {
        return ON.equals(getHomeLiveSwitch());
    }

    public void setGameCenterDot(String value) {
        putString(KEY_GAME_CENTER_DOT, value);
    }

    public String getGameCenterDot() {
        return getString(KEY_GAME_CENTER_DOT);
    }

    public void setRankSwitch(String value) {
        putString(KEY_RANK_SWITCH, value);
    }

    public void setFansCountLimit(String limit) {
        putString(KEY_FANS_COUNT_LIMIT, limit);
    }

    /** 0 while unknown, which turns the badge limit warning off. */
    public int getFansCountLimit() {
        // Also 0 for text that is not a number, e.g. "abc".
        return toInt(getString(KEY_FANS_COUNT_LIMIT), 0);
    }

    public void setAudioSwitch(String value) {
        putString(KEY_AUDIO_SWITCH, value);
    }

    public void setAudioExitTime(String value) {
        putString(KEY_AUDIO_EXIT_TIME, value);
    }

    public void saveYumall(SwitchBean.Yumall yumall) {
        // All three yumall keys go through one editor and one apply, so they always change
        // together.
        SharedPreferences.Editor editor = prefs.edit();
        if (yumall == null) {
            // A null bean clears every yumall key, so the getters all return "".
            editor.putString(KEY_YUMALL_SWITCH, "").putString(KEY_YUMALL_URL, "").putString(KEY_YUMALL_INFO, "");
        } else {
            // Null open flag or host is written as ""; the info key keeps the whole bean as JSON
            // for getYuMallInfo.
            editor.putString(KEY_YUMALL_SWITCH, yumall.getIsOpen() == null ? "" : yumall.getIsOpen())
                    .putString(KEY_YUMALL_URL, yumall.getHost() == null ? "" : yumall.getHost())
                    .putString(KEY_YUMALL_INFO, JSON.toJSONString(yumall));
        }
        editor.apply();
    }

    public String getYuMallSwitch() {
        return getString(KEY_YUMALL_SWITCH);
    }

    public String getYuMallUrl() {
        return getString(KEY_YUMALL_URL);
    }

    public String getYuMallInfo() {
        return getString(KEY_YUMALL_INFO);
    }

    public void setOwnerLivesetSwitch(String value) {
        putString(KEY_OWNER_LIVESET_SWITCH, value);
    }

    /** The white list as sent: room ids, as a JSON string or array of comma-separated ids. */
    public void setMomentPrevWhite(String rids) {
        putString(KEY_MOMENT_PREV_WHITE, rids);
    }

    public void setMomentPrevTopicName(String name) {
        putString(KEY_MOMENT_PREV_TOPIC_NAME, name);
    }

    public String getMomentPrevTopicName() {
        return getString(KEY_MOMENT_PREV_TOPIC_NAME);
    }

    public void setMomentPrevTopicId(String id) {
        putString(KEY_MOMENT_PREV_TOPIC_ID, id);
    }

    public String getMomentPrevTopicId() {
        return getString(KEY_MOMENT_PREV_TOPIC_ID);
    }

    public void setMomentPrevSwitch(String value) {
        putString(KEY_MOMENT_PREV_SWITCH, value);
    }

    /** The moment preview (record) is allowed when its switch is on and the room is on the white list. */
    public boolean isMomentPrevAllowed(String roomId) {
        // Any value other than exactly "1" in the switch, or an empty room id, refuses before the
        // white list is read.
        if (TextUtils.isEmpty(roomId) || !ON.equals(getString(KEY_MOMENT_PREV_SWITCH))) {
            return false;
        }
        String white = getString(KEY_MOMENT_PREV_WHITE);
        if (TextUtils.isEmpty(white)) {
            return false;
        }
        List<String> rids = new ArrayList<>();
        try {
            // Handles three shapes: an array such as ["101,102",103] yields 101, 102 and 103; a
            // single parsed value is split on commas; text fastjson rejects drops to the catch,
            // which splits the raw string.
            Object parsed = JSON.parse(white);
            if (parsed instanceof JSONArray) {
                for (Object o : (JSONArray) parsed) {
                    addIds(rids, String.valueOf(o));
                }
            } else if (parsed != null) {
                addIds(rids, String.valueOf(parsed));
            }
        } catch (Exception e) {
            addIds(rids, white);
        }
        // The match is on exact text after trimming the room id, so "0101" does not match a listed
        // "101".
        return rids.contains(roomId.trim());
    }

    private static void addIds(List<String> out, String ids) {
        // Each piece is trimmed and blanks are skipped: "101, ,102" gives 101 and 102.
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                out.add(id.trim());
            }
        }
    }

    public void setAthenaFreq(String seconds) {
        putString(KEY_ATHENA_FREQ, seconds);
    }

    public String getAthenaFreq() {
        return getString(KEY_ATHENA_FREQ);
    }

    public void setErrorLogSwitch(boolean on) {
        // Stored as a boolean, unlike most switches here; reading this key with getString would
        // throw ClassCastException.
        prefs.edit().putBoolean(KEY_ERROR_LOG_SWITCH, on).apply();
    }

    public boolean isErrorLogSwitchOn() {
        return prefs.getBoolean(KEY_ERROR_LOG_SWITCH, false);
    }

    /** Noble horn (broadcast danmu) config: its price and cooldown, kept as the bean's JSON. */
    public void saveHornConfig(HornConfigBean hornConfig) {
        // Null is stored as "", which makes both horn getters return "".
        putString(KEY_HORN_CONFIG, hornConfig == null ? "" : JSON.toJSONString(hornConfig));
    }

    private String getHornConfigValue(String name) {
        // Looks a field up by name in the stored JSON, so "price" and "cd" must match the names
        // the bean serializes to; a missing field, a parse failure or an empty key all give "".
        String json = getString(KEY_HORN_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = JSON.parseObject(json);
            String value = object == null ? null : object.getString(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** Price of one horn danmu. */
    public String getDanmuPrice() {
        return getHornConfigValue("price");
    }

    /** Seconds between two horn danmu. */
    public String getHornConfigCd() {
        return getHornConfigValue("cd");
    }

    // ---------------------------------------------------------------- game center

    /** The server's game center switch: whether to show it and after how many launches. */
    public void saveGameCenterSwitch(GameCenterSwitchBean bean) {
        // The bean is turned into a JSONObject so its fields can be read by name; a null bean
        // hides the game center but leaves the stored count as it was.
        JSONObject object = bean == null ? null : (JSONObject) JSON.toJSON(bean);
        if (object == null) {
            setGameCenterShow(false);
            return;
        }
        // Only "1" shows the game center, and the count is stored as sent; a missing count later
        // reads as 0 through getGameCenterCount.
        setGameCenterShow(ON.equals(object.getString("isOpen")));
        setGameCenterCount(object.getString("count"));
    }

    public void setGameCenterShow(boolean show) {
        prefs.edit().putBoolean(KEY_GAME_CENTER_SHOW, show).apply();
    }

    public boolean isGameCenterShow() {
        return prefs.getBoolean(KEY_GAME_CENTER_SHOW, false);
    }

    public void setGameCenterCount(String count) {
        putString(KEY_GAME_CENTER_COUNT, count);
    }

    /** Launches to wait before the game center shows. */
    public int getGameCenterCount() {
        // Unparsable or missing count text reads as 0.
        return toInt(getString(KEY_GAME_CENTER_COUNT), 0);
    }

    /** Launches so far. */
    public int getGameCenterCurrentCount() {
        return prefs.getInt(KEY_GAME_CENTER_CURRENT, 0);
    }

    public void incrementGameCenterCurrent() {
        // Reads the current value and writes it plus one; it starts from 0 when absent, so the
        // first call stores 1.
        prefs.edit().putInt(KEY_GAME_CENTER_CURRENT, getGameCenterCurrentCount() + 1).apply();
    }

    // ---------------------------------------------------------------- cached config values

    public void saveColorfulDanmaPrice(String pricesJson) {
        putString(KEY_COLORFUL_DANMA_PRICE, pricesJson);
    }

    public String getColorfulDanmaPrice() {
        return getString(KEY_COLORFUL_DANMA_PRICE);
    }

    public void setGiftRank(String giftRank) {
        putString(KEY_GIFT_RANK, giftRank);
    }

    public String getGiftRank() {
        return getString(KEY_GIFT_RANK);
    }

    /** The user level needed to apply for a live room. */
    public void setStartLiveLevel(int level) {
        // Stored as an int, read back by getApplyRoomMinLevel with 0 when unset.
        prefs.edit().putInt(KEY_START_LIVE_LEVEL, level).apply();
    }

    public int getApplyRoomMinLevel() {
        return prefs.getInt(KEY_START_LIVE_LEVEL, 0);
    }

    /**
     * Values from the update check: the caller that parses the update response stores them here.
     */
    public void saveUpdateInfo(UpdateInfoBean info) {
        // A null bean changes nothing, so the previous update values stay.
        if (info == null) {
            return;
        }
        // One editor and one apply: every field of this bean is replaced together, with null
        // fields stored as "" through nonNull.
        prefs.edit()
                .putString(KEY_QIE_H5, nonNull(info.getQieH5()))
                .putString(KEY_AVATAR_URL, nonNull(info.getAvatar_url()))
                .putString(KEY_SHARE_CONTENT, info.getShare_content() == null ? "" : JSON.toJSONString(info.getShare_content()))
                .putString(KEY_H5_IDENT, nonNull(info.getH5Ident()))
                .putString(KEY_TASK_HIDDEN_CHANNELS, info.getChannelSwitch())
                .putString(KEY_ETICKET_SWITCH, nonNull(info.getEticketSwitch()))
                .putString(KEY_DELAY_TIME, nonNull(info.getDelayTime()))
                .putString(KEY_HELP_QQ, nonNull(info.getHelp_qq()))
                .putString(KEY_WAB_SWITCH_TAB, nonNull(info.getWabSwitchTab()))
                .putString(KEY_WAB_SWITCH_ORDER, nonNull(info.getWabSwitchOrder()))
                .putString(KEY_ALI_REDBAG_SWITCH, nonNull(info.getAliRedPackageSwitch()))
                .apply();
        // Colour danmu prices are replaced only when the check sends a non-empty list; otherwise
        // the earlier prices stay.
        if (info.getColorDanmu() != null && info.getColorDanmu().size() > 0) {
            saveColorfulDanmaPrice(JSON.toJSONString(info.getColorDanmu()));
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public String getQieH5() {
        return getString(KEY_QIE_H5);
    }

    public String getAvatarPrefixUrl() {
        return getString(KEY_AVATAR_URL);
    }

    /** Share text templates; null until the update check has sent some. */
    public List<String> getShareContent() {
        // Null for an empty key and also when the stored text does not parse as a string array.
        String json = getString(KEY_SHARE_CONTENT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, String.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getH5Ident() {
        return getString(KEY_H5_IDENT);
    }

    /** Comma-separated channels whose builds hide the task entry. */
    public String getTaskHiddenChannels() {
        return getString(KEY_TASK_HIDDEN_CHANNELS);
    }

    public String getEticketSwitch() {
        return getString(KEY_ETICKET_SWITCH);
    }

    /** Delay before a list failure is reported; the server sends seconds. */
    public long getDelayTimeMs() {
        // The server's seconds become milliseconds: "3" gives 3000, while "-2", "" and "abc" all
        // give 0; the long multiply keeps large values from overflowing int.
        return Math.max(0, toInt(getString(KEY_DELAY_TIME), 0)) * 1000L;
    }

    public String getHelpQq() {
        return getString(KEY_HELP_QQ);
    }

    public String getServiceQQ() {
        // This and the two methods below all return the same help_qq value.
        return getHelpQq();
    }

    public String getCustomServiceQQ() {
        return getHelpQq();
    }

    public String getContactQQ() {
        return getHelpQq();
    }

    public String getWabSwitchTab() {
        return getString(KEY_WAB_SWITCH_TAB);
    }

    public String getWabSwitchOrder() {
        return getString(KEY_WAB_SWITCH_ORDER);
    }

    public String getAliRedbagSwitch() {
        return getString(KEY_ALI_REDBAG_SWITCH);
    }

    // ---------------------------------------------------------------- video upload

    /** Remote video switch; on unless the server turned it off. */
    private boolean isVideoSwitchOn() {
        // Only an exact "0" turns it off; an absent key reads "" and so counts as on.
        return !"0".equals(getString(KEY_VIDEO_SWITCH));
    }

    public boolean isUploadEnabled() {
        // This and the next two methods all follow the one video switch.
        return isVideoSwitchOn();
    }

    public boolean isUploadVideoEnabled() {
        return isVideoSwitchOn();
    }

    public boolean isVideoContributeEnabled() {
        return isVideoSwitchOn();
    }

    /** Features that every build shows (the recorder's share button). */
    public boolean isAlwaysEnabled() {
        // Returns true without reading any stored value.
        return true;
    }

    // ---------------------------------------------------------------- first-run guides

    public boolean getFlag(GuideType type) {
        // False until setFlagTrue runs for the type; no method here sets it back to false.
        return prefs.getBoolean(KEY_GUIDE_PREFIX + type.name(), false);
    }

    public void setFlagTrue(GuideType type) {
        prefs.edit().putBoolean(KEY_GUIDE_PREFIX + type.name(), true).apply();
    }

    public boolean isGuideShown(GuideType type) {
        // Same as getFlag; setGuideShown below likewise just calls setFlagTrue.
        return getFlag(type);
    }

    public void setGuideShown(GuideType type) {
        setFlagTrue(type);
    }
}
