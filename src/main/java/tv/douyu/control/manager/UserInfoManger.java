/*
 * Keeps the signed-in user's profile, balances, card counts and SSO token fields in two private
 * SharedPreferences files, "Config" and "DY_user_info", behind one lazily created shared instance.
 * Login data comes in through saveUserInfo and saveSsoTokens. The type 1 token is written to
 * Config, where getToken joins its pieces into the request token string; the type 2 token is
 * written to DY_user_info and joined by getTokenString. Most getters read Config with empty, zero
 * or false defaults and some format the value for display, while the generic setters write back
 * with apply. logout2 clears both files and tells the crash reporter, an SDK bridge, the event bus
 * and other managers; the many short methods at the end only forward to the members above.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LoudSpeakerDanmuResBean;
import com.dy.video.service.VideoTransCodeService;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserStatusBean;
import tv.douyu.model.ssobean.ShortToken;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * Implements SHARE_PREF_KEYS only to inherit its constants; all state lives in the two preference
 * files, so any instance sees the same data.
 */
public class UserInfoManger implements SHARE_PREF_KEYS {
    /**
     * Created on the first getInstance call; the check and assignment are not synchronized.
     */
    private static UserInfoManger instance = null;
    private SharedPreferences configPrefs;
    private SharedPreferences userInfoPrefs;
    /**
     * Held only in memory, so it resets to false whenever the process restarts and is not cleared
     * by logout2.
     */
    private boolean sessionFlag;

    private UserInfoManger() {
        // Both files are opened through the application context, so the singleton does not keep an
        // activity alive.
        this.configPrefs = SoraApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE);
        this.userInfoPrefs = SoraApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoManger getInstance() {
        if (instance == null) {
            instance = new UserInfoManger();
        }
        return instance;
    }

