package tv.douyu.control.api;

import android.content.Context;
import android.text.TextUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.request.RequestCall;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.AutoUploadStatusBean;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.NobleAccountBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.SharkKingBean;
import tv.douyu.model.bean.VideoDotInfo;

/**
 * Thin wrapper over the app's HTTP endpoints. Each method builds ParameterBean lists and hands
 * them to EncryptionUtil or OkHttpUtils together with a host and a path. Calls tied to the
 * logged-in user start from UserInfoManger's parameter list. The others start from an empty or
 * null list, so they carry only the values added here. Methods return a RequestCall only where one
 * is declared; the rest give no handle for cancelling.
 */
public class APIHelper {

    /**
     * MODE_COUNT is one past the highest mode, so the modes 0 to 5 give six values.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_COUNT = 6;


    public static String ldbPrefix = "ldb";

    public static int counter = 0;

    public static boolean isTestMode = false;
    public static boolean isLogEnabled = false;
    /**
     * These hosts are public, static and non-final. Reassigning one changes every request built
     * afterwards, across all APIHelper instances.
     */
    public static String apiBaseUrl = "https://apiv2.livecdn.example";
    public static String mobileDevHost = "https://mobiledev.devhost.example";
    public static String mobileLiveHost = "https://mobilelive.devhost.example";
    public static String mobileTrunkHost = "https://mobiletrunk.devhost.example";
    public static String capiHost = "https://capi.livecdn.example";
    public static String yubaHost = "https://mapi-forum.liveapp.example";
    public static String gouHost = "https://gou.liveapp.example";
    public static String wwwHost2 = "https://www.liveapp.example";
    public static String wwwApiUrl = "https://www.liveapp.example/api/v1";
    public static String dotCounterUrl = "https://dotcounter.livecdn.example/deliver/";
    public static String devDotDeliverUrl = "https://dot.devhost.example/deliver/";
    public static String debugHost = "http://10.1.100.15:8860";
    public static String confHost = "https://mconf.livecdn.example";
    public static String webConfLiveHost = "https://webconflive.devhost.example";
    public static String webConfHost = "https://webconf.devhost.example";
    public static String webConfTrunkHost = "https://webconftrunk.devhost.example";
    public static String passportBaseUrl = "https://passport.liveapp.example";

