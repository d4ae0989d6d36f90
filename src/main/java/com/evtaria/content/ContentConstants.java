/*
 * Shared constants for the rich content views: element type strings, link style codes compared
 * against ContentElement.linkStyle, click span type ids, screen ids resolved through
 * ContentManager, and intent extra and preference keys. The values are plain literals, so every
 * producer and registrant must use these exact strings and numbers.
 */
package com.evtaria.content;

public class ContentConstants {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_EMOTION = "em";
    public static final String TYPE_LINK_NAME = "link";
    public static final String TYPE_PIC = "pic";
    public static final String TYPE_VIDEO = "video";

    /**
     * ClickSpan.handleElementClick switches on these strings, and a link style that matches none
     * of them makes a tap do nothing.
     */
    public static final String LINK_STYLE_LINK = "0";//链接地址
    public static final String LINK_STYLE_TOPIC = "1";//话题
    public static final String LINK_STYLE_POST = "2";//帖子
    public static final String LINK_STYLE_QUESTION = "3";//精选问答

    /**
     * Span type ids that ClickSpan checks to pick a text colour and a click action.
     */
    public static final int TYPE_USER = 1;

    public static final int STYLE_FOLLOW = 1;

    public static final int DEFAULT_LINE_LIMIT = 35;
    //默认版本
    public static final int STYLE_DEFAULT = 1;

    public static final int TYPE_LINK = 3;

    public static final int TYPE_MORE = 4;

    /**
     * Screen ids; a class name must be registered for each with ContentManager.register before any
     * tap that launches that screen.
     */
    public static final int ACTIVITY_USER_HOME = 1001;

    public static final int ACTIVITY_IMAGE_VIEWER = 1002;

    public static final int ACTIVITY_WEB = 1003;

    public static final int ACTIVITY_LOGIN_CHECK = 1004;

    public static final int ACTIVITY_VIDEO_PLAYER = 1005;

    public static final int ACTIVITY_POST_DETAIL = 1006;

    public static final int ACTIVITY_QUESTION_DETAIL = 1007;

    public static final int ACTIVITY_TOPIC_DETAIL = 1008;

    public static final String EXTRA_TOPIC_VER_NAME = "topic_ver_name";

    public static final String EXTRA_IMAGE_INDEX = "image_index";

    public static final String EXTRA_IMAGE_URLS = "image_urls";

    public static final String SETTING_NO_PIC_MODE = "setting_no_pic_mode";

    public static final String EXTRA_CONTEXT = "context";

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_UID = "uid";

    public static final String EXTRA_AVATAR_URL = "avatarUrl";

    public static final String EXTRA_NICKNAME = "nicknameStr";

    public static final String EXTRA_COMMENT = "comment";

    /**
     * Besides serving as an extra key, ClickSpan.checkLogin uses this string as a method name
     * looked up by reflection.
     */
    public static final String EXTRA_CHECK_LOGIN = "checkLogin";

    public static final String EXTRA_POST_ID = "post_id";

    public static final String EXTRA_TOPIC_ID = "topic_id";

    public static final String EXTRA_QID = "qid";

    public static final String EXTRA_AID = "aid";
}
