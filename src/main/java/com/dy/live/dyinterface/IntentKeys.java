/*
 * String key constants shared so that the side storing a value and the side reading it use the
 * same name; every value here is distinct.
 */
package com.dy.live.dyinterface;

public interface IntentKeys {
    String KEY_TITLE = "title";



    /**
     * URL
     */
    String KEY_URL = "url";
    /**
     * Key names mix camel case and snake case, so a new key must copy the exact spelling from here
     * rather than follow a pattern.
     */
    String KEY_IS_VERTICAL = "isVertical";
    /**
     * 一个int Value
     */
    String KEY_TYPE = "type";
    String KEY_CURRENT_VALUE="current_value";
    String KEY_BILL_BOARD = "billBoard";

    /**
     * 手机号码
     */
    String KEY_MOBILE = "mobile";

    /**
     * 新房间名
     */
    String KEY_NEW_ROOM_TITLE = "newRoomTitle";

    String KEY_NEW_BILL_CONTENT = "newBillContent";

    String KEY_NORMAL_START = "normalStart";

    String KEY_LOCATION_INFO_BEAN = "location_info_bean";

    String KEY_START_LIVE_TIME = "startLiveTime";


    String KEY_MAX_AUDIENCE_COUNT = "maxAudienceCount";

    /**
     * 直播停止的原因
     */
     String KEY_LIVE_STOP_REASON = "liveStopReason";


    //是否获取过开播小结的数据
    String KEY_SUMMARY_DATA_ERROR = "getSummaryDataError";

    //上次意见反馈的信息
    String KEY_FEEDBACK_BEAN = "feedbackBean";

    //私信自动回复
    String KEY_ANCHOR_CAN_AUTO_REPLAY = "anchor_can_auto_replay";

    String KEY_IS_FROM_MOBILE_GAME_LIVE = "is_from_mobile_game_live";
}
