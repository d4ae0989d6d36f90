package tv.douyu.control.api;

import android.content.Context;
import android.text.TextUtils;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RtmpEncryptBean;

/**
 * 封装统一的接口请求
 */
public class APIHelper {
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public static String apiBaseUrl = "https://apiv2.live-cdn.example";
    public static String mobileDevHost = "https://mobiledev.stage-host.example";
    public static String mobileLiveHost = "https://mobilelive.stage-host.example";
    public static String mobileTrunkHost = "https://mobiletrunk.stage-host.example";
    /**
     * Set once from its own literal, so it does not follow later changes to capiHost. Endpoints
     * built on capiV1Url and on capiHost can therefore end up on different hosts.
     */
    private static String capiV1Url = "https://capi.live-cdn.example/api/v1";
    public static String capiHost = "https://capi.live-cdn.example";
    public static String yubaHost = "https://mapi-community.live-site.example";
    public static String gouHost = "https://gou.live-site.example";
    public static String wwwHost2 = "https://www.live-site.example";
    /**
     * Built once when the class loads, so assigning a new wwwHost2 later leaves wwwApiUrl on the
     * old host. getClientUrl, by contrast, reads wwwHost2 on every call.
     */
    public static String wwwApiUrl = wwwHost2 + "/api/v1";


    /**
     * 上传举报图片
     *
     * @param context
     * @param screenShotFiles
     * @param screenShotName
     * @param roomId
     * @param reason
     * @param qq
     * @param phone
     * @param callback
     */
    public void uploadReportPhoto(Context context, File screenShotFiles, String screenShotName, String roomId, String reason, String qq, String phone, DefaultStringCallback callback) {
        // Each report field is signed into the URL here and also posted as a form field below, so
        // change both together. The signed URL gets an empty first list, and the common parameters
        // plus fields as the second.
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("room_id", roomId));
        apiPublicParameterBeans.add(new ParameterBean("qq", qq));
        apiPublicParameterBeans.add(new ParameterBean("reason", reason));
        apiPublicParameterBeans.add(new ParameterBean("phonenum_captcha", phone));
        // The fixed endpoint name ends in "?" so buildSignedUrl can append the query directly.
        String url = EncryptionUtil.buildSignedUrl("reportRoom?", new ArrayList<ParameterBean>(), apiPublicParameterBeans);
        MasterLog.g("APIHelper", "uploadReportPhoto url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("room_id", roomId)
                .addParams("qq", qq)
                .addParams("reason", reason)
                .addParams("phonenum_captcha", phone)
                .addFile("screenshot", screenShotName, screenShotFiles)
                .build()
                .execute(callback);
    }


