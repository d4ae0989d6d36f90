/*
 * Defines the numeric event codes and the string parameter keys as compile-time constants, in two
 * nested holder classes: Type for the codes and ParamsKey for the names of the map entries that go
 * with them.
 */
package com.evmeto.localbridge.constant;

public class Event {
    /**
     * 事件类型
     */
    public static class Type {
        /**
         * 账号登录
         */
        public static final int REQUEST_LOGIN = 1002;

        /**
         * token过期通知
         */
        public static final int ON_TOKEN_EXPIRED = 1001;

        /**
         * Codes are plain ints with no enum or uniqueness check, so a new code must be picked by
         * hand to differ from all the others. The values run 1001 to 1019 and then jump to 2001,
         * and declaration order does not follow value order (1002 is declared before 1001).
         */
        public static final int ON_DOT_EVENT = 1003;

        /**
         * 进入直播间事件
         */
        public static final int REQUEST_LIVE_ROOM = 1004;

        /**
         * 进入视频间事件
         */
        public static final int REQUEST_VIDEO_ROOM = 1005;

        /**
         * 跳转H5页面
         */
        public static final int REQUEST_WEB_VIEW = 1006;

        /**
         * 进入短视频列表
         */
        public static final int REQUEST_PERSONAL_VIDEO_CENTER = 1007;

        /**
         * 跳转编辑主页面
         */
        public static final int REQUEST_PERSONAL_INFO = 1008;

        /**
         * 跳转充值页面
         */
        public static final int REQUEST_RECHARGE = 1009;

        /**
         * 跳转扫一扫界面
         */
        public static final int REQUEST_SCAN = 1010;

        /**
         * 跳转连麦页面
         */
        public static final int REQUEST_CONNECT_MIC = 1011;

        /**
         * 连麦打点次数
         */
        public static final int ON_CONNECT_MIC_DOT_COUNT = 1012;

        /**
         * Like every code here this is a public static final int, so callers compile the number
         * into their own code and must be rebuilt if it changes.
         */
        public static final int ON_YB_UNREAD = 1013;

        /**
         * 主播动态未读数
         */
        public static final int ON_ANCHOR_DYNAMIC_UNREAD = 1014;

        /**
         * 表情未读数
         */
        public static final int ON_MSG_FACE_UNREAD = 1015;
        /**
         * 私聊和陌生人列表未读数
         */
        public static final int ON_MSG_UNREAD = 1016;

        /**
         * 清除私聊和陌生人列表未读数
         */
        public static final int ON_CLEAR_MSG_UNREAD = 1017;

        /**
         * 语音
         */
        public static final int ON_AUDIO_MESSAGE = 1018;
        /**
         * 短视频
         */
        public static final int REQUEST_SHORT_VIDEO = 1019;

        /**
         * 个人主页
         */
        public static final int REQUEST_PERSONAL_ZONE = 2001;

        /**
         * 跳转到帖子详情页
         */
        public static final int REQUEST_POST_DETAIL = 2002;

    }

    /**
     * Key names for parameter maps, each spelled in snake_case. FID maps to "friend_id", not to a
     * string matching the constant's name.
     */
    public static class ParamsKey {
        public static final String POST_ID = "post_id";
        public static final String ROOM_ID = "room_id";
        public static final String VIDEO_ID = "video_id";
        public static final String URL = "url";
        public static final String USER_ID = "user_id";
        public static final String FID = "friend_id";
        public static final String NICKNAME = "nickname";
        public static final String AVATAR = "avatar";
        public static final String FROM = "from";
        public static final String STATE_CODE = "state_code";
        public static final String UNREAD = "unread";
        public static final String SUCCESS_COUNT = "success_count";
        public static final String FAIL_COUNT = "fail_count";
        public static final String IS_VERTICAL = "is_vertical";
        public static final String TITLE = "title";
        /**
         * EVENT, PARAMS and TYPE are only strings; nothing here ties TYPE to the int codes in
         * Type.
         */
        public static final String EVENT = "event";
        public static final String PARAMS = "params";
        public static final String TYPE = "type";

    }
}
