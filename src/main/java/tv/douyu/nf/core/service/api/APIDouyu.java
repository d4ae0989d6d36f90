/*
 * Declares the Retrofit routes that ServiceManager builds for DouyuServiceAdapter. Each relative
 * path is resolved against the base URL that adapter chose, and each method returns an RxJava 1
 * Observable of the body as a String. Nothing is sent until the Observable is subscribed, and then
 * the call runs on the subscribing thread unless a scheduler is applied. Many routes expect the
 * caller to pass aid, client_sys, time and sometimes auth as plain query values, separate from the
 * adapter's headers. The two POST routes send posid and roomid as form fields and token as a query
 * value.
 */
package tv.douyu.nf.core.service.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * {@link DouyuServiceAdapter}
 */
public interface APIDouyu {
    /**
     * Base URLs for DouyuServiceAdapter's environments. Each ends in '/', as Retrofit requires, so
     * the relative paths below are appended after it. Interface fields are implicitly public,
     * static and final.
     */
    String CAPI_URL = "https://capi.platformcdn.example/";
    /**
     * ENV_LIVE uses this URL as it is. ENV_LIVE_ALT copies it with each "live" replaced by
     * DouyuServiceAdapter.liveSubdomain, so editing this host changes both environments.
     */
    String LIVE_URL = "https://live.platform.example/";
    /**
     * Selected by ENV_WWW, which LiveTooParameters names as ENV_DEFAULT. DouyuServiceAdapter's own
     * fallback for an unknown code is CAPI_URL, not this one.
     */
    String WWW_URL = "https://www.platform.example/";
    /**
     * Selected by ENV_RECEIVE. Its host matches the one LiveTooParameters sets for the same code,
     * apart from the trailing '/'.
     */
    String RECEIVE_URL = "http://www.onReceiveMessage.platform.example/";
    /**
     * Selected by ENV_WWW_DEV, in both this adapter and LiveTooParameters.
     */
    String WWW_DEV_URL = "https://wwwdev.platform.example/";

    /**
     * 检查更新
     *
     * @return Observable<String>
     */
    @GET("api/android/check_update/1")
    Observable<String> checkUpdate(@Query("version") int version,
                                   @Query("channel") int channel, @Query("aid") String aid,
                                   @Query("client_sys") String client_sys, @Query("time") String time);


    /**
     * As on many routes here, aid, client_sys and time are query values the caller supplies.
     * Retrofit leaves a null String out of the URL instead of sending it empty.
     */
    @GET("api/android/getRankList")
    Observable<String> getRankList(@Query("aid") String aid,
                                          @Query("client_sys") String client_sys,
                                          @Query("time") String time);

    /**
     * Same aid, client_sys and time parameters as getRankList. The path is relative, so it is
     * resolved under the base URL that was fixed when ServiceManager built the proxy.
     */
    @GET("api/android/getCpsPackList")
    Observable<String> getCpsPackList(@Query("aid") String aid,
                                                         @Query("client_sys") String client_sys,
                                                         @Query("time") String time);

    @GET("api/applivecompanion/getNearbyAnchor")
    Observable<String> getNearbyAnchors(
            @Query("longitude") String longitude, @Query("latitude") String latitude,
            @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid,
            @Query("client_sys") String client_sys,
            @Query("time") String time,@Query("auth") String auth);



    /**
     * Same route and parameters as getNearbyRooms. Coordinates are doubles, so Retrofit writes
     * them with String.valueOf (31.5 becomes "31.5"), and a primitive is always sent.
     */
    @GET("api/applivecompanion/getNearbyAnchorNew")
    Observable<String> getNearbyAnchorsNew(
            @Query("auth") String auth,@Query("cate1_id") String cate1_id, @Query("cate2_id") String cate2_id,
            @Query("cate3_id") String cate3_id,@Query("longitude") double longitude, @Query("latitude") double latitude,
            @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid,
            @Query("client_sys") String client_sys,
            @Query("time") String time);

    /**
     * Sends only the aid, client_sys and time parameters, with no token or auth value.
     */
    @GET("api/applivecompanion/getRoomApplyLevel")
    Observable<String> getRoomApplyLevel(@Query("aid") String aid,
                                         @Query("client_sys") String client_sys,
                                         @Query("time") String time);

    /**
     * Same parameter shape as getRoomApplyLevel.
     */
    @GET("api/android/getCpsSwitch")
    Observable<String> getCpsSwitch(@Query("aid") String aid,
                                                   @Query("client_sys") String client_sys,
                                                   @Query("time") String time);