    public SharedPreferences getConfigPrefs() {
        // The null branch only matters if the constructor's lookups had yielded null; normally the
        // cached instance is returned.
        return configPrefs == null
                ? SoraApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE)
                : configPrefs;
    }

    public SharedPreferences getUserInfoPrefs() {
        return userInfoPrefs == null
                ? SoraApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE)
                : userInfoPrefs;
    }


    public boolean getSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public String getUid() {
        return getConfigString("uid");
    }

    /**
     * An empty or null uid is never the current user; getUid returns "" rather than null when
     * nothing is stored, so the equals call cannot throw.
     */
    public boolean isCurrentUser(String uid) {
        boolean bFlag = false;
        if (!TextUtils.isEmpty(uid)) {
            if (getUid().equals(uid)) {
                bFlag = true;
            }
        }
        return bFlag;
    }

    /**
     * Writes every profile field in one editor so they land together; fields absent from the bean
     * are stored as whatever its getters return.
     */
    public void saveUserInfo(UserBean userBean) {
        SharedPreferences.Editor editor = getConfigPrefs().edit();
        editor
                .putString("uid", userBean.getUid())
                .putString("username", userBean.getUsername())
                .putString("nickname", userBean.getNickname())
                .putString("cici", MD5.bytesToHexUpper(MD5.desEncrypt(userBean.getNickname()).getBytes()))
                .putString("email", userBean.getEmail())
                .putString("lastlogin", userBean.getLastlogin())
                .putString("avatar", userBean.getAvatar_big())
                .putString("qq", userBean.getUserQQ())
                .putString("gold1", userBean.getUserGold())
                .putString("yu_ci", userBean.getYu_ci())
                .putInt("lever", userBean.getLever())
                .putBoolean("is_full_lv", userBean.isFullLever())
                .putString("current_score", userBean.getCurrent_score())
                .putString("next_score", userBean.getNext_score())
                .putString("mobile_phone", userBean.getUserPhone())
                .putString("phone_status", userBean.getPhone_status())
                .putString("email_status", userBean.getEmail_status())
                .putString("follow", userBean.getUserFollow())
                .putString("has_room", userBean.getHas_room())
                .putString("ident", userBean.getIdent())
                .putString("ident_status", userBean.getIdent_status())
                .putString("birthday", userBean.getBirthday())
                .putString("sex", userBean.getSex())
                .putString("location", JSONObject.toJSONString(userBean.getLocation()))
                .putString("user_is_noble", userBean.getIsNoble())
                .putString("is_reg_by_third",userBean.getIsRegByThird())
                .putString("noble_level", userBean.getNobleLevel());


        // Room fields are written only when the bean has a room, so without one the previously
        // stored room id, orientation and source stay as they were.
        if (userBean.getRoomBean() != null) {
            editor.putString("user_live_room_id", userBean.getRoomBean().getRoomId());
            editor.putInt("uer_live_is_vertical", userBean.getRoomBean().getIsVertical());
            editor.putString("user_live_vertical_src", userBean.getRoomBean().getVerticalSrc());
        }

        editor.apply();
        // Runs after apply because apply updates the in-memory map at once, so getCici already
        // returns the "cici" value just built from the nickname.
        CrashReport.setUserId(getInstance().getCici());
    }

    public boolean isNoble() {
        // Stored as the string "1" or "0"; a missing value counts as not noble.
        return TextUtils.equals(getConfigPrefs().getString("user_is_noble", "0"), "1");
    }

    public void setNoble(boolean isNoble) {
        getConfigPrefs().edit().putString("user_is_noble", isNoble ? "1" : "0").apply();
    }

    public boolean isIdentVerified() {
        // Only the status "2" counts as verified; other values, or none, return false.
        return TextUtils.equals(getInstance().getConfigString("ident_status"), "2");
    }

    public boolean isRegByThird() {
        return TextUtils.equals(getConfigPrefs().getString("is_reg_by_third", "0"), "1");
    }

    /**
     * Overwrites only the phone, identity and room status fields and leaves the rest of the
     * profile untouched; a null bean is ignored.
     */
    public void saveUserStatus(UserStatusBean statusBean) {
        if (statusBean == null) return;
        SharedPreferences.Editor editor = getConfigPrefs().edit();

        editor
                .putString("phone_status", statusBean.getPhoneStatus())
                .putString("ident_status", statusBean.getIdentStatus())
                .putString("has_room", statusBean.getHasRoom());

        editor.apply();
    }

    public int getNobleLevel() {
        return NumberUtils.parseInt(getConfigString("noble_level"));
    }

    /**
     * Saves the Android token as type 1 and the tool token as type 2; a null entry is skipped by
     * saveSsoToken, but ssoTokenBeans itself must not be null.
     */
    public void saveSsoTokens(SsoTokenBeans ssoTokenBeans) {
        SsoTokenBean android = ssoTokenBeans.getAndroid();
        SsoTokenBean android_tool = ssoTokenBeans.getAndroidTool();
        saveSsoToken(1, android);
        saveSsoToken(2, android_tool);
    }

    /*
    保存Token的规则:
    一个Token由5个部分组成
    1.uid 用户的id
    2.client_type 客户端类型
    3.biz_type
    4.short_token 短token
    5.long_token_id 长token的标识
    类型1存入Config，类型2存入DY_user_info
     */
    public void saveSsoToken(int private_type, SsoTokenBean ssoTokenBean) {
        // The short token is read before the switch, so a bean without one fails on the first put
        // below.
        if (ssoTokenBean == null) return;

        SharedPreferences.Editor editor = null;

        ShortToken shortToken = ssoTokenBean.getShortToken();

        switch (private_type) {
            case 1:
                editor = getConfigPrefs().edit();
                break;

            case 2:
                editor = getUserInfoPrefs().edit();
                break;

            // Any type other than 1 or 2 leaves the editor null and nothing is written.
            default:
                break;
        }

        if (editor != null) {
            editor

                    .putString("long_token", ssoTokenBean.getLongToken())

                    .putString("uid", shortToken.getUid())
                    .putString("short_token", shortToken.getShortToken())
                    .putString("biz_type", shortToken.getBizType())
                    .putString("long_token_id", shortToken.getLongTokenId())
                    .putString("client_type", shortToken.getClientType())
                    .putString("expire_in", shortToken.getExpireIn());

            // commit is synchronous and reports success, so the SDK login runs only after a
            // successful type 1 save and reads the token getToken now builds from the new Config
            // values.
            boolean commit = editor.commit();
            if (private_type == 1 && commit) {
                // SDK 登陆
                DYSDKBridgeUtil.login(SoraApplication.getInstance(), getInstance().getToken());
            }
        }
    }

    /**
     * @return 返回token
     */
    public List<ParameterBean> getParameters() {
        // Returns a new list holding one "token" parameter, empty when logged out.
        List<ParameterBean> beanList = new ArrayList<>();
        beanList.add(new ParameterBean("token", getToken()));
        return beanList;
    }


    public String getToken() {

        // Joins five Config fields with underscores, or returns "" when no uid is stored; for
        // example uid "7", biz_type "1", short_token "abc", client_type "0" and long_token_id "9"
        // give "7_1_abc_0_9".
        return TextUtils.isEmpty(getConfigString("uid")) ? "" : new StringBuilder().append(getConfigString("uid"))
                .append("_").append(getConfigString("biz_type"))
                .append("_").append(getConfigString("short_token"))
                .append("_").append(getConfigString("client_type"))
                .append("_").append(getConfigString("long_token_id"))
                .toString();
    }


    public String getLongToken() {
        return getConfigString("long_token");
    }

    /**
     * The helpers below all read Config and fall back to "", 0 or false, so callers never see null
     * from them.
     */
    public String getConfigString(String key) {
        return getConfigPrefs().getString(key, "");
    }

    public long getConfigLong(String key) {
        return getConfigPrefs().getLong(key, 0);
    }

    public int getConfigInt(String key) {
        return getConfigPrefs().getInt(key, 0);
    }

    public boolean getConfigBoolean(String key) {
        return getConfigPrefs().getBoolean(key, false);
    }

    /**
     * The crash reporter's user id is reset before anything is cleared.
     */
    public void logout2() {

        CrashReport.setUserId("游客");

        FirstRechargeManager.getInstance().logout();

        // Clearing both files removes the uid and every token field, so isLogin and getToken
        // report logged out from here on.
        getConfigPrefs().edit().clear().apply();
        getUserInfoPrefs().edit().clear().apply();

        // Posted after the clear; because apply updates memory at once, subscribers that read
        // preferences already see empty values.
        EventBus.getDefault().post(new BaseEvent(12));
        VideoUploadService.resumeUnfinishedTasks();
        VideoTransCodeService.startRemoveAll();

        // SDK 登出
        DYSDKBridgeUtil.logout(SoraApplication.getInstance());

        // 清除个人徽章
        UserBadgeManager.getInstance().clear();

    }

    /**
     * 是否有昵称
     *
     * @return
     */
    public boolean hasNickname() {
        return !TextUtils.isEmpty(getConfigString("nickname"));
    }

    /**
     * A missing level reads as 0, giving "0".
     */
    public String getLeverText() {
        return String.valueOf(getConfigInt("lever"));
    }

    public String getLevelName() {
        return RankInfoManager.getInstance(SoraApplication.getInstance()).getIconFullUrl(getLeverText());
    }

    public String getExpireIn() {
        return getConfigString("expire_in");
    }

    /**
     * At full level shows "100%", otherwise current and next score such as "350/1000".
     */
    public String getScoreText() {
        String current_score = getConfigString("current_score");
        String next_score = getConfigString("next_score");

        return getConfigBoolean("is_full_lv") ? "100%" : current_score + "/" + next_score;
    }

    /**
     * Truncates to a whole percentage: current "350" and next "1000" give 350 * 100.0 / 1000 = 35;
     * full level gives 100, and a next score that parses to 0 gives 0 instead of dividing.
     */
    public int getScoreProgress() {
        String current_score = getConfigString("current_score");
        String next_score = getConfigString("next_score");

        int result = 0;

        if (getConfigBoolean("is_full_lv")) {
            result = 100;
        } else {
            if (NumberUtils.parseInt(next_score) != 0) {
                result = (int) (NumberUtils.parseDouble(current_score) * 100.0 / NumberUtils.parseDouble(next_score));
            }
        }
        return result;
    }

    /**
     * @return 满级时只返回当前积分，否则返回 当前积分/下一级积分
     */
    public String getNextScoreText() {
        String current_score = getConfigString("current_score");
        String next_score = getConfigString("next_score");
        return getConfigBoolean("is_full_lv") ? current_score : current_score + "/" + next_score;
    }


    public boolean isPhoneVerified() {
        return TextUtils.equals("1", getConfigString("phone_status"));
    }


    public boolean isEmailVerified() {
        return TextUtils.equals("1", getConfigString("email_status"));
    }

    public boolean hasRoom() {
        // Same check as hasRoomStatus: true only for the stored string "1".
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    public boolean hasRoomStatus() {
        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""));
    }

    public String getLiveRoomId() {
        // Unlike most getters this defaults to null, so callers must handle a user who never had a
        // room saved.
        return getConfigPrefs().getString("user_live_room_id", null);
    }

    public boolean isLiveVertical() {
        // The key must match the one saveUserInfo writes; a missing value reads as -1 and counts
        // as not vertical.
        return getConfigPrefs().getInt("uer_live_is_vertical", -1) == 1;
    }

    public String getLiveVerticalSrc() {
        return getConfigPrefs().getString("user_live_vertical_src", null);
    }

    public int getPersonalLetterCount() {
        return NumberUtils.parseInt(getConfigString("PersonalLetterCount"));
    }

    public int getYuWanTaskCount() {
        return NumberUtils.parseInt(getConfigString("YuWanTaskCount"));
    }

    private long getGold() {
        return NumberUtils.parseLong(getConfigString("gold1"));
    }

    /**
     * Reads, adds and writes back the stored "gold1" string; a negative amount subtracts.
     */
    public void addGold(long gold) {
        long gold1 = getGold();
        gold1 += gold;

        setGold(String.valueOf(gold1));
    }

    private void setGold(String gold) {
        setConfigString("gold1", gold);
    }

    public String getYuCiText() {
        return NumberUtils.formatAmount(getConfigString("yu_ci"));
    }

    public String getGoldDisplay() {
        long gold = getGold();
        String gold_display;

        // Above 10,000,000 the balance is shown in units of ten thousand, e.g. 12,345,678 becomes
        // 1234.5678 before formatDecimal and the unit string.
        if (gold > 10000 * 1000) {
            BigDecimal bigGold = new BigDecimal(String.valueOf(gold));
            // Dividing by 10000 always gives a terminating decimal, so BigDecimal.divide without a
            // scale cannot throw here.
            BigDecimal div = bigGold.divide(new BigDecimal(String.valueOf((10000))));
            gold_display = NumberUtils.formatDecimal(div.toString()) + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            gold_display = gold + "";
        }

        return gold_display;
    }

    public String getGoldDisplayCompact() {
        long gold = getGold();
        String gold_display;

        // Same conversion as getGoldDisplay with a lower threshold: 150,000 becomes 15 plus the
        // unit, while 100,000 is shown as is.
        if (gold > (10000 * 10)) {// 大于10万
            BigDecimal bigGold = new BigDecimal(String.valueOf(gold));
            BigDecimal div = bigGold.divide(new BigDecimal(String.valueOf((10000))));
            gold_display = NumberUtils.formatDecimal(div.toString()) + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            gold_display = gold + "";
        }

        return gold_display;
    }

    /**
     * Uses commit, so the card count and id are written to disk before this returns.
     */
    public void saveDanmuCard(ColorDanmuBean loudSpeakerBean) {
        getConfigPrefs().edit()
                .putString("danmu_card", loudSpeakerBean.getCnt())
                .putString("danmu_card_id", loudSpeakerBean.getPid())
                .commit();
    }

    public String getDanmuCardCount() {
        return getConfigPrefs().getString("danmu_card", "0");
    }

    public String getDanmuCardId() {
        return getConfigPrefs().getString("danmu_card_id", "0");
    }

    public void saveLoudspeakerCard(LoudSpeakerDanmuResBean loudSpeakerBean) {
        getConfigPrefs().edit()
                .putString("loudspeaker_card_count", loudSpeakerBean.getPcnt())
                .putString("loudspeaker_card_id", loudSpeakerBean.getPid())
                .commit();
    }

    /**
     * Writes the same two keys as saveLoudspeakerCard, so whichever runs last decides the stored
     * loudspeaker count and id.
     */
    public void saveHalfLoudspeakerCard(ColorDanmuBean loudSpeakerBean) {
        getConfigPrefs().edit()
                .putString("loudspeaker_card_count", loudSpeakerBean.getHcnt())
                .putString("loudspeaker_card_id", loudSpeakerBean.getHpid())
                .commit();
    }

    public String getLoudspeakerCardCount() {
        return getConfigPrefs().getString("loudspeaker_card_count", "0");
    }

    public String getLoudspeakerCardId() {
        return getConfigPrefs().getString("loudspeaker_card_id", "0");
    }

    public String getMobilePhone() {
        return getConfigPrefs().getString("mobile_phone", "0");
    }


    public String getYuCiDisplay() {
        double yuci = NumberUtils.parseDouble(getConfigString("yu_ci"));
        String yuci_display;
        // Built from the double itself, so the value carries its exact binary expansion before
        // division; dividing by 10000 still terminates.
        BigDecimal yuci_decimal = new BigDecimal(yuci);
        // The threshold compares the parsed double: 250,000 becomes 25 plus the unit, smaller
        // values go through formatAmount.
        if (yuci > 100000) {// 大于10万
            BigDecimal div = yuci_decimal.divide(new BigDecimal(String.valueOf((10000))));
            yuci_display = NumberUtils.formatDecimal(div.toString()) + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            yuci_display = NumberUtils.formatAmount(String.valueOf(yuci));
        }

        return yuci_display;
    }


    public void setConfigInt(String key, int value) {
        getConfigPrefs().edit().putInt(key, value).apply();
    }

    public void setConfigString(String key, String value) {
        getConfigPrefs().edit().putString(key, value).apply();
    }

    public void setConfigLong(String key, long value) {
        getConfigPrefs().edit().putLong(key, value).apply();
    }

    /**
     * Null or empty names never match; otherwise the comparison is exact and case-sensitive.
     */
    public boolean isNicknameEqual(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {

            if (nickname.equals(getConfigString("nickname"))) {
                return true;

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 检查余额是否足够.
     *
     * @param amount
     * @param type   "1" 时与 gold1 比较，否则与 yu_ci 比较(amount 除以100)
     * @return
     */
    public boolean hasEnoughCurrency(String amount, String type) {
        // type must not be null, since it is compared with equals before anything else.
        boolean result = true;

        float yuci = parseFloat(getConfigString("yu_ci"));
        float gold = parseFloat(getConfigString("gold1"));
        float cost = parseFloat(amount);

        if (type.equals("1")) {
            if (!(gold >= cost))
                result = false;
        } else {
            // For any type other than "1" the cost is divided by 100 before comparing: amount
            // "500" against yu_ci "4.5" gives 5 > 4.5, so the result is false.
            if (!(yuci >= cost / 100))
                result = false;
        }

        return result;
    }

    private float parseFloat(String amount) {
        return NumberUtils.parseFloat(amount);
    }


    //获取用户相关信息
    public String getUserInfoString(String param) {
        // Reads DY_user_info, where the type 2 token fields are stored, rather than Config.
        return getUserInfoPrefs().getString(param, "");
    }


    /**
     * Key of the danmu direction tip already shown: the user's id, empty while logged out, so the
     * tip shows again for another user.
     */
    public String getFansDanmuTipKey() {
        String uid = getUserId();
        return uid == null ? "" : uid;
    }

    /**
     * Goes through the singleton, so it reads the same file as getUid.
     */
    public String getUserId() {
        return getInstance().getConfigString("uid");
    }

    public String getNickname() {
        return getInstance().getConfigString("nickname");
    }

    public String getCici() {
        return getInstance().getConfigString("cici");
    }

    public String getAvatar() {
        return getInstance().getConfigString("avatar");
    }

    public String getUserInfoLongToken() {
        return getUserInfoString("long_token");
    }

    /**
     * Decides on the Config uid but joins the DY_user_info fields, so the result is "" whenever
     * the Config uid is empty, even if a type 2 token is stored.
     */
    public String getTokenString() {
        return TextUtils.isEmpty(UserInfoManger.getInstance().getUserId()) ? "" : new StringBuilder().append(getUserInfoString("uid"))
                .append("_").append(getUserInfoString("biz_type"))
                .append("_").append(getUserInfoString("short_token"))
                .append("_").append(getUserInfoString("client_type"))
                .append("_").append(getUserInfoString("long_token_id"))
                .toString();
    }


    /**
     * Stores the end of the current local day rather than now, so comparing the stored value with
     * the current time tells whether that day has ended.
     */
    public void saveCheckInDlgTime() {
        long milles = getEndOfDayMillis();
        getConfigPrefs().edit().putLong("check_in_dlg_time", milles).apply();
    }

    public long getCheckInDlgTime(){
        return getConfigPrefs().getLong("check_in_dlg_time", 0);
    }

    public void saveCheckedInTime(){
        long milles = getEndOfDayMillis();
        getConfigPrefs().edit().putLong("checked_in_time", milles).apply();
    }

    public long getCheckedInTime(){
        return getConfigPrefs().getLong("checked_in_time", 0);
    }

    /**
     * Keeps today's date in the default time zone and sets the time to 23:59:59.999.
     */
    private long getEndOfDayMillis() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end.getTimeInMillis();
    }

    // Other names the callers use for the members above.

    /** Old short name of getInstance. */
    public static UserInfoManger a() {
        return getInstance();
    }

    /** Old short name of saveUserInfo. */
    public void a(UserBean userBean) {
        saveUserInfo(userBean);
    }

    /** Set after a password change: the stored session is no longer valid. */
    public boolean needRelogin() {
        return getSessionFlag();
    }

    public void setLoginState(boolean sessionFlag) {
        setSessionFlag(sessionFlag);
    }

    /** Old short name of saveSsoTokens. */
    public void a(SsoTokenBeans ssoTokenBeans) {
        saveSsoTokens(ssoTokenBeans);
    }

    /** Old short name of getNickname. */
    public String N() {
        return getNickname();
    }

    /** Old short name of isRegByThird: third-party accounts change the nickname without a voice code. */
    public boolean h() {
        return isRegByThird();
    }

    /** Old short name of getYuCiDisplay. */
    public String D() {
        return getYuCiDisplay();
    }

    /** Old short name of getValue. */
    public String b(String key) {
        return getValue(key);
    }

    /** Logged in: a uid is stored (saveSsoToken writes it, logout clears it). */
    public boolean isLogin() {
        // saveSsoToken and saveUserInfo both write the uid, and logout2 clears it.
        return !TextUtils.isEmpty(getConfigString("uid"));
    }

    /**
     * getValue, getString and getInfo all read Config through getConfigString.
     */
    public String getValue(String key) {
        return getConfigString(key);
    }

    public String getString(String key) {
        return getConfigString(key);
    }

    public String getInfo(String key) {
        return getConfigString(key);
    }

    /**
     * setValue, setInfo, saveInfo and putString all write Config with apply.
     */
    public void setValue(String key, String value) {
        setConfigString(key, value);
    }

    public void setInfo(String key, String value) {
        setConfigString(key, value);
    }

    public void saveInfo(String key, String value) {
        setConfigString(key, value);
    }

    public void putString(String key, String value) {
        setConfigString(key, value);
    }

    public SharedPreferences getPreferences() {
        return getConfigPrefs();
    }

    public void saveUserBean(UserBean userBean) {
        saveUserInfo(userBean);
    }

    public int getLevel() {
        return getConfigInt("lever");
    }

    /** The user's own live room id. */
    public String getRoomId() {
        return getLiveRoomId();
    }

    public boolean hasLiveRoom() {
        return hasRoom();
    }

    public boolean isSelf(String uid) {
        return isCurrentUser(uid);
    }

    public boolean isCurrentUid(String uid) {
        return isCurrentUser(uid);
    }

    public boolean isCurrentNickname(String nickname) {
        return isNicknameEqual(nickname);
    }

    public boolean checkPropCount(String amount, String type) {
        return hasEnoughCurrency(amount, type);
    }

    public boolean isMobileBound() {
        return isPhoneVerified();
    }

    public boolean isEmailBound() {
        return isEmailVerified();
    }

    /** The fish-ball balance, as shown. */
    public String getYuwan() {
        // Returns the gold balance formatted by getGoldDisplay.
        return getGoldDisplay();
    }

    public String getYuci() {
        return getYuCiText();
    }

    public String getScore() {
        return getScoreText();
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getApiToken() {
        return getToken();
    }

    public void logout() {
        logout2();
    }

    public void clearUserInfo() {
        logout2();
    }
}
