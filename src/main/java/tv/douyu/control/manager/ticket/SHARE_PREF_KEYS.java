/*
 * Groups string key constants covering account and binding status, profile fields, counters, tips
 * and guides, check-in and dialog times, fan-day settings and user info. As fields of an
 * interface, each is implicitly public, static and final. Callers read them as
 * SHARE_PREF_KEYS.NAME or by implementing the interface.
 */
package tv.douyu.control.manager.ticket;

public interface SHARE_PREF_KEYS {
    public final static String MOBILE_PHONE = "mobile_phone";

    /* 手机绑定状态 */
    public final static String PHONE_STATUS = "phone_status";

    /* 邮箱绑定状态 */
    public final static String EMAIL_STATUS = "email_status";


    /* 是否已关注 */
    public final static String FOLLOW = "follow";

    /* 是否有房间 */
    public final static String HAS_ROOM = "has_room";

    public final static String IDENT = "ident";

    public final static String IDENT_STATUS = "ident_status";


    public final static String BIRTHDAY = "birthday";

    public final static String SEX = "sex";

    public final static String LOCATION = "location";


    /*私信数量*/
    public final static String PERSONAL_LETTER_COUNT = "PersonalLetterCount";
    /**
     * Unlike most values here, this one and PersonalLetterCount above are in camel case; string
     * matching is case-sensitive, so the exact spelling is what callers match on.
     */
    public final static String YU_WAN_TASK_COUNT = "YuWanTaskCount";
    public final static String TIP_MAKE_REPLAY = "tip_make_replay";
    public final static String TIP_LIVE_X_ROCKET_WX = "tip_live_x_rocket_wx";


    public static final String USER_LIVE_ROOM_ID = "user_live_room_id";
    /**
     * Both the name and the value read uer rather than user; callers must go through this constant
     * to match the same entry.
     */
    public static final String UER_LIVE_IS_VERTICAL = "uer_live_is_vertical";
    public static final String USER_LIVE_VERTICAL_SRC = "user_live_vertical_src";
    public static final String USER_IS_NOBLE = "user_is_noble";
    public static final String NOBLE_LEVEL = "noble_level";


    /*是否第三方登录*/
    public final static String IS_REG_BY_THIRD = "is_reg_by_third";

    /**
     * 保存用户买贵族成功后的显示信息
     */
    public final static String PAY_NOBLE_SUCCESS_INFO = "pay_noble_success_info";
    public final static String PAY_NOBLE_SHOW_SERVICE_INFO = "pay_noble_show_service_info";

    /**
     * CHECK_IN_DLG_TIME and CHECKED_IN_TIME are distinct strings, so the two times are kept under
     * separate keys.
     */
    public final static String CHECK_IN_DLG_TIME = "check_in_dlg_time";

    public static final String CHECKED_IN_TIME = "checked_in_time";


    /**
     * h5域名
     */

    public static final String H5_DOMAIN_LIST = "h5_domain_list";

    //语音房间入口提示
    public static final String KEY_AUDIO_ROOM_ENTRANCE_GUIDE = "key_audio_room_entrance_guide";

    public final static String CICI = "cici";

    public final static String EMAIL = "email";


    //当前等级积分
    public final static String CURRENT_SCORE = "current_score";

    //下一级积分
    public final static String NEXT_SCORE = "next_score";


    public final static String KEY_AUDIO_ROOM_GUIDE = "key_audio_room_guide";
    public final static String KEY_AUDIO_ROOM_FLOAT = "key_audio_room_float";
    public final static String KEY_AUDIO_ROOM_REMIND_RID = "key_audio_room_remind_rid";

    /**
     * 超粉日设置
     */
    public final static String FANS_DAY_CONFIG = "fans_day_config";

    /**
     * 超粉弹幕提示
     */
    public final static String FANS_DANMU_TIP = "fans_danmu_tip";

    public final static String FANS_DANMU_TIP_NORMAL = "fans_danmu_tip_normal";

    public final static String FANS_DANMU_TIP_FULL = "fans_danmu_tip_full";

    /**
     * Holds the same string as FANS_DANMU_TIP, so both names address one entry; the _NORMAL and
     * _FULL variants are separate.
     */
    public final static String FANS_DANMU_TIP_ALIAS = "fans_danmu_tip";

    public final static String FANS_REV_DANMU_ENABELE_TIP = "fans_rev_danmu_enabele_tip";
    /**
     * 超粉日相关弹框显示控制
     */
    public final static String FANS_DAY_DISABLE = "fans_day_disable";

    //更新弹框出现的时间戳
    public final static String UPDATE_DIALOG_SHOW_TIME = "update_dialog_show_time";

    public final static String ANCHOR_PK_RULE_NO_NOTIFY = "anchor_pk_rule_no_notify";

    /**
     * Config and DY_user_info begin with capitals, unlike the keys around them; the exact text is
     * what lookups match on.
     */
    public final static String CONFIG = "Config";
    public final static String DY_USER_INFO = "DY_user_info";
    public final static String UID = "uid";
    public final static String USERNAME = "username";
    public final static String NICKNAME = "nickname";
    public final static String LAST_LOGIN = "lastlogin";
    public final static String AVATAR = "avatar";
    public final static String QQ = "qq";
    public static final String GOLD1 = "gold1";
    public static final String YU_CI = "yu_ci";
    public static final String DANMU_CARD = "danmu_card";
    public static final String DANMU_CARD_ID = "danmu_card_id";
    public static final String LOUDSPEAKER_CARD_ID = "loudspeaker_card_id";
    public static final String LOUDSPEAKER_CARD_COUNT = "loudspeaker_card_count";
    public static final String LEVER = "lever";
    /**
     * LEVER and the other values are kept exactly as written, since callers match on the string
     * value, not on the constant's name.
     */
    public static final String IS_FULL_LV = "is_full_lv";
}