    /**
     * 请求服务器时间
     */
    public void getServerTime(Context context, DefaultStringCallback callback) {
        String url = capiV1Url + "/timestamp";
        MasterLog.g("APIHelper", "getServerTime url:" + url);
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    public String getClientUrl() {
        return wwwHost2 + "/client";
    }

    /**
     * 获取房间搜索数据
     */
    public static void searchRoom(Context context, String keyWord, int searchType, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> privateParamsList = new ArrayList<>();
        privateParamsList.add(new ParameterBean("offset", String.valueOf(offset)));
        privateParamsList.add(new ParameterBean("limit", String.valueOf(limit)));
        // keyWord and searchType become path segments, not query parameters. Only offset and limit
        // go through the parameter list.
        String url = EncryptionUtil.buildQueryString("searchNew/" + keyWord + "/" + searchType + "?", privateParamsList);
        MasterLog.g("APIHelper", "searchRoom url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);

    }

    /**
     * 获取所有的推荐
     *
     * @param context
     * @param index   第几页
     */
    public void getRecoByAll(Context context, int index, DefaultListCallback listCallback) {
        // onStart is called on the caller's thread before the request is built and started.
        listCallback.onStart();
        List<ParameterBean> privateParamsList = new ArrayList<>();
        privateParamsList.add(new ParameterBean("version", DeviceUtils.getFormattedVersion(context)));
        String url = EncryptionUtil.buildQueryString("slide/" + index + "?", privateParamsList);
        MasterLog.g("APIHelper", "getRecoByAll:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(listCallback);

    }

    /**
     * 手机直播版首页数据
     *
     * @param context
     */
    public void getRecoMobileRoom(Context context, int offset, int limit, DefaultListCallback callback) {
        callback.onStart();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = EncryptionUtil.buildQueryString("getVerticalRoom?", parameterBeanList);
        MasterLog.g("APIHelper", "getRecoMobileRoom:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    /**
     * 手机直播版首页范围内数据
     *
     * @param context
     */
    public void getMobileNearRoom(Context context, LocationInfoBean locationInfoBean, int offset, int limit, DefaultListCallback defaultListCallback) {
        defaultListCallback.onStart();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        // locationInfoBean must not be null. Coordinates are sent as the decimal text that
        // String.valueOf produces.
        parameterBeanList.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        parameterBeanList.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));

        // Only these four values are signed. The second list is null, so no common parameters are
        // included. This endpoint sits under capiHost + "/api/", not capiV1Url.
        String url = EncryptionUtil.buildSignedUrl("applivecompanion/getNearbyAnchorNew?", parameterBeanList, null);
        MasterLog.g("tag", "getMobileNearRoom:" + capiHost +"/api/" + url);
        OkHttpUtils
                .get()
                .url(capiHost +"/api/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultListCallback);
    }

    /**
     * 获取启动页背景图和点播频道地址
     */
    public void getSplashBackground(Context context, DefaultCallback srcCallback) {
        // The cast binds a bare null to the List overload of buildQueryString. This request has no
        // parameters of its own.
        String url = EncryptionUtil.buildQueryString("getStartSend?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getSplashBackground:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(srcCallback);
    }

    public void getHomeTitle(Context context, DefaultListCallback listCallback) {
        String url = EncryptionUtil.buildQueryString("api/homeCate/getCateList?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getHomeTitle:" + capiHost + "/" + url);
        OkHttpUtils
                .get()
                .url(capiHost + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(listCallback);
    }

    /**
     * 拉各个广告位的广告信息
     *
     * @param context      请求的上下文
     * @param posIdList    请求的广告位
     * @param cate2Id      二级分类id
     * @param roomId       直播间id
     * @param cateId       app参数
     * @param cate2        device参数
     * @param listCallback
     */
    public void getAdvertise(Context context, String[] posIdList, String cate2Id, String roomId, String cateId, String cate2, DefaultListCallback listCallback) {
        // A null context or an empty array returns before the callback is ever called, so a caller
        // waiting on it gets no result. A null array throws here.
        if (null == context || posIdList.length < 1) {
            return;
        }
        // Several positions are joined with commas: {"12", "34"} gives "12,34", since every id
        // gets a trailing comma and the last one is then removed. A single position is used as is.
        String posId = "";
        if (posIdList.length == 1) {
            posId = posIdList[0];
        } else if (posIdList.length > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < posIdList.length; i++) {
                builder.append(posIdList[i]).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            posId = builder.toString();
        }

        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> privateParamsList = new ArrayList<>();
        privateParamsList.add(new ParameterBean("posid", posId));
        if (!TextUtils.isEmpty(cate2Id)) {
            privateParamsList.add(new ParameterBean("cate2id", cate2Id));
        }
        privateParamsList.add(new ParameterBean("roomid", roomId));
        privateParamsList.add(new ParameterBean("app", cateId));
        privateParamsList.add(new ParameterBean("device", cate2));
        // The common parameters come first and the ad fields second in the signature. The body
        // below repeats the ad fields but not the common ones.
        String url = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/getinfo?", apiPublicParameterBeans, privateParamsList);
        // In channels of list A, every position except the player-room one is requested from a
        // fixed address instead of the ad API, and the callback gets that response. Only a single
        // posId equal to the PlayerRoom value gets through. A comma-joined list never does, even
        // if it contains that value.
        if (ManifestUtil.isInChannelListA() && !TextUtils.equals(AdvertiseBean.Position.PlayerRoom.getValue(), posId)) {
            OkHttpUtils.get().url("http://www.blocked-ads.example").build().execute(listCallback);
        } else {
            // The two branches differ only in cate2id, which is posted only when non-empty,
            // matching the conditional signed parameter above. channel is posted but is not among
            // the signed parameters.
            if (!TextUtils.isEmpty(cate2Id)) {
                OkHttpUtils
                        .post()
                        .url(capiHost + "/" + url)
                        .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                        .addParams("posid", posId)
                        .addParams("channel", ManifestUtil.getChannelId())
                        .addParams("cate2id", cate2Id)
                        .addParams("roomid", roomId)
                        .addParams("app", cateId)
                        .addParams("device", cate2)
                        .build()
                        .execute(listCallback);
            } else {
                OkHttpUtils
                        .post()
                        .url(capiHost + "/" + url)
                        .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                        .addParams("posid", posId)
                        .addParams("channel", ManifestUtil.getChannelId())
                        .addParams("roomid", roomId)
                        .addParams("app", cateId)
                        .addParams("device", cate2)
                        .build()
                        .execute(listCallback);
            }
        }
        // This runs after either branch, so in the channel list A case the logged URL is not the
        // one that was requested.
        MasterLog.c("APIHelper", "getAdvertise: " + capiHost + "/" + url);
    }

    /**
     * 上报广告点击事件
     *
     * @param adId     广告id
     * @param posId    广告位id
     * @param roomId   直播间id
     * @param proId    直播间小分类id
     * @param callback
     */
    public void clickAdvertise(Context context, String adId, String posId, String roomId, String proId, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        // Null or empty ids are sent as empty strings, so adid, posid and proid are always
        // present. roomid is passed through unchanged and may be null.
        parameterBeanList.add(new ParameterBean("adid", TextUtils.isEmpty(adId) ? "" : adId));
        parameterBeanList.add(new ParameterBean("posid", TextUtils.isEmpty(posId) ? "" : posId));
        parameterBeanList.add(new ParameterBean("roomid", roomId));
        parameterBeanList.add(new ParameterBean("proid", TextUtils.isEmpty(proId) ? "" : proId));
        String url = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/click?", parameterBeanList, null);
        MasterLog.g("APIHelper", "clickAdvertise:" + capiHost + "/" + url);
        OkHttpUtils
                .get()
                .url(capiHost + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    /**
     * 广告统计
     */
    public void requestUrls(List<String> urls) {
        // Each URL is requested with no callback, so responses and failures are ignored. A null
        // list throws, and an empty one sends nothing.
        if (!urls.isEmpty()) {
            for (final String url : urls) {
                OkHttpUtils.get().url(url).build().execute(null);
            }
        }
    }

    /**
     * 广告统计
     *
     * @param data
     */
    public void countAds(Context context, String data, DefaultStringCallback callback) {
        // With a null context nothing is sent and the callback is never invoked.
        if (null == context) {
            return;
        }
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> privateParamsList = new ArrayList<>();
        // data is both signed into the URL and posted in the body. The common parameters appear
        // only in the signature.
        privateParamsList.add(new ParameterBean("data", data));
        String url = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/rtpv?", apiPublicParameterBeans, privateParamsList);
        MasterLog.g("tag", "countAds: " + capiHost + "/" + url);
        OkHttpUtils
                .post()
                .url(capiHost + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("data", data)
                .build()
                .execute(callback);
    }


    public void getRankColumn(DefaultListCallback listCallback) {
        String url = EncryptionUtil.buildQueryString("getRankColumnList?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getRankColumn url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(listCallback);
    }

    /**
     * 获得游戏Game列表
     * @param context
     *            上下文
     */
    public void getGameByPart(Context context, DefaultListCallback defaultListCallback) {
        defaultListCallback.onStart();
        String url = EncryptionUtil.buildQueryString("getColumnList?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getGameByPart url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultListCallback);
    }

    /**
     * 获得二级游戏类型
     *
     * @param context 上下文
     */
    public void getTwoGameByPart(Context context, String shortName, DefaultListCallback defaultListCallback) {
        defaultListCallback.onStart();
        List<ParameterBean> privateParams = new ArrayList<>();
        // String.valueOf on a null shortName gives the text "null", which is then sent as the
        // value. getGameByShortName instead leaves the parameter out when it is empty.
        privateParams.add(new ParameterBean("shortName", String.valueOf(shortName)));
        String url = EncryptionUtil.buildQueryString("getColumnDetail?", privateParams);
        MasterLog.g("APIHelper", "getTwoGameByPart url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultListCallback);
    }

    /**
     * 新版格式的H5页面地址。
     *
     * @return welcome页面的完整H5地址
     */
    public String getWelcomeUrl() {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        // id selects the page on the shared h5nc/welcome/to endpoint: 1 here, and 4, 2, 3, 9 and
        // 10 in the methods below.
        apiPublicParameterBeans.add(new ParameterBean("id", "1"));
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 新版格式的H5页面地址。
     *
     * @return 作者详情页面的完整H5地址
     */
    public String getAuthorDetailUrl(String uid) {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("id", "4"));
        // uid is left out when empty, so the page is requested with only id 4 and the common
        // parameters.
        if (!TextUtils.isEmpty(uid)) {
            apiPublicParameterBeans.add(new ParameterBean("uid", uid));
        }
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        MasterLog.f("tag", "getAuthorDetailUrl:" + apiBaseUrl + "/" + url);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 新版格式的H5页面地址。
     *
     * @return id为2的页面的完整H5地址
     */
    public String getWelcomeUrl2() {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("id", "2"));
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 新版格式的H5页面地址。
     *
     * @return 作者页面指定标签的完整H5地址
     */

    public String getAuthorTabUrl(String uid, String tabName) {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("id", "3"));
        if (!TextUtils.isEmpty(uid)) {
            apiPublicParameterBeans.add(new ParameterBean("uid", uid));
        }
        // uid and tab are independent and each optional. Empty values are not sent.
        if (!TextUtils.isEmpty(tabName)) {
            apiPublicParameterBeans.add(new ParameterBean("tab", tabName));
        }
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 携带公共参数的H5页面
     *
     * @return id为9的页面的完整H5地址
     */
    public String getPageUrlId9() {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("id", "9"));
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 携带公共参数的H5页面
     *
     * @return id为10的页面的完整H5地址
     */
    public String getPageUrlId10() {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("id", "10"));
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", apiPublicParameterBeans, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 获取贵族FAQ的url
     */
    public String getNobleFaqUrl() {
        // Both lists are null, so this URL is signed without the common parameters, unlike
        // getNoblePrivilegeUrl.
        String url = EncryptionUtil.buildSignedUrl("h5/noble/faq?", null, null);
        return apiBaseUrl + "/" + url;

    }

    public String getNoblePrivilegeUrl(String pid) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // pid is added even when it is null or empty.
        parameters.add(new ParameterBean("pid", pid));
        String url = EncryptionUtil.buildSignedUrl("h5/noble/privilege?", parameters, null);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 获取大数据房间
     */
    public void getHotRooms(Context context, DefaultListCallback defaultListCallback) {
        defaultListCallback.onStart();
        List<ParameterBean> privateParams = UserInfoManger.getInstance().getParameters();
        // The common parameters from getParameters() are the only signed values here, whatever the
        // variable is called.
        String url = EncryptionUtil.buildSignedUrl("getbigDataRoom?", privateParams, null);
        MasterLog.g("APIHelper", "getHotRooms url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultListCallback);
    }


    /**
     * 获取无法定位一级游戏分类数据
     */
    public void getRecoGameByAll(Context context, RecoGameBeanCallback recoGameBeanCallback) {
        // onBeforeRequest is called before the URL is built. Unlike getGameByAll, this request
        // signs the common parameters.
        recoGameBeanCallback.onBeforeRequest();
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        String url = EncryptionUtil.buildSignedUrl("getHotCate?", apiPublicParameterBeans, null);
        MasterLog.g("APIHelper", "getRecoGameByAll url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(recoGameBeanCallback);

    }


    /**
     * 需要定位的一级游戏分类数据
     *
     * @param context
     */
    public void getGameByAll(Context context, String cateId, HomeGameBeanCallback gameBeanCallback) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("identification", cateId));
        String url = EncryptionUtil.buildQueryString("api/homeCate/getHotRoom?", parameterBeans);
        MasterLog.g("APIHelper", "getGameByAll url:" + capiHost + "/" + url);
        OkHttpUtils
                .get()
                .url(capiHost + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(gameBeanCallback);
    }

    /**
     * 获得视频首页游戏列表
     *
     * @param context
     *            上下文
     */
    public void getHomeVideoBaseInfo(Context context, HomeVideoGameBeanCallback defaultBeanCallback) {
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getHomeBaseInfo?", null, defaultBeanCallback);
    }

    /**
     * 获得视频首页作者推荐视频的数据
     *
     * @param context
     *            上下文
     */
    public void getAuthorRecommendVideoList(Context context, String roomId, String authorId, String cateId, int offset, int limit, DefaultListCallback defaultListCallback) {

        List<ParameterBean> parameterBeanList = new ArrayList<>();
        String token = UserInfoManger.getInstance().getToken();
        // The token is sent only when non-empty, so a user without one gets the request without
        // it.
        if (!TextUtils.isEmpty(token)) {
            parameterBeanList.add(new ParameterBean("token", token));
        }
        parameterBeanList.add(new ParameterBean("room_id", roomId));
        parameterBeanList.add(new ParameterBean("author_id", authorId));
        parameterBeanList.add(new ParameterBean("cate2_id", cateId));
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getAuthorRecommendVideoList?", parameterBeanList, defaultListCallback);
    }

    /**
     * 主播信息卡片页面相关信息
     */
    public void getAnchorCardInfo(Context context, String roomId, String cateId, DefaultCallback callback) {

        List<ParameterBean> parameterBeanList = new ArrayList<>();
        String token = UserInfoManger.getInstance().getToken();
        // token, room_id and cate_id are each optional. With all of them empty, the request
        // carries no parameters of its own.
        if (!TextUtils.isEmpty(token)) {
            parameterBeanList.add(new ParameterBean("token", token));
        }
        if (!TextUtils.isEmpty(roomId)) {
            parameterBeanList.add(new ParameterBean("room_id", roomId));
        }

        if (!TextUtils.isEmpty(cateId)) {
            parameterBeanList.add(new ParameterBean("cate_id", cateId));
        }

        EncryptionUtil.getRequest(apiBaseUrl, "live/Anchor/getAnchorCardInfo?", parameterBeanList, callback);


    }

    /**
     * 获取主播认证信息
     *
     * @param context
     * @param uid
     * @param callback
     */
    public void getVideoAuthInfo(Context context, String uid, DefaultCallback callback) {
        List<ParameterBean> apiPublicParameterBeans = UserInfoManger.getInstance().getParameters();
        apiPublicParameterBeans.add(new ParameterBean("up_id", uid));

        EncryptionUtil.getRequest(apiBaseUrl, "video/auth/getInfo?", apiPublicParameterBeans, callback);
    }

    /**
     * 获取作者视频列表
     *
     * @param context
     * @param uid
     * @param callback
     */
    public void getAuthorVideoList(Context context, String uid, int offset, int limit,
                                   DefaultListCallback callback) {
        // This list starts empty, so only up_id, offset and limit are sent, without the common
        // parameters that getVideoAuthInfo includes.
        List<ParameterBean> apiPublicParameterBeans = new ArrayList<>();
        apiPublicParameterBeans.add(new ParameterBean("up_id", uid));
        apiPublicParameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
        apiPublicParameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "video/VideoRoomList/getAuthorVidList?", apiPublicParameterBeans, callback);
    }

    /**
     * 获取视频最近最热列表
     *
     * @param context
     * @param cateId   大类id
     * @param offset
     * @param limit
     * @param callback
     */
    public void getHotVideoList(Context context, String cateId, int offset, int limit,
                                DefaultListCallback callback) {
        List<ParameterBean> apiPublicParameterBeans = new ArrayList<>();
        apiPublicParameterBeans.add(new ParameterBean("cate_id", cateId));
        apiPublicParameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
        apiPublicParameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getHotVideoList?", apiPublicParameterBeans, callback);
    }


    /**
     * 获得游戏Game列表
     *
     * @param context
     *            上下文
     */
    public void getGameByShortName(Context context, String shortName, DefaultListCallback defaultListCallback) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        // shortName is sent only when non-empty. Otherwise the request goes out with no
        // parameters.
        if (!TextUtils.isEmpty(shortName)) {
            parameterBeans.add(new ParameterBean("shortName", shortName));
        }
        String url = EncryptionUtil.buildQueryString("getColumnDetail?", parameterBeans);
        MasterLog.g("APIHelper", "getGameByShortName url:" + capiV1Url + "/" + url);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultListCallback);
    }

    /**
     * 热门房间列表数据
     *
     * @param offset
     * @param limit
     * @param callback
     */
    public void getAllCateRoomList(int offset, int limit, DefaultListCallback callback) {
        callback.onStart();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Roomlist/getAllCateRoomList?", parameterBeanList, callback);
    }

    /**
     * 分类地址
     */
    public void getCate2RoomList(Context context, int offset, int limit, String cate2Id, DefaultListCallback callback) {
        callback.onStart();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("cate2_id", cate2Id));
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(apiBaseUrl, "Live/Roomlist/getCate2RoomList?", parameterBeanList, callback);

    }

    /**
     * 点播首页圆形频道列表
     */
    public void getCate1VideoList(Context context, int offset, int limit, String cateId, DefaultListCallback callback) {

        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        parameterBeanList.add(new ParameterBean("cate1_id", cateId));
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getCate1VideoList?", parameterBeanList, callback);

    }

    /**
     * 点播子频道视频列表
     */
    public void getCate2VideoList(Context context, int offset, int limit, String cateId, DefaultListCallback callback) {

        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        parameterBeanList.add(new ParameterBean("cate2_id", cateId));
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getCate2VideoList?", parameterBeanList, callback);

    }

    /**
     * 直播分类列表直播间
     */
    public void getRecommendRoomList(String cateId, int offset, int limit, DefaultListCallback callback) {

        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        parameterBeanList.add(new ParameterBean("cate2_id", cateId));
        EncryptionUtil.getRequest(apiBaseUrl, "live/roomlist/getRecommendRoomList?", parameterBeanList, callback);

    }

    /**
     * 选择房间
     */
    public void getRoomByRoomId(Context context, String roomId, String cdn, DefaultCallback callback) {
        // onBeforeRequest runs synchronously, before the URL is built or any network work starts.
        callback.onBeforeRequest();
        List<ParameterBean> privateParams = new ArrayList<>();
        // support_pwd and ne are always sent as "1".
        privateParams.add(new ParameterBean("support_pwd", "1"));
        privateParams.add(new ParameterBean("ne", "1"));
        // The token is added only when the user has a nickname, not merely when a token exists.
        if (UserInfoManger.getInstance().hasNickname()) {
            privateParams.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        }
        if (!TextUtils.isEmpty(cdn)) {
            privateParams.add(new ParameterBean("cdn", cdn));
        }
        String prUrl = EncryptionUtil.buildSignedUrl("room/" + roomId + "?", privateParams, null);
        MasterLog.c("APIHelper", "getRoomByRoomID url:" + capiV1Url + "/" + prUrl);
        // Tagging the request with the context lets OkHttpUtils cancel it by that tag, for example
        // when the screen goes away.
        OkHttpUtils
                .get()
                .tag(context)
                .url(capiV1Url + "/" + prUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    /**
     * @param rtmpEncryptBean Rtmp播放地址封装
     * @param roomId          房间号
     * @param rate            视频清晰度
     * @param cdnVendorId     CDN供应商
     */
    public void getPlayerStream(RtmpEncryptBean rtmpEncryptBean, String roomId, String rate, String cdnVendorId, DefaultCallback callback) {
        List<ParameterBean> privacyParams = new ArrayList<>();

        if (!TextUtils.isEmpty(rate)) {
            privacyParams.add(new ParameterBean("rate", rate));
        }
        // txdw is added even when cdnVendorId is empty or null. rate, by contrast, is left out
        // when empty.
        privacyParams.add(new ParameterBean("txdw", cdnVendorId));
        // roomId is both part of the path and passed separately to getRtmpRequest, so both must
        // carry the same room.
        EncryptionUtil.getRtmpRequest(rtmpEncryptBean,roomId, capiHost, "lapi/live/appGetPlayer/stream/" + roomId + "?", privacyParams, callback);
    }


}
