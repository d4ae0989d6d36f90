package tv.douyu.control.api;

import android.content.Context;
import android.text.TextUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.CheckinBean;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.SubscribeBean;

/**
 * Builds and sends the app's HTTP requests. Most calls go through EncryptionUtil against
 * apiV2Host. The scan-login, upload-switch, H5 game and ad calls build the URL themselves, send it
 * with OkHttpUtils and add a User-Device header.
 */
public class APIHelper {
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;

    public static String ldbPrefix = "ldb";
    public static int counter = 0;

    public static boolean isTestMode = false;
    public static boolean isLogEnabled = false;

    /**
     * These hosts are public, static and not final, so any code can reassign them. Each request
     * reads the current value when it is built, so a change affects later calls only.
     */
    public static String apiV2Host = "https://apiv2.api-host.example";

    public static String mobileDevHost = "https://mobiledev.mobile-host.example";
    public static String mobileLiveHost = "https://mobilelive.mobile-host.example";
    public static String mobileTrunkHost = "https://mobiletrunk.mobile-host.example";
    public static String capiHost = "https://capi.api-host.example";
    public static String yubaHost = "https://mapi-forum.forum-host.example";

    /**
     * Ends with "/". checkScanLogin appends its signed path straight after it.
     */
    private static String passportUrl = "https://passport.login-host.example/";

    public static String vodStreamDebugUrl = "http://10.1.100.13:7580/vodStream.do";

    public static String dotBaseUrl = "https://dot.stats-host.example";

    /**
     * 关注用户信息列表拉取
     *
     * @param offset
     * @param limit
     * @param callback
     */
    public void getFollowAuthList(int offset, int limit, DefaultListCallback callback) {
        // Session parameters from UserInfoManger and the request's own parameters go to
        // postRequest as two separate lists. The session list is not merged into paras here.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("offset", String.valueOf(offset)));
        paras.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.postRequest(apiV2Host, "Videonc/Myfollow/getFollowAuthList?", parameters, paras, callback);
    }

    /**
     * 取消关注
     *
     * @param upId
     * @param callback
     */
    public void cancelFollow2(String upId, DefaultStringCallback callback) {
        // A null or empty upId sends nothing, and the callback is never invoked.
        if (!TextUtils.isEmpty(upId)) {
            List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
            List<ParameterBean> paras = new ArrayList<>();
            paras.add(new ParameterBean("up_id", upId));
            EncryptionUtil.postRequest(apiV2Host, "Videonc/Myfollow/cancelFollow?", parameters, paras, callback);
        }
    }

    public void getFollowList(int offset, int limit, DefaultListCallback<SubscribeBean> callback) {
        // Offset and limit are appended to the list returned by getParameters, and that single
        // list is sent as a GET.
        List list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(apiV2Host, "Videonc/Myfollow/followList?", list, callback);
    }