    /**
     * Each subscription to the returned Observable issues its own request, so subscribing twice
     * sends two calls.
     */
    @GET("api/v1/getClientFace")
    Observable<String> getClientFace(@Query("aid") String aid,
                                                   @Query("client_sys") String client_sys,
                                                   @Query("time") String time);

    /**
     * Every argument, including the int adid and ostype, becomes a query pair. Retrofit adds the
     * pairs in parameter order, so sign comes last in the URL.
     */
    @GET("api/app_api/set_data")
    Observable<String> setAppData(@Query("adid") int adid, @Query("appid") String appid,
                                                    @Query("devid") String devid, @Query("key") String key, @Query("ostype") int ostype,
                                                    @Query("osversion") String osversion, @Query("time") String time,
                                                    @Query("userid") String userid, @Query("sign") String sign);

    /**
     * Sends devid, time, type and sign but no caller aid or client_sys. ServiceInterceptor still
     * appends client_sys=android.
     */
    @GET("api/app_api/get_app_list")
    Observable<String> getAppList(@Query("devid") String devid, @Query("time") String time,
                                                    @Query("type") String type, @Query("sign") String sign);

    /**
     * 获取关注提醒信息
     *
     * @return Observable<String>
     */
    @GET("api/v1/followremindinfo")
    Observable<String> getFollowRemindInfo(@Query("aid") String aid,
                                                          @Query("client_sys") String client_sys,
                                                          @Query("time") String time);

    /**
     * 获取荣誉等级图片
     */
    @GET("api/v1/gethonorimg/")
    Observable<String> getHonorImage(@Query("level") String level,
                                                              @Query("aid") String aid,
                                                              @Query("client_sys") String client_sys,
                                                              @Query("time") String time);

    /**
     * The int expRule fills the path segment, so expRule 3 requests api/v1/getExpRule/3.
     */
    @GET("api/v1/getExpRule/{ExpRule}")
    Observable<String> getExpRule(@Path("ExpRule") int expRule,
                                                          @Query("aid") String aid,
                                                          @Query("client_sys") String client_sys,
                                                          @Query("time") String time);

    /**
     * 获取推荐房间列表
     *
     * @return Observable<String>
     */
    @Deprecated
    @GET("api/v1/live/Roomlist/getRecommendRoomListAction")
    Observable<String> getRecommendRoomList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取竖屏播放页的房间信息
     *
     * @return Observable<String>
     */
    @GET("api/v1/getVerticalRoom")
    Observable<String> getVerticalRooms(@Query("offset") int offset, @Query("limit") int limit,
                                        @Query("aid") String aid, @Query("client_sys") String client_sys,
                                        @Query("time") String time);

    /**
     * 获取栏目标题
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @return Observable<String>
     */

    @GET("api/v1/getColumnTitle")
    Observable<String> getColumnTitle(@Query("aid") String aid,
                                                         @Query("client_sys") String client_sys,
                                                         @Query("time") String time);

    /**
     * 获取推荐列表
     */
    @Deprecated
    @GET("api/v1/live")
    Observable<String> getLiveRoomList(@Query("offset") int offset,
                                                          @Query("limit") int limit,
                                                          @Query("aid") String aid,
                                                          @Query("client_sys") String client_sys,
                                                          @Query("time") String time);


    /**
     * messageId fills {id}. Retrofit refuses a null path value with IllegalArgumentException
     * rather than sending a broken URL.
     */
    @GET("api/v1/ncpmApi/view/{id}")
    Observable<String> getMessageView(@Path("id") String messageId,
                                      @Query("token") String token);

    /**
     * type fills the path and page is a query value, both ints. token is the only identity sent,
     * with no aid or time.
     */
    @GET("api/v1/ncpmApi/inbox/{type}")
    Observable<String> getInboxMessages(@Path("type") int type,
                                        @Query("page") int page,
                                        @Query("token") String token);

    /**
     * 获取关注栏目页面需要的数据
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @return Observable<String>
     */
    @GET("api/v1/getColumnList")
    Observable<String> getColumnList(@Query("aid") String aid,
                                                        @Query("client_sys") String client_sys,
                                                        @Query("time") String time);

    /**
     * One of the payment routes that take auth as a query value. The caller computes auth; nothing
     * in this interface produces it.
     */
    @GET("api/dy_mobilepay/getpaymemo")
    Observable<String> getPayMemo(@Query("aid") String aid,
                                         @Query("client_sys") String client_sys,
                                         @Query("time") String time,@Query("auth") String auth);


