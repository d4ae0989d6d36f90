/*
 * Holds the string constants used with network requests. They include relative API paths, several
 * with brace placeholders such as {feed_id} that stand for an id, upper-case HTTP method names and
 * a few plain names. ReactToast pairs USER_LEVEL_SET_LV_STATUS with TYPE_PUT when it builds
 * request headers.
 */
package com.evmeto.yuba.util;

/**
 * 字符串常量类
 */
public class StringConstant {
    public static final String REQUEST_LIKE = "like/post";//点赞
    public static final String REQUEST_LIKE_DYNAMIC = "wb/v3/like";//点赞

    //动态删除评论
    public static final String DELETE_COMMENT_REPLY = "wb/v3/commentreply";

    public static final String REQUEST_ROOM_INFO = "user/getliveByRoomId";//获取房间信息
    public static final String REQUEST_UN_READ_NUM = "wb/v3/unreadnum";//获取未读消息数
    public static final String JOKE_COMMENT = "joke/comment";//发表笑话评论
    public static final String USER_CARD = "user/card";
    public static final String USER_CARD_LIVING = "user/getlive";
    public static final String IMAGES_UPLOAD = "images/upload";//图片上传
    public static final String LOGIN = "login";

    public static final String USER = "user";


    //动态详情
    public static final String DYNAMIC_DETAIL_GET = "wb/v3/feed/{feed_id}";
    //动态详情评论
    public static final String DYNAMIC_DETAIL_COMMENT_GET = "wb/v3/commentlist/{feed_id}";
    //动态详情热评
    public static final String HOT_POST = "wb/v3/hotcomment/{feed_id}";
    //动态详情楼中楼
    public static final String FLOOR_HEADER = "wb/v3/comment/{comment_id}";//评论的头部
    /**
     * Uses the same {comment_id} placeholder name as FLOOR_HEADER.
     */
    public static final String FLOOR_COMMITS = "wb/v3/commentreplylist/{comment_id}";//楼中楼评论
    public static final String ZONE_DELETE = "post/{pid}";//删除

    //圈子专区
    public static final String ZONE_DYNAMIC = "wb/v3/feedlist";//获取未拼接uid时的动态地址, 动态
    /**
     * The {uid} segment is replaced with a user id before the request.
     */
    public static final String ZONE_ALBUM = "useralbum/{uid}";//获取未拼接uid时的相册地址
    public static final String SDK_ANCHOR_GROUP_ID = "user/gettid/{uid}";//获取主播的专属圈子id
    public static final String SDK_USER_CARD = "user/dycard/{uid}";
    public static final String SDK_MORE_COMMENT = "api/postComments";
    public static final String SDK_SHARE_STATISTICS = "post/share";//分享次数的统计

    //分区
    public static final String FIND_GAME = "wb/v3/digest/game";//发现游戏
    public static final String NEW_FIND_NEWS = "wb/v3/digest";//发现新的游戏页面
    public static final String FIND_BILLBOARD = "wb/v3/toplist";//热门排行榜
    public static final String FOLLOW_NEWS = "wb/v3/followfeed";//关注的新闻

    public static final String RECOMMEND_ANCHOR = "api/hotAnchor";//推荐的主播
    public static final String SET_POST_TOP = "wb/v3/usertop";//将某条帖子设置为置顶

    //update alias
    public static final String TOPIC_UPDATE_ALIAS = "topic/{topic_id}/levelAlias";
    public static final String TOPIC_VER_NAME = "topic_ver_name";

    //redpacket 抽奖
    public static final String POST_LOTTERY = "post/prize";
    public static final String WINNER_LIST = "getPrizeRe";

    //投票
    public static final String POST_VOTE = "post/vote";

    // 等级设置允许用户升级提示
    public static final String USER_LEVEL_SET_LV_STATUS = "userlevel";


    //标签
    public static final String ANSWER = "answer";
    /**
     * Tag names rather than paths. POST is the lower-case word post, not the upper-case TYPE_POST
     * method name, so the two are not interchangeable.
     */
    public static final String COMMENT = "comment";
    public static final String POST = "post";

    //问题修改备注
    public static final String CHANGE_MEMO = "usercenter/setUserMemo";

    /**
     * Method names passed alongside a path, as with TYPE_PUT and USER_LEVEL_SET_LV_STATUS in
     * ReactToast's header building; the path alone does not fix the method.
     */
    public static final String TYPE_GET = "GET";
    public static final String TYPE_PUT = "PUT";
    public static final String TYPE_POST = "POST";
    public static final String TYPE_DELETE = "DELETE";

    //论坛
    public static final String FOLLOWED_GROUP = "followed/topics";
    /**
     * The same path as DYNAMIC_DETAIL_GET without its {feed_id} segment.
     */
    public static final String DYNAMIC_POST = "wb/v3/feed";
    /**
     * The same path as FLOOR_HEADER without its {comment_id} segment.
     */
    public static final String DYNAMIC_COMMENT = "wb/v3/comment";
    /**
     * Holds the same path string as DELETE_COMMENT_REPLY, but the two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String DYNAMIC_COMMENT_REPLY = "wb/v3/commentreply";
    public static final String FOLLOW_AUTHOR = "follow/user";
    public static final String REPORT_DYNAMIC = "wb/v3/report";
    /**
     * {cate_id} must be replaced with a category id, as with the other brace placeholders.
     */
    public static final String PARTITION_DYNAMIC = "wb/v3/catefeed/{cate_id}";
    public static final String ANCHOR_NEWS = "wb/v3/anchorfeed";
    public static final String DYNAMIC_REPOST = "wb/v3/repost";
}
