package com.evmeto.yuba.network;

import com.evmeto.yuba.bean.AnchorInfo;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.Comments;
import com.evmeto.yuba.bean.CommentsResponse;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.FloorCommits;
import com.evmeto.yuba.bean.FloorHeader;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.bean.HotGames;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.JokeComment;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.bean.PostAnswer;
import com.evmeto.yuba.bean.RecommendAnchor;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.bean.ShareResult;
import com.evmeto.yuba.bean.UnReadNum;
import com.evmeto.yuba.bean.UserCard;
import com.evmeto.yuba.bean.UserInfo;
import com.evmeto.yuba.bean.UserLiving;
import com.evmeto.yuba.bean.WinnerUser;
import com.evmeto.yuba.bean.ZoneGallery;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * === Description:  API接口
 * ===============================================================================
 */
public interface APIHelper {

    /**
     * 统计分享次数
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("post/share")
    Call<HttpResult<ShareResult>> statisticalShareNum(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 点赞请求
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("like/post")
    Call<HttpResult<Void>> requestLike(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 关注作者请求
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("follow/user")
    Call<HttpResult<Void>> followAuthor(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 获取直播间详情
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @GET("user/getliveByRoomId")
    Call<HttpResult<RoomInfo>> requestRoomInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 获取现在关注的圈子列表
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("followed/topics")
    Call<HttpResult<FollowedGroups>> followedGroup(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 获取中奖名单
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("getPrizeRe")
    Call<HttpResult<ArrayList<WinnerUser>>> winnerList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 获取主播信息
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @GET("user/gettid/{uid}")
    Call<HttpResult<AnchorInfo>> anchorInfo(@Path("uid") String uid, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 删除动态
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @DELETE("wb/v3/feed")
    Call<HttpResult<String>> zoneDel(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 空间用户名片信息
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("user/card")
    Call<HttpResult<UserCard>> zoneUserCard(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 空间用户名片是否正在直播
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("user/getlive")
    Call<HttpResult<UserLiving>> zoneUserCardLiving(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 空间用户名片相册
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("useralbum/{uid}")
    Call<HttpResult<ArrayList<ZoneGallery>>> zoneAlbum(@Path("uid") String userid, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 鱼吧用户信息
     *
     * @param headers //用户token请求头
     */
    @GET("user")
    Call<HttpResult<LoginUser>> loginYuba(@HeaderMap Map<String, String> headers);

    /**
     * 主播最新发布信息
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/anchorfeed")
    Call<HttpResult<BasePostNews>> anchorNews(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 主播最新发布信息回复
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("answer")
    Call<HttpResult<CommentsResponse>> anchorNewsAnswer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 获取用户信息
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("user/dycard/{uid}")
    Call<HttpResult<UserInfo>> userCard(@Path("uid") String uid, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 评论
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("comment")
    Call<HttpResult<ExperienceLv>> comment(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 登录
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("login")
    Call<HttpResult<LoginUser>> login(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * Updates the user level setting with a PUT instead of a POST; the body is still form-encoded,
     * so the fields map is sent as key=value pairs, and the result has no typed data.
     */
    @FormUrlEncoded
    @PUT("userlevel")
    Call<HttpResult> setLvStatus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * Saves a level alias for one topic; topicId fills the {topic_id} path segment and the fields
     * map carries the form body of the PUT request.
     */
    @FormUrlEncoded
    @PUT("topic/{topic_id}/levelAlias")
    Call<HttpResult> saveLevelName(@HeaderMap Map<String, String> headers, @Path("topic_id") String topicId, @FieldMap Map<String, String> fields);

    /**
     * 下载文件
     *
     * @param url 文件地址
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    /**
     * 热门评论
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @GET("wb/v3/hotcomment/{feed_id}")
    Call<HttpResult<DynamicAllCommentBean>> hotPost(@Path("feed_id") String festId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 更多评论
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @GET("api/postComments")
    Call<HttpResult<Comments>> moreComment(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);


    /**
     * 转发信息
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @FormUrlEncoded
    @POST("wb/v3/repost")
    Call<HttpResult<String>> rePostDynamic(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 点赞
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @FormUrlEncoded
    @POST("wb/v3/like")
    Call<HttpResult<String>> requestLikeDynamic(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 评论
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @FormUrlEncoded
    @POST("wb/v3/comment")
    Call<HttpResult<DynamicCommentBean>> commentDynamic(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 删除评论
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @DELETE("wb/v3/comment")
    Call<HttpResult<String>> deleteComment(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 删除评论回复
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @DELETE("wb/v3/commentreply")
    Call<HttpResult<String>> deleteCommentReply(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 回复评论
     *
     * @param params  请求参数
     * @param headers //用户token请求头
     */
    @FormUrlEncoded
    @POST("wb/v3/commentreply")
    Call<HttpResult<DynamicSubRepliesBean>> replyDynamicComment(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);