    /**
     * 获取随机房间，不需要登录
     *
     * @param aid        应用id
     * @param client_sys 客户端系统
     * @param time       加密时间
     * @return Observable<String>
     */
    @GET("api/v1/nologinrecommroom")
    Observable<String> getNoLoginRecommendRooms(
            @Query("aid") String aid, @Query("client_sys") String client_sys,
            @Query("time") String time
    );

    /**
     * 获取专题栏详细数据
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @return Observable<String>
     */
    @GET("api/v1/getColumnDetail")
    Observable<String> getColumnDetail(@Query("shortName") String shortName,
                                                          @Query("aid") String aid,
                                                          @Query("client_sys") String client_sys,
                                                          @Query("time") String time);


    /**
     * 获取三级分类列表
     *
     * @param offset     起始项数
     * @param limit      每次加载数量
     * @param client_sys 客户端
     */
    @GET("api/v1/getThreeList")
    @Deprecated
    Observable<String> getThreeList(@Query("cate_id") String tag_id,
                                                      @Query("offset") String offset,
                                                      @Query("limit") String limit,
                                                      @Query("client_sys") String client_sys);


    /**
     * Sends only aid, client_sys and time, under api/android rather than api/v1.
     */
    @GET("api/android/get_list_bd")
    Observable<String> getBdList(@Query("aid") String aid,
                                                    @Query("client_sys") String client_sys,
                                                    @Query("time") String time);


    /**
     * 获取三级分类
     *
     * @param tagId     标签ID
     * @param clientSys 客户端
     * @return Observable<String>
     */
    @GET("api/v1/getThreeCate")
    Observable<String> getThreeCategories(@Query("tag_id") String tagId, @Query("client_sys") String clientSys);

    /**
     * 获取服务器时间戳
     *
     * @return Observable<String>
     */
    @GET("api/v1/timestamp")
    Observable<String> getServerTimestamp(@Query("aid") String aid,
                                                         @Query("client_sys") String client_sys,
                                                         @Query("time") String time);