    /**
     * 更新隐藏信息
     *
     * @param hs
     * @param callback
     */
    public void setHideStatus(final String hs, DefaultStringCallback callback) {
        // User parameters and the request-specific "hs" value go to postRequest as two separate
        // lists. String.valueOf turns a null hs into the text "null".
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("hs", String.valueOf(hs)));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/cloaking/setHideStatus?", list, bean, callback);
    }

    /**
     * 获取隐藏状态
     *
     * @param callback
     */
    public void getHideStatus(final DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Livenc/cloaking/getHideStatus?", list, callback);
    }

    /**
     * 精彩推荐
     * @param callback
     */
    public void getHotVideoList(final DefaultListCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getHotVideoList2?", list, callback);
    }

    /**
     * 获取热门话题
     * @param callback
     */
    public void getHotPosts(final DefaultListCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(yubaHost, "api/hotPosts?", list, callback);
    }

    /**
     * 获取云盘自动上传开关
     * @param callback
     */
    public void getAutoUploadStatus(final DefaultCallback<AutoUploadStatusBean> callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        // The body list is empty but not null, so only the user parameters are sent.
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/User/getAutoUploadRtmpVideoStatus?", list, bean, callback);
    }

    /**
     * 获取我的关注列表
     * @param callback
     */
    public void getMyAnchors(final DefaultListCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(yubaHost, "api/myAnchor?", list, callback);
    }

    public void getMyGolds(final DefaultCallback<NobleAccountBean> callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Member/getMyGolds?", list, bean, callback);
    }

    /**
     * Example: roomId "" with sendSoul false and to_name "abc" sends rid=0, send=1 and
     * to_name=abc. With sendSoul true it sends send=0 and leaves out to_name.
     */
    public RequestCall orderConfirm(String roomId, boolean sendSoul, String to_name, final DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<ParameterBean>();
        // An empty or null roomId is sent as "0", so rid is never blank.
        bean.add(new ParameterBean("rid", TextUtils.isEmpty(roomId) ? "0" : roomId));
        bean.add(new ParameterBean("send", sendSoul ? "0" : "1"));
        if (!sendSoul) {
            bean.add(new ParameterBean("to_name", to_name));
        }
        return EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Transaction/orderConfirm?", list, bean, callback);
    }

    /**
     * This follows the same rid/send/to_name rules as orderConfirm. It adds the level and pt
     * values and a fixed biz_no of "noble".
     */
    public RequestCall orderPay(String nobleLevel, String payKey, String roomId, boolean sendSoul, String to_name, final DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("level", nobleLevel));
        bean.add(new ParameterBean("pt", payKey));
        bean.add(new ParameterBean("biz_no", "noble"));
        bean.add(new ParameterBean("send", sendSoul ? "0" : "1"));
        bean.add(new ParameterBean("rid", TextUtils.isEmpty(roomId) ? "0" : roomId));
        if (!sendSoul) {
            bean.add(new ParameterBean("to_name", to_name));
        }

        return EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Transaction/orderPay?", list, bean, callback);
    }


    /**
     * 获取贵族所有符号列表
     *
     * @param callback
     */
    public void getNobleAllSymbolList(final DefaultStringCallback callback) {
        // The parameter list is null, so no user parameters go with this request.
        EncryptionUtil.getRequest(apiBaseUrl, "live/Noble/getNobleAllSymbolList?", null, callback);
    }


    /**
     * 获取贵族所有配置列表
     *
     * @param callback
     */
    public void getNobleAllConfigList(final DefaultStringCallback callback) {
        EncryptionUtil.getRequest(apiBaseUrl, "live/Noble/getNobleAllConfigList?", null, callback);
    }

    /**
     * 获取特定贵族等级的符号列表
     *
     * @param levelID
     * @param callback
     */
    public void getNobleSymbolList(String levelID, DefaultListCallback callback) {
        // Only level_id is sent; user parameters are not included.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("level_id", levelID));
        EncryptionUtil.getRequest(apiBaseUrl, "live/Noble/getNobleSymbolList?", list, callback);
    }

    /**
     * 获取所有欢迎特效列表
     * @param context
     * @param callback
     */
    public void getNobleAllWelcomeEffectList(final Context context, final DefaultListCallback callback) {
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Noble/getNobleAllWelcomeEffectList?", null, callback);
    }

    /**
     * 获取我隐藏的房间列表
     * @param type
     * @param offset
     * @param limit
     * @param callback
     */
    public void getUserAllHideRoomList(int type, int offset, int limit, DefaultStringCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("type", String.valueOf(type)));
        bean.add(new ParameterBean("offset", String.valueOf(offset)));
        bean.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/getUserAllHideRoomList?", list, bean, callback);
    }

    /**
     * 检查全部是否被隐藏
     * @param type
     * @param callback
     */
    public void getUserAllRoomListHideStatus(int type, DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/getUserAllRoomListHideStatus?", list, bean, callback);
    }

    /**
     * 取消全部隐藏
     * @param type
     * @param callback
     */
    public void cancelHideUserAllRoomList(int type, DefaultStringCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/cancelHideUserAllRoomList?", list, bean, callback);
    }

    /**
     * 隐藏全部房间
     *
     * @param type
     * @param callback
     */
    public void hideUserAllRoomList(int type, DefaultStringCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/hideUserAllRoomList?", list, bean, callback);
    }

    /**
     * 取消单个隐藏房间
     * @param type
     * @param roomID
     * @param callback
     */
    public void cancelHideUserRoomList(int type, String roomID, DefaultCallback callback) {
        // Only this method signals onRequestStart itself, before the request is built. A null
        // callback skips the signal but still sends the request.
        if(null != callback) {
            callback.onRequestStart();
        }
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("type", String.valueOf(type)));
        bean.add(new ParameterBean("room_id", roomID));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/cancelHideUserRoomList?", list, bean, callback);
    }

    /**
     * 获取用户贵族基础信息
     *
     * @param callback
     */
    public void getUserNobleBaseInfo(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        // The body list passed to postRequest is null here. Elsewhere an empty list is passed when
        // there are no body values.
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Noble/getUserNobleBaseInfo?", list, null, callback);
    }

    /**
     * 获取NewAPi房间信息
     *
     * @param roomId
     * @param callback
     */
    public void getRoomInfo2(String roomId, DefaultCallback callback) {
        // roomId is concatenated into the path as-is. A null roomId becomes the text "null" in the
        // path.
        EncryptionUtil.getRequest(apiBaseUrl, "live/room/info/" + roomId + "?", null, callback);
    }

    /**
     * 获取NewAPi房间服务器地址
     *
     * @param roomId
     * @param callback
     */
    public void getRoomServer(String roomId, DefaultCallback callback) {

        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Live/room/server/" + roomId + "?", list, callback);

    }

    /**
     * 获取NewAPi礼物列表
     *
     * @param roomId
     * @param callback
     */
    public void getRoomGifts(String roomId, DefaultListCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.postRequest(apiBaseUrl, "live/room/gift/" + roomId + "?", list, null, callback);
    }

    /**
     * 获取播放流地址
     *
     * @param roomId
     * @param callback
     */
    public void getPlayerStream(RtmpEncryptBean rtmpBean, final String roomId, String rate, String cdn, String txdw, final DefaultCallback callback) {
        // rate, cdn and txdw are appended to the list returned by getParameters(). roomId goes to
        // getRtmpRequest both as its own argument and inside the path.
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("rate", rate));
        list.add(new ParameterBean("cdn", cdn));
        list.add(new ParameterBean("txdw", txdw));
        EncryptionUtil.getRtmpRequest(rtmpBean, roomId, capiHost, "lapi/live/appGetPlayer/stream/" + roomId + "?", list, callback);
    }

    /**
     * 获取播放房间信息
     *
     * @param roomId
     * @param rate
     * @param cdn
     * @param txdw
     * @param callback
     */
    public void getPlayerRoom(String roomId, String rate, String cdn, String txdw, final DefaultCallback callback) {
        // Same parameters as getPlayerStream, but sent through the plain getRequest with no
        // RtmpEncryptBean.
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("rate", rate));
        list.add(new ParameterBean("cdn", cdn));
        list.add(new ParameterBean("txdw", txdw));
        EncryptionUtil.getRequest(capiHost, "lapi/live/appGetPlayer/room/" + roomId + "?", list, callback);
    }

    /**
     * 手游房间列表
     * @param context
     * @param offset
     * @param limit
     * @param callback
     */
    public void getMobileGameRoomList(final Context context, final int offset, final int limit, final DefaultCallback callback) {
        // No user parameters are sent; only the paging values are.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("offset", String.valueOf(offset)));
        list.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Roomlist/getMobileGameRoomList?", list, callback);
    }

    /**
     * 获得主播的颜值排行
     *
     * @param rid      房间Id
     * @param callback
     */
    public void getAnchorYzRank(String rid, final DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "live/rank/getanchoryzrank?", list, callback);
    }

    /**
     * 获得等级升级信息
     *
     * @param callback
     */
    public void getUpdateLevelInfo(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/member/getUpdateLevelInfo?", list, null, callback);
    }

    /**
     * 获取领欢迎
     *
     * @return
     */
    public String getWelcomeH5Url() {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("id", "14"));
        String sign= EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", list, null);
        return apiBaseUrl + "/" + sign;
    }

    /**
     * Differs from getWelcomeH5Url only in id "15" and the path's leading "H5nc".
     */
    public String getWelcomeH5UrlVariant15() {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("id", "15"));
        String sign= EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", list, null);
        return apiBaseUrl + "/" + sign;
    }

    /**
     * 获取领欢迎
     *
     * @return
     */
    public String getWelcomeH5UrlVariant13() {
        // Unlike the id 14 and 15 variants, this one signs only the id, with no user parameters.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("id", "13"));
        String sign= EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", list, null);
        return apiBaseUrl + "/" + sign;
    }

    /**
     * 游戏中心是否选开
     *
     * @param identify
     * @param callBack
     */
    public void getGameCenterSwitch(String identify, final DefaultCallback callBack) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("identify", identify));
        EncryptionUtil.getRequest(apiBaseUrl, "live/Cps/getGameCenterSwitch?", list, callBack);
    }

    /**
     * 获取活动列表
     *
     * @param callback
     */
    public RequestCall getCate2PromotionList(String cate2Id, int offset, int limit, final DefaultStringCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cate2_id", cate2Id));
        list.add(new ParameterBean("offset", String.valueOf(offset)));
        list.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.getRequest(apiBaseUrl, "Live/MobileGame/getCate2PromotionList?", list, callback);
    }


    /**
     * 获取用户视频打点信息
     *
     * @param callback
     */
    public void getVideoDotInfo(final DefaultCallback<VideoDotInfo> callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getVideoDotInfo?", list, callback);
    }


    /**
     * 获取等级Icon
     *
     * @param context
     * @param callback
     */
    public void getLevelIcon(final Context context, final DefaultStringCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        // The type is the device density bucket, so the returned icons depend on screen density.
        // The level is fixed at "0".
        list.add(new ParameterBean("type", String.valueOf(DeviceUtils.getDensityBucket(context))));
        list.add(new ParameterBean("level", "0"));
        EncryptionUtil.getRequest(apiBaseUrl, "live/src/getLevelIcon?", list, callback);
    }

    /**
     * 获取鲨鱼王欢迎信息
     *
     * @param callback
     */
    public void getSharkKingWelcome(final DefaultCallback<SharkKingBean> callback) {
        // An empty list, not null, is passed, so the request carries no parameters.
        ArrayList<ParameterBean> list = new ArrayList<>();
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Room/getSharkKingWelcome?", list, callback);
    }

    /**
     * 获取主播等级跟图片的对应列表
     *
     * @param callback
     */
    public void getAnchorLevelIcon(final DefaultCallback<String> callback) {
        List<ParameterBean> list = new ArrayList<>();
        // The type is fixed at "3" for anchor level icons.
        list.add(new ParameterBean("type", "3"));
        EncryptionUtil.getRequest(apiBaseUrl, "live/src/getAnchorLevelIcon?", list, callback);
    }


    /**
     * 第三方授权的API
     *
     * @param appid
     * @param scope
     * @param sdkVersion
     */
    public void authorizeApp(final Context context, String appid, String scope, String sdkVersion, final OAuthCallback callback) {
        // With a null context or callback, the method returns without a request and without
        // calling the callback.
        if (null == context || null == callback) {
            return;
        }
        // The same four values are signed into the URL (passed as buildSignedUrl's third argument)
        // and also sent as the POST form body. Any change must be made in both places.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("appid", appid));
        list.add(new ParameterBean("scope", scope));
        // The token is read from UserInfoManger separately for the signed list and for the form
        // map.
        list.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        list.add(new ParameterBean("sdk_version", sdkVersion));
        String api = EncryptionUtil.buildSignedUrl("auth/api/app?", null, list);
        String url = passportBaseUrl + "/" + api;
        Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("scope", scope);
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("sdk_version", sdkVersion);
        // Tagging with the context lets requests be cancelled by that tag.
        OkHttpUtils.post()
                .tag(context)
                .url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 第三方授权的API
     *
     * @param appid
     * @param scope
     * @param sdkVersion
     */
    public void authorize(final Context context, String appid, String scope, String sdkVersion, final OAuthCallback callback) {
        // Identical to authorizeApp except for the "auth/api/authorize?" path.
        if (null == context || null == callback) {
            return;
        }
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("appid", appid));
        list.add(new ParameterBean("scope", scope));
        list.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        list.add(new ParameterBean("sdk_version", sdkVersion));
        String api = EncryptionUtil.buildSignedUrl("auth/api/authorize?", null, list);
        String url = passportBaseUrl + "/" + api;
        Map<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("scope", scope);
        params.put("token", UserInfoManger.getInstance().getToken());
        params.put("sdk_version", sdkVersion);
        OkHttpUtils.post()
                .tag(context)
                .url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 获取白名单配置
     *
     * @param callback
     */
    public void getWhiteDomainList(final DefaultStringCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        EncryptionUtil.getRequest(apiBaseUrl, "Live/H5conf/getWhiteDomainList?", list, callback);
    }

    /**
     * 检测是否要异常登录验证,以及获取需要的验证码类型
     *
     * @param callback
     */
    public void getCaptchaType(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Livenc/Captcha/getCaptchaType?", list, callback);
    }

    /**
     * 校验用户的安全手机号
     *
     * @param mobile
     * @param callback
     */

    public void checkUidMobile(String mobile, DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("mobile", mobile));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Captcha/checkUidMobile?", list, bean, callback);
    }

    /**
     * 极验二次验证校验
     *
     * @param geetestChallenge
     * @param geetestValidate
     * @param geetestSeccode
     * @param callback
     */

    public void checkGeetestCaptcha(String geetestChallenge, String geetestValidate, String geetestSeccode, final DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("geetestChallenge", geetestChallenge));
        bean.add(new ParameterBean("geetestValidate", geetestValidate));
        bean.add(new ParameterBean("geetestSeccode", geetestSeccode));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Captcha/checkGeetestCaptcha?", list, bean, callback);
    }

    /**
     * The caller's time value goes as "key", hd is fixed at "0", and no user parameters are sent.
     * The response goes to a BitmapCallback.
     */
    public void getJiuCaptcha(String time, final BitmapCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("key", time));
        list.add(new ParameterBean("hd", "0"));
        EncryptionUtil.getRequest(apiBaseUrl, "Livenc/Captcha/jiuCaptcha?", list, callback);
    }

    public void checkJiuCaptcha(String jiu_code, final DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        bean.add(new ParameterBean("captcha", jiu_code));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Captcha/checkJiuCaptcha?", list, bean, callback);
    }

    //发现频道新版本
    public RequestCall getHomeCustom(DefaultListCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        // chan_id is sent only for non-market channels. Market builds send an empty list.
        if (!ManifestUtil.isMarketChannel()) {
            list.add(new ParameterBean("chan_id", ManifestUtil.getChannelId()));
        }
        return EncryptionUtil.getRequest(apiBaseUrl, "live/home/custom?", list, callback);
    }

    /**
     * 获取发现频道 排序信息
     *
     * @param callback
     */
    public RequestCall getHomePriority(DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        if (!ManifestUtil.isMarketChannel()) {
            list.add(new ParameterBean("chan_id", ManifestUtil.getChannelId()));
        }
        return EncryptionUtil.getRequest(apiBaseUrl, "live/home/priority?", list, callback);
    }

    public void getStartLiveResource(final JsonCallback callback) {
        // A plain GET on confHost with a fixed JSON path. It is not signed and carries no
        // parameters.
        String url = confHost + "/resource/common/client_resource/start_live.json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 创建语音房间
     *
     * @param callback 回调
     */
    public void createSpeechRoom(DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/member/speech/createRoom?", parameterBeanList, callback);
    }

    /**
     * 获取服务端活跃的弹幕服务器
     *
     * @param callback 回调
     */
    public void getActiveDanmuServer(DefaultListCallback<DanmuServerInfo> callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "live/speech/activeServer?", parameterBeanList, callback);
    }

    /**
     * 获取encId
     *
     * @param callback
     */
    public void getEncId(DefaultStringCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/getEncId?", list, null, callback);
    }

    /**
     * 判断是否在轮盘内
     *
     * @param callback
     */
    public void isInTurntable(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/turntable/isIn?", list, null, callback);
    }

    /**
     * 获取轮盘信息
     *
     * @param callback
     */
    public void getTurntableRightInfo(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/turntable/getRightInfo?", list, null, callback);
    }

    /**
     * 触发轮盘滚动
     *
     * @param callback
     */
    public void startTurntableRolling(DefaultCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        // An empty body list is passed, so only the user parameters are sent.
        List<ParameterBean> listBean = new ArrayList<>();
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/turntable/startRolling?", list, listBean, callback);
    }

    /**
     * 获取轮盘任务信息
     *
     * @param rid
     * @param key
     * @param callback
     */
    public void getTurntableTaskInfo(String rid, String key, DefaultCallback callback) {
        // Neither user parameters nor a token are added; key and rid are the only values.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("key", key));
        list.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "live/turntable/getTaskInfo?", list, callback);
    }


    /**
     * 获取转轮引导页的URL
     *
     * @return
     */
    public String getTurntableGuidanceH5Url() {
        // The full signed URL, including its parameters, is written to MasterLog before being
        // returned.
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("id", "22"));
        String sign = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", list, null);
        MasterLog.g("APIHelper", "getTurntableGuidanceH5 url:"+apiBaseUrl + "/" + sign);
        return apiBaseUrl + "/" + sign;
    }

    /**
     * 获取转轮设置页的URL
     *
     * @return
     */
    public String getTurntableSettingsH5Url() {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        // Same path as the welcome URLs, with id "17".
        list.add(new ParameterBean("id", "17"));
        String sign = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", list, null);
        MasterLog.g("APIHelper", "getTurntableSettingsH5 url:"+apiBaseUrl + "/" + sign);
        return apiBaseUrl + "/" + sign;
    }

    public String getTurntableSettingsH5UrlVariant23() {
        // Only id "23" is signed, with no user parameters. It logs under the same
        // "getTurntableSettingsH5" label as the id 17 method.
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("id", "23"));
        String sign = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", list, null);
        MasterLog.g("APIHelper", "getTurntableSettingsH5 url:"+apiBaseUrl + "/" + sign);
        return apiBaseUrl + "/" + sign;
    }

    /**
     * 分类排行榜开关
     *
     * @param callback
     */
    public void getRankCateSwitchInfo(final DefaultListCallback callback) {
        EncryptionUtil.getRequest(apiBaseUrl, "live/Rank/getRankCateSwitchInfo?", null, callback);
    }

    /**
     * 获取新版主播排行榜
     *
     * @param rid
     * @param callback
     */
    public void getNewAnchorCateRank(final String rid, final DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "live/Rank/getNewAnchorCateRank?", list, callback);
    }

    /**
     * 一级房间转发
     *
     * @param rid
     * @param type
     * @param callback
     */
    public void roomForward(String rid, String type, final DefaultStringCallback callback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> bean = new ArrayList<>();
        // rid is sent under the name room_id, and type under userLevel.
        bean.add(new ParameterBean("room_id", rid));
        bean.add(new ParameterBean("userLevel", type));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/share/roomForward?", list, bean, callback);
    }
}