    /**
     * 获取弹幕
     */
    public RequestCall getDanmuRequest(String vid, DefaultCallback callback) {
        // Returns null when vid is null or empty, so callers must null-check before using the
        // returned call.
        RequestCall call = null;
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> parameters = new ArrayList<ParameterBean>();
            parameters.add(new ParameterBean("vid", vid));
            call = EncryptionUtil.getRequest(apiV2Host, "video/videoinfo/getDanMu?", parameters, callback);
        }
        return call;
    }

    /**
     * 获取视频详情
     */
    public void getVideoInfo3(String vid, DefaultCallback callback) {
        // A null or empty vid sends nothing, and the callback never fires.
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> parameters = new ArrayList<ParameterBean>();
            parameters.add(new ParameterBean("vid", vid));
            EncryptionUtil.getRequest(apiV2Host, "video/videoinfo/getVidInfo?", parameters, callback);
        }
    }

    /**
     * PC 登录 - 二维码登录 - 登录检查
     */
    public void checkScanLogin(Context ctx, String scanCode, DefaultCallback callback) {
        // scan_code, long_token and did go into the signed URL and are repeated in the POST body
        // below. token is sent only in the body.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("scan_code", scanCode));
        parameters.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        parameters.add(new ParameterBean("did", DeviceUtils.getDeviceId3()));
        String requestUrl = EncryptionUtil.buildSignedUrl("scan/checkLogin?", null, parameters);

        // Tagged with ctx, so the request can be cancelled through that tag when the screen goes
        // away.
        OkHttpUtils.post().tag(ctx)
                .url(passportUrl + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("scan_code", scanCode)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", DeviceUtils.getDeviceId3())
                .build().execute(callback);
    }

    /**
     * PC 登录 - 二维码登录 - 确认登录
     */
    public void confirmScanLogin(Context ctx, String scanCode, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("scan_code", scanCode));
        parameters.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        parameters.add(new ParameterBean("did", DeviceUtils.getDeviceId3()));
        String requestUrl = EncryptionUtil.buildSignedUrl("scan/loginConfirm?", null, parameters);
        OkHttpUtils.post().tag(ctx)
                .url(passportUrl + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("scan_code", scanCode)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", DeviceUtils.getDeviceId3())
                .build().execute(callback);
    }

    /**
     * PC 登录 - 二维码登录 - 取消登录
     */
    public void cancelScanLogin(String scanCode, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("scan_code", scanCode));
        parameters.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        parameters.add(new ParameterBean("did", DeviceUtils.getDeviceId3()));
        String requestUrl = EncryptionUtil.buildSignedUrl("scan/loginCancel?", null, parameters);
        // Unlike checkScanLogin and confirmScanLogin, this request has no tag, so it is not tied
        // to any Context.
        OkHttpUtils.post()
                .url(passportUrl + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("scan_code", scanCode)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", DeviceUtils.getDeviceId3())
                .build().execute(callback);
    }

    /**
     * 拉取类目下视频列表
     */
    public void getCate2VideoList(Context ctx, int offset, int limit, String cate2Id, String action,DefaultListCallback callback) {
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cate2_id", cate2Id));
        paras.add(new ParameterBean("offset", String.valueOf(offset)));
        paras.add(new ParameterBean("limit", String.valueOf(limit)));
        paras.add(new ParameterBean("action", action));
        EncryptionUtil.getRequest(apiV2Host, "Video/Video/getCate2VideoList1?", paras, callback);
    }

    /**
     * 拉取一级栏目下视频列表
     */
    public void getCate1VideoList(Context ctx, int offset, int limit, String cate1Id, String action, DefaultListCallback callback) {
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cate1_id", cate1Id));
        paras.add(new ParameterBean("offset", String.valueOf(offset)));
        paras.add(new ParameterBean("limit", String.valueOf(limit)));
        paras.add(new ParameterBean("action",action));
        EncryptionUtil.getRequest(apiV2Host, "Video/Video/getCate1VideoList1?", paras, callback);
    }

    /**
     * 获取视频播放地址
     */
    public void getAppPlayer(String vid, String nt, DefaultCallback callback) {
        // A null or empty vid sends no request and never calls back. nt is sent as given, even
        // when null.
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> paras = new ArrayList<>();
            paras.add(new ParameterBean("vid", vid));
            paras.add(new ParameterBean("nt", nt));
            // Passing null as the session list means no user parameters are attached, only vid and
            // nt.
            EncryptionUtil.postRequest(apiV2Host, "videonc/Stream/getAppPlayer?", null, paras, callback);
        }
    }

    /**
     * 记录视频浏览痕迹
     */
    public void recordBrowseTrace(String vid, boolean isShort, DefaultStringCallback callback) {
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
            List<ParameterBean> paras = new ArrayList<>();
            paras.add(new ParameterBean("vid", vid));
            // The boolean is sent as "1" for true and "0" for false.
            paras.add(new ParameterBean("is_short", isShort ? "1" : "0"));
            // Only paras is sent. The session list goes in as null.
            EncryptionUtil.postRequest(apiV2Host, "lapi/videoBrowse/browseTrace/mobile?", null, paras, callback);
        }
    }

    /**
     * 获取上传开关
     */
    public void getUploadSwitch(DefaultCallback callback) {
        // The cast picks the List<ParameterBean> overload of buildQueryString for a null argument.
        String requestUrl = EncryptionUtil.buildQueryString("api/applivecompanion/getUploadSwitch?", (List<ParameterBean>) null);

        OkHttpUtils.get().url(capiHost + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader()).build().execute(callback);
    }

    /**
     * 视频收藏
     *
     * @param pointId ：视频id，必填
     * @param callback 接口回调
     */
    public void collectVideo(String pointId, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("point_id", pointId));
        // "1" adds a favourite. cancelCollectVideo hits the same endpoint with "2".
        paras.add(new ParameterBean("option", "1"));

        EncryptionUtil.postRequest(apiV2Host, "Videonc/MyVideo/collectVideo?", parameters, paras, callback);
    }

    /**
     * 取消收藏
     *
     * @param pointId ：视频id,必填
     * @param callback 接口回调
     */
    public void cancelCollectVideo(String pointId, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("point_id", pointId));
        // Same endpoint as collectVideo. Only the option value tells the two calls apart.
        paras.add(new ParameterBean("option", "2"));

        EncryptionUtil.postRequest(apiV2Host, "Videonc/MyVideo/collectVideo?", parameters, paras, callback);
    }

    /**
     * 拉取收藏视频列表
     *
     * @param offset   拉取开始位置
     * @param limit    请求数量
     * @param callback 拉取视频列表的接口回调
     */
    public void getCollectedVideoList(Context ctx, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("offset", String.valueOf(offset)));
        paras.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.postRequest(apiV2Host, "Videonc/MyVideo/getCollectedVideoList?", parameters, paras, callback);
    }

    /**
     * 删除观看历史记录
     */
    public void deleteViewHistory(String roomId, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/User/deleteViewHistory?", parameters, paras, callback);
    }

    /**
     * 清空观看历史记录
     */
    public void clearViewHistory(DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // No request-specific parameters: the second list is null, and only session parameters are
        // sent.
        EncryptionUtil.postRequest(apiV2Host, "Livenc/User/clearViewHistory?", parameters, null, callback);
    }

    /**
     * 请求H5 Game列表
     */
    public void getCpsH5List(Context ctx, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("offset", String.valueOf(offset)));
        paras.add(new ParameterBean("limit", String.valueOf(limit)));

        // The base path has no trailing slash, so "/" is inserted before the relative query
        // string, for example ".../api/android/getCpsH5List?...".
        String baseUrl = capiHost + "/api/android";
        String requestUrl = EncryptionUtil.buildQueryString("getCpsH5List?", paras);
        // The full request URL, query included, is written to the log.
        MasterLog.g("APIHelper", "getCpsH5List url:" + baseUrl + "/" + requestUrl);
        OkHttpUtils.get().url(baseUrl + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * 请求本地 H5 Game列表
     */
    public void getCpsH5LocalList(Context ctx, String h5Ids, DefaultListCallback callback) {
        String baseUrl = capiHost + "/api/android";

        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("h5ids", h5Ids));
        String requestUrl = EncryptionUtil.buildQueryString("getCpsH5LocalList?", paras);

        MasterLog.g("APIHelper", "getCpsH5LocalList url:" + baseUrl + "/" + requestUrl);
        OkHttpUtils.get().url(baseUrl + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * 获取Vivo广告信息
     *
     * @param cate1 1级分类id
     * @param cate2 2级分类id
     */
    public void getVivoAdInfo(String cate1,String cate2,DefaultCallback callback){
        String baseUrl = capiHost + "/lapi/sign/brandapi";
        // Session parameters are carried in the query string. cate1 and cate2 go in the POST form
        // body instead.
        String requestUrl = EncryptionUtil.buildQueryString("getinfo?",UserInfoManger.getInstance().getParameters());
        MasterLog.g("APIHelper", "getVivoAdInfo url:" + baseUrl + "/" + requestUrl);
        // A plain HashMap: the order of the form fields is not fixed, and null values are put in
        // as given.
        Map<String,String> paras = new HashMap<>();
        paras.put("cate1",cate1);
        paras.put("cate2",cate2);
        OkHttpUtils.post().url(baseUrl + "/" + requestUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .params(paras)
                .build().execute(callback);
    }

    /**
     * 获取热门视频列表
     */
    public void getHotBoardVideoList(int limit,int offset,int type,DefaultListCallback<SoaringBean> callback){

        // Callers pass limit before offset, but offset is added to the list first. Keep the
        // argument order in mind when calling.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("offset",String.valueOf(offset)));
        parameters.add(new ParameterBean("limit",String.valueOf(limit)));
        parameters.add(new ParameterBean("type",String.valueOf(type)));
        EncryptionUtil.getRequest(apiV2Host, "Video/Video/getHotBoardVideoList?", parameters, callback);
    }

    /**
     * 获取关注直播列表
     */
    public void getFollowRoomList(int limit,int offset,int type, DefaultCallback<FollowCombineBean> callback){
        // Same limit-then-offset argument order as getHotBoardVideoList.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("offset",String.valueOf(offset)));
        paras.add(new ParameterBean("limit",String.valueOf(limit)));
        paras.add(new ParameterBean("type",String.valueOf(type)));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/User/getFollowRoomList?", parameters, paras, callback);
    }

    /**
     * 获取房间礼物列表
     */
    public void getPropsList(String roomId,DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("room_id",roomId));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/Prop/getPropsList?", parameters, paras, callback);
    }

    /**
     * 赠送礼物接口
     */
    public void sendProp(String roomId,String propId,String num,String ownerUid,DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("room_id",roomId));
        paras.add(new ParameterBean("prop_id",propId));
        paras.add(new ParameterBean("num",num));
        paras.add(new ParameterBean("owner_uid",ownerUid));

        // num is passed through as a string, unchecked.
        EncryptionUtil.postRequest(apiV2Host, "Livenc/Prop/sendProp?", parameters, paras, callback);
    }


    /**
     * 视频点赞
     */
    public void upVideo(String pointId, DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("point_id", pointId));
        // "1" is a like. downVideo posts to the same endpoint with "2".
        paras.add(new ParameterBean("option", "1"));

        EncryptionUtil.postRequest(apiV2Host, "Videonc/User/upDownVideo?", parameters, paras, callback);

    }


    /**
     * 视频点踩
     */
    public void downVideo(String pointId, DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("point_id", pointId));
        paras.add(new ParameterBean("option", "2"));
        EncryptionUtil.postRequest(apiV2Host, "Videonc/User/upDownVideo?", parameters, paras, callback);

    }



    /**
     * 获取直播结束推荐列表
     */
    public void getCloseRecommendList(String cate2Id, String ownerId, DefaultCallback<LiveShowEndRecoListBean> callback){
        // cate2_id and owner_id are appended to the session list, and the combined list is sent as
        // a GET.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("cate2_id",cate2Id));
        parameters.add(new ParameterBean("owner_id",ownerId));
        EncryptionUtil.getRequest(apiV2Host, "live/Roomlist/closeRecommend?", parameters,callback );
    }

    /**
     * 获取排行榜(日周月总排行榜)
     */
    public void getColumnRank(Context ctx, String cate, int type, int dateType, DefaultListCallback callback){
        // onStart is called here, before the request is queued, so the caller sees the start even
        // if building the request throws.
        callback.onStart();
        List<ParameterBean> paras = new ArrayList<>();
        // String.valueOf on a null String gives the text "null", so a null cate is sent as "null"
        // rather than left out.
        paras.add(new ParameterBean("cate", String.valueOf(cate)));
        paras.add(new ParameterBean("type", String.valueOf(type)));
        paras.add(new ParameterBean("dateType", String.valueOf(dateType)));
        EncryptionUtil.getRequest(apiV2Host, "live/rank/getColumnRank?", paras, callback);
    }

    /**
     * 获取贡献榜
     */
    public void getFansGlamourRankList(String cid, DefaultListCallback callback){
        callback.onStart();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cid", cid));
        EncryptionUtil.getRequest(apiV2Host, "Live/Fansbadge/getFansGlamourRankList?", paras, callback);
    }

    /**
     * 获取人气榜单
     */
    public void getFansPopularityRankList(String cid, DefaultListCallback callback){
        callback.onStart();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cid", cid));
        EncryptionUtil.getRequest(apiV2Host, "Live/Fansbadge/getFansPopularityRankList?", paras, callback);
    }



    /**
     * 主播隐身用户房间拉取状态
     */
    public void getHideStatusList(int type, String roomId, DefaultListCallback callback){
        callback.onStart();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("type", String.valueOf(type)));
        // A null roomId is sent as the literal "null".
        paras.add(new ParameterBean("room_id", String.valueOf(roomId)));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/NobleHide/getUserRoomListHideStatus?", parameters, paras, callback);
    }

    /**
     * 主播隐身用户房间
     */
    public void hideUserRoomList(int type, String roomId, DefaultStringCallback callback){
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("type", String.valueOf(type)));
        paras.add(new ParameterBean("room_id", String.valueOf(roomId)));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/NobleHide/hideUserRoomList?", parameters, paras, callback);
    }

    /**
     * 主播用户房间取消隐身
     */
    public void cancelHideUserRoomList(int type, String roomId, DefaultStringCallback callback){
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("type", String.valueOf(type)));
        paras.add(new ParameterBean("room_id", String.valueOf(roomId)));
        EncryptionUtil.postRequest(apiV2Host, "Livenc/NobleHide/cancelHideUserRoomList?", parameters, paras, callback);
    }

    public void followManyRooms(Context ctx, String rids, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        // rids is written to the log before sending.
        MasterLog.g(rids);
        paras.add(new ParameterBean("rids", String.valueOf(rids)));
        EncryptionUtil.postRequest(apiV2Host, "livenc/user/followMany?", parameters, paras, callback);
    }

    public void followRoom(Context ctx, String rid, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rid);
        paras.add(new ParameterBean("rid", String.valueOf(rid)));
        EncryptionUtil.postRequest(apiV2Host, "livenc/user/followAdd?", parameters, paras, callback);
    }

    public void unfollowRoom(Context ctx, String rid, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rid);
        paras.add(new ParameterBean("rid", String.valueOf(rid)));
        EncryptionUtil.postRequest(apiV2Host, "livenc/user/followCancel?", parameters, paras, callback);
    }

    public void checkFollowStatus(String rids,DefaultListCallback callback) {
        // onStart fires synchronously, before the request is queued.
        callback.onStart();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rids);
        paras.add(new ParameterBean("rids", String.valueOf(rids)));
        EncryptionUtil.postRequest(apiV2Host,
                "lapi/member/follow/checkStatus?", parameters, paras, callback);
    }

    /**
     * 签到接口
     */
    public void getSignInfo(Context ctx,DefaultCallback<CheckinBean> callback){
        callback.onComplete();
        List<ParameterBean> list =UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        // paras is an empty list, not null, so only session parameters are sent.
        EncryptionUtil.postRequest(apiV2Host,"lapi/member/sign/getSign?",list,paras,callback);
    }

    /**
     * 视频推荐接口
     */
    public void getEndRecommendVideos(String cate2Id, String authorId, String videoId,DefaultListCallback<ShowEndRecoVideoBean> callback){
        // All three ids are appended to the session list and sent as one GET query.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("cate2_id", cate2Id));
        parameters.add(new ParameterBean("author_id", authorId));
        parameters.add(new ParameterBean("video_id", videoId));
        EncryptionUtil.getRequest(apiV2Host, "video/videoRoomlist/endRecommend?", parameters,callback);
    }




    /**
     * 拉取首页视频列表
     */
    public void getHomeHotVideoList(int limit, int offset, int click, DefaultListCallback callback){
        // Argument order is limit, offset, click. The list order is offset, limit, click.
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("offset",String.valueOf(offset)));
        parameters.add(new ParameterBean("limit",String.valueOf(limit)));
        parameters.add(new ParameterBean("click",String.valueOf(click)));
        EncryptionUtil.getRequest(apiV2Host, "Video/Video/getHomeHotVideoList1?", parameters,callback);
    }

    /**
     * 获取H5交友地址
     */
    public String getMakeFriendH5Url() {
        // Builds and returns the URL only. No request is sent, and the caller loads it.
        String url = apiV2Host + "/";
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "5"));
        // Here the parameters go in the second slot of buildSignedUrl with null third, the reverse
        // of the scan-login calls.
        url += EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameters, null);
        MasterLog.f("xxx_dev", "[getMakeFriendWithTuHaoH5] url = " + url);
        return url;
    }

    /**
     * 获取自动回复H5地址
     */
    public String getAutoMakeReplayH5Url() {
        // Same construction as getMakeFriendH5Url. Only the id value differs.
        String url = apiV2Host + "/";
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "6"));
        url += EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameters, null);
        MasterLog.f("xxx_dev", "[getAutoMakeReplayH5] url = " + url);
        return url;
    }


    /**
     *  获取礼物列表
     */
    public void getPropGiftList(DefaultListCallback callback){
        // No parameters at all, not even session ones.
        EncryptionUtil.getRequest(apiV2Host, "Live/Prop/getPropGift?", null, callback);
    }

    /**
     *  请求火箭价格
     */
    public void getRocketPrice(DefaultStringCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // An empty list rather than null is passed for the request parameters.
        EncryptionUtil.postRequest(apiV2Host, "live/anchor/getRocketPrice?", parameters,new ArrayList<>(), callback);
    }

    /**
     * 获取礼物分组
     */
    public void getPropGroup(String propId,DefaultListCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("prop_id",propId));
        EncryptionUtil.getRequest(apiV2Host, "Live/Prop/getPropGroup?",parameters,callback);
    }


    public void getDigestPosts(DefaultListCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // Uses yubaHost, not apiV2Host, and sends only session parameters.
        EncryptionUtil.getRequest(yubaHost, "api/digestPosts?", parameters, callback);
    }
}
