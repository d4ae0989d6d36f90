/*
 * Pairs the key names and default values for the danmu helper's filter, vibrate, rank, deserve and
 * status-limit settings with the getters and setters an implementer must provide.
 */
package com.dy.live.dyinterface;

public interface DanmuHelperConfigParam {

    String KEY_FILTER_TOGGLE = "dh_filter_toggle";
    String KEY_MIN_YUWAN = "dh_v_min_yuwan";
    String KEY_MIN_YUCHI = "dh_v_min_yuchi";
    String KEY_MIN_RANK = "dh_minRank";
    String KEY_MIN_DESERVE = "dh_minDeserve";

    //等级 0-3
    int RANK_LEVEL_0 = 0;
    int RANK_LEVEL_1 = 1;
    int RANK_LEVEL_2 = 2;
    int RANK_LEVEL_3 = 3;

    String KEY_STATUS_LIMIT = "dh_status_limit";
    int DEFAULT_STATUS_LIMIT = 201;

    int DEFAULT_MIN_RANK = 0;

    String KEY_VIBRATE_TOGGLE = "dh_vibrate_toggle";
    int DEFAULT_MAX_COUNT = 200;


    int DEFAULT_MIN_DESERVE = 520;

    float DEFAULT_SCALE = 50.0f;


    boolean FILTER_ENABLED_DEFAULT = false;

    boolean VIBRATE_ENABLED_DEFAULT = false;

    // 弹幕助手设置
    void setDhMinRank(int rank);
    int getDhMinRank();
    void setDhMinDeserve(int deserve);
    int getDhMinDeserve();
    void setDhStatusLimit(int dhStatusLimit);
    int getDhStatusLimit();
    void setDhFilterToggle(boolean isToggle);
    boolean isDhFilterToggle();
    void setDhVibrateToggle(boolean isToggle);
    boolean isDhVibrateToggle();
    void setDhVMinYuwan(int vMinYuwan);
    int getDhVMinYuwan();
    /**
     * Unlike the other values this one is a boxed Float, so an implementer may return null, and
     * callers that unbox it must handle that.
     */
    void setDhVMinYuchi(Float vMinYuchi);
    Float getDhVMinYuchi();
}