    /**
     * callId fills the path segment, and a null callId is refused by Retrofit rather than sent.
     */
    @GET("api/v1/getHotRoom/{callId}")
    Observable<String> getHotRooms(@Path("callId") String callId, @Query("aid") String aid,
                                                      @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取icon跳转地址
     *
     * @param type       ios/android
     * @param aid        应用id
     * @param client_sys 系统android
     * @param time       加密时间戳
     * @return Observable<String>
     */
    @GET("api/v1/appIcon")
    Observable<String> getAppIcon(@Query("type") String type,
                                                     @Query("aid") String aid,
                                                     @Query("client_sys") String client_sys,
                                                     @Query("time") String time);


    /**
     * The pwd argument goes out under the name support_pwd and ne under its own name. A null
     * String among the queries is dropped, while id, as a path value, must not be null.
     */
    @GET("api/v1/room/{id}")
    Observable<String> getRoomInfo(@Path("id") String id,
                                    @Query("auth") String auth, @Query("aid") String aid,
                                    @Query("client_sys") String client_sys, @Query("time") String time,
                                    @Query("support_pwd") String pwd,@Query("ne") String ne);

    /**
     * 获取大数据房间信息
     */
    @GET("api/v1/getbigDataRoom")
    Observable<String> getBigDataRooms(@Query("token") String token, @Query("aid") String aid,
                                       @Query("client_sys") String client_sys, @Query("time") String time,
                                       @Query("auth") String auth);

    /**
     * The mToken argument is sent under the query name roomId; only the annotation decides the
     * name used in the request.
     */
    @GET("api/v1/getBusinessSupport")
    Observable<String> getBusinessSupport(@Query("roomId") String mToken,
                                                         @Query("aid") String aid, @Query("client_sys") String client_sys,
                                                         @Query("time") String time);


    /**
     * A flag request with the same parameter shape as getCpsSwitch.
     */
    @GET("api/v1/jdswitch")
    Observable<String> getJdSwitch(@Query("aid") String aid,
                                                      @Query("client_sys") String client_sys,
                                                      @Query("time") String time);

    /**
     * A plain GET, so the OkHttp disk cache that ServiceManager configures may answer it when the
     * server's cache headers allow.
     */
    @GET("api/v1/station_effect")
    Observable<String> getStationEffect(@Query("aid") String aid,
                                        @Query("client_sys") String client_sys,
                                        @Query("time") String time);

    /**
     * 获取付费比例
     *
     * @param aid        应用id
     * @param client_sys 客户端android
     * @param time       加密时间戳
     * @param auth       加密字符串
     * @return Observable<String>
     */
    @GET("api/dy_mobilepay/getproportion")
    Observable<String> getProportion(@Query("aid") String aid,
                                                        @Query("client_sys") String client_sys, @Query("time") String time,
                                                        @Query("auth") String auth);

    /**
     * Takes token, aid, client_sys, time and auth, like getPayGoods. Here auth is a query value,
     * not the header that the mobile adapter builds.
     */
    @GET("api/dy_mobilepay/member_pay_info")
    Observable<String> getMemberPayInfo(@Query("token") String token, @Query("aid") String aid,
                                        @Query("client_sys") String client_sys, @Query("time") String time,
                                        @Query("auth") String auth);

    /**
     * 付费商品
     *
     * @param aid        aid
     * @param client_sys 系统
     * @param time       时间
     * @param auth       auth
     * @return Observable<String>
     */
    @GET("api/dy_mobilepay/pay_goods/android")
    Observable<String> getPayGoods(@Query("token") String token,
                                                      @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time,
                                                      @Query("auth") String auth);

    /**
     * 官方活动角标
     *
     * @param token  token
     * @param posId  位置id
     * @param roomId 房间id
     * @return Observable<String>
     */
    @POST("lapi/sign/appapi/getinfo")
    @FormUrlEncoded
    Observable<String> getSignInfo(@Query("token") String token,
                                                    @Field("posid") String posId,
                                                    @Field("roomid") String roomId);

    /**
     * 官方活动角标
     *
     * @param token  token
     * @param posId  位置id
     * @param roomId 房间id
     * @return Observable<String>
     */
    @POST("lapi/sign/appapi/getinfo")
    @FormUrlEncoded
    Observable<String> getSignInfoAlt(@Query("token") String token,
                                                       @Field("posid") String posId,
                                                       @Field("roomid") String roomId);

    /**
     * Takes only client_sys, under a path outside the api and lapi prefixes. The interceptor adds
     * a second client_sys=android when the caller passes a value.
     */
    @GET("wb_share/config")
    Observable<String> getShareConfig(@Query("client_sys") String client_sys);

    /**
     * Sends only uid and token, with no aid, time or auth.
     */
    @GET("api/v1/getPrivateMessage")
    Observable<String> getPrivateMessages(@Query("uid") String uid, @Query("token") String token);

    /**
     * 获取直播奖励信息
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     */
    @GET("lapi/live/app/reward")
    Observable<String> getLiveReward(@Query("aid") String aid,
                                                        @Query("client_sys") String client_sys,
                                                        @Query("time") String time, @Query("auth") String auth);

    /**
     * Takes the same token, aid, client_sys, time and auth set as getMemberPayInfo.
     */
    @GET("api/v1/getHotCate")
    Observable<String> getHotCategories(@Query("token") String token, @Query("aid") String aid,
                                        @Query("client_sys") String client_sys, @Query("time") String time,
                                        @Query("auth") String auth);

    /**
     * 获取qie房间列表
     *
     * @param offset 起始项数
     * @param limit  每次加载数量
     * @return Observable<String>
     */
    @GET("api/v1/qie")
    Observable<String> getQieRooms(@Query("offset") int offset,
                                                      @Query("limit") int limit,
                                                      @Query("aid") String aid,
                                                      @Query("client_sys") String client_sys,
                                                      @Query("time") String time);

    /**
     * Same uid and token shape as getPrivateMessages.
     */
    @GET("api/v1/getTaskNum")
    Observable<String> getTaskNum(@Query("uid") String uid, @Query("token") String token);

    /**
     * 轮播图的接口
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     */
    @GET("api/v1/slide/{slide_size}")
    Observable<String> getSlideRooms(@Path("slide_size") int slide_size,
                                     @Query("version") String version,
                                     @Query("aid") String aid, @Query("client_sys") String client_sys,
                                     @Query("time") String time);

    /**
     * 获取分享奖励信息
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     */
    @GET("api/v1/nc_share_reward")
    Observable<String> getShareReward(@Query("token") String pos, @Query("aid") String aid,
                                        @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取竖屏信息
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @return Observable<String>
     */
    @GET("lapi/live/app/getVerticalInfo/{roomId}")
    Observable<String> getVerticalRoomInfo(@Path("roomId") String pos,
                                                              @Query("aid") String aid, @Query("client_sys") String client_sys,
                                                              @Query("time") String time, @Query("auth") String auth);
    /**
     * 获取标签下的房间列表
     *
     * @param offset 起始项数
     * @param limit  每页数量
     * @param aid    应用ID
     * @param client_sys      客户端
     * @param time   加密字符串
     * @return Observable<String>
     */
    @Deprecated
    @GET("api/v1/live/{tagId}")
    Observable<String> getTagRooms(@Path("tagId") String tagId,
                                                      @Query("offset") int offset, @Query("limit") int limit,
                                                      @Query("aid") String aid, @Query("client_sys") String client_sys,
                                                      @Query("time") String time);

    /**
     * queryText and order both fill path segments, so the search text is part of the path rather
     * than a query value. Retrofit percent-encodes it, so a space becomes %20.
     */
    @GET("api/v1/searchNew/{queryText}/{order}")
    Observable<String> searchRooms(@Path("queryText") String queryText,
                                   @Path("order") int order, @Query("offset") int offset,
                                   @Query("limit") int limit, @Query("aid") String aid,
                                   @Query("client_sys") String client_sys,
                                   @Query("time") String time);

    /**
     * Shares the api/v1/live/{…} pattern with getTagRooms but sends no aid or time.
     */
    @Deprecated
    @GET("api/v1/live/{id}")
    Observable<String> getLiveRooms(@Path("id") String id,
                                                       @Query("offset") int offset, @Query("limit") int limit,
                                                       @Query("client_sys") String client_sys);

    @GET
    Observable<String> getRoomsByUrl(@Url String url,
                                                        @Query("cate1_id") String cate1_id, @Query("offset") int offset,
                                                        @Query("limit") int limit, @Query("action") String action,
                                                        @Query("client_sys") String client_sys);

    /**
     * 获取专题栏下的房间列表
     *
     * @param cate_id    专题栏id
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @return Observable<String>
     */
    @Deprecated
    @GET("api/v1/getColumnRoom/{cate_id}")
    public Observable<String> getColumnRooms(@Path("cate_id") String cate_id,
                                             @Query("offset") int offset, @Query("limit") int limit,
                                             @Query("aid") String aid, @Query("client_sys") String client_sys,
                                             @Query("time") String time);

    /**
     * 官方活动角标
     *
     * @param aid        应用ID
     * @param client_sys 客户端
     * @param time       加密字符串
     * @param auth       加密字符串
     * @return Observable<String>
     */
    @GET("lapi/sign/appapi/click")
    Observable<String> clickSignAd(@Query("adid") String adid,
                                                    @Query("posid") String posid,
                                                    @Query("roomid") String roomid,
                                                    @Query("proid") String proid,
                                                    @Query("aid") String aid,
                                                    @Query("client_sys") String client_sys,
                                                    @Query("time") String time,
                                                    @Query("auth") String auth);

    /**
     * The older repositories' names for getNearbyAnchorsNew and the slide, second-title and
     * video-list requests.
     */
    @GET("api/applivecompanion/getNearbyAnchorNew")
    Observable<String> getNearbyRooms(
            @Query("auth") String auth, @Query("cate1_id") String cate1_id, @Query("cate2_id") String cate2_id,
            @Query("cate3_id") String cate3_id, @Query("longitude") double longitude, @Query("latitude") double latitude,
            @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid,
            @Query("client_sys") String client_sys,
            @Query("time") String time);

    /**
     * Same route and parameters as getSlideRooms. slide_size is an int path segment, so 5 requests
     * api/v1/slide/5.
     */
    @GET("api/v1/slide/{slide_size}")
    Observable<String> getSlides(@Path("slide_size") int slide_size,
                                 @Query("version") String version,
                                 @Query("aid") String aid, @Query("client_sys") String client_sys,
                                 @Query("time") String time);

    /**
     * Sends only tag_id and client_sys; aid and time are not part of this request.
     */
    @GET("api/v1/getSecondTitles")
    Observable<String> getSecondTitles(@Query("tag_id") String tag_id, @Query("client_sys") String client_sys);

    /**
     * Same parameter list and query names as getRoomsByUrl, so both methods issue the same request
     * for the same arguments.
     */
    @GET
    Observable<String> getVideoList(@Url String url, @Query("cate1_id") String cate1_id,
                                    @Query("offset") int offset, @Query("limit") int limit,
                                    @Query("action") String action, @Query("client_sys") String client_sys);

    /**
     * Overloads the fixed-path getNearbyAnchors: this version takes the URL from the caller, adds
     * the three category ids, and has no auth parameter. Retrofit reads each overload's own
     * annotations, so the two do not clash.
     */
    @GET
    Observable<String> getNearbyAnchors(@Url String url,
            @Query("cate1_id") String cate1_id, @Query("cate2_id") String cate2_id,
            @Query("cate3_id") String cate3_id, @Query("longitude") String longitude, @Query("latitude") String latitude,
            @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid,
            @Query("client_sys") String client_sys,
            @Query("time") String time);
}