    /**
     * 最新信息流
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/digest")
    Call<HttpResult<BasePostNews>> findNews(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 设置置顶
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @FormUrlEncoded
    @POST("wb/v3/usertop")
    Call<HttpResult<String>> setPostTop(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 最热排行榜信息流
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/toplist")
    Call<HttpResult<BasePostNews>> findNewsBillboard(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 最新相关游戏
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/digest/game")
    Call<HttpResult<HotGames>> findNewsGame(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 未读的数目
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/unreadnum")
    Call<HttpResult<UnReadNum>> unReadNum(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 推荐主播
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("api/hotAnchor")
    Call<HttpResult<RecommendAnchor>> recommendAnchor(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 发布动态
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @FormUrlEncoded
    @POST("wb/v3/feed")
    Call<HttpResult<String>> postDynamic(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 发布文章
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("post")
    Call<HttpResult<ExperienceLv>> releasePost(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 发布投票帖子
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("post/vote")
    Call<HttpResult<ExperienceLv>> publishVotePost(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 发布抽奖帖子
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @FormUrlEncoded
    @POST("post/prize")
    Call<HttpResult<ExperienceLv>> publishLotteryPost(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * 举报
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("wb/v3/report")
    Call<HttpResult<String>> report(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 发布评论回复
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("answer")
    Call<HttpResult<PostAnswer>> postAnswer(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 设置备注
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("usercenter/setUserMemo")
    Call<HttpResult<Void>> changeMemo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 分区下信息流
     *
     * @param headers   //用户token请求头
     * @param categoric 分区ID
     * @param params    请求参数
     */
    @GET("wb/v3/catefeed/{cate_id}")
    Call<HttpResult<BasePostNews>> partitionDynamic(@Path("cate_id") String categoric, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 发布段子评论
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @FormUrlEncoded
    @POST("joke/comment")
    Call<HttpResult<JokeComment>> commentJoke(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * 评论列表@:查询信息流内的评论列表,wb/v3/commentlist/{feed_id}
     *
     * @param headers //用户token请求头
     * @param feedId  动态ID
     * @param params  请求参数
     */
    @GET("wb/v3/commentlist/{feed_id}")
    Call<HttpResult<DynamicAllCommentBean>> dynamicCommentList(@Path("feed_id") String feedId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 评论回复@:查询楼层内的回复列表
     *
     * @param headers   //用户token请求头
     * @param commentId 评论ID
     */
    @GET("wb/v3/commentreplylist/{comment_id}")
    Call<HttpResult<FloorCommits>> floorCommits(@Path("comment_id") String commentId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 楼层详情@:查询单条评论
     *
     * @param headers   //用户token请求头
     * @param commentId 评论ID
     */
    @GET("wb/v3/comment/{comment_id}")
    Call<HttpResult<FloorHeader>> floorHeader(@Path("comment_id") String commentId, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 动态详情@:查询信息流内容
     *
     * @param headers //用户token请求头
     * @param feedId  动态ID
     */
    @GET("wb/v3/feed/{feed_id}")
    Call<HttpResult<DynamicDetail>> dynamicDetail(@Path("feed_id") String feedId, @HeaderMap Map<String, String> headers);

    /**
     * 关注信息流接口@:获取关注的信息流。
     *
     * @param headers //用户token请求头
     * @param fields  请求参数
     */
    @GET("wb/v3/followfeed")
    Call<HttpResult<BasePostNews>> followNews(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> fields);

    /**
     * 空间动态
     *
     * @param headers //用户token请求头
     * @param params  请求参数
     */
    @GET("wb/v3/feedlist")
    Call<HttpResult<BasePostNews>> zoneDynamic(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

}
