package tv.douyu.control.api;

import android.content.Context;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.CertificationParamsBean;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.TicketBean;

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
    public static String apiBaseUrl = "https://apiv2.streamcdn.example";
    public static String mobileDevHost = "https://mobiledev.devhost.example";
    public static String mobileLiveHost = "https://mobilelive.devhost.example";
    private static String capiV1Url = "https://capi.streamcdn.example/api/v1";
    public static String capiHost = "https://capi.streamcdn.example";
    private static String passportUrl = "https://passport.streamsite.example/";
    public static String wwwHost2 = "https://www.streamsite.example";
    public static String wwwApiUrl = "https://www.streamsite.example/api/v1";
    public static String devDotDeliverUrl = "https://dot.devhost.example/deliver/";
    public static String ucpUrl = "https://ucp.streamcdn.example/ucp.do";
    public static String ucpTestUrl = "http://10.1.100.16:8086/ucp.do";
    public static String bizType = "27";

    /**
     * @param context
     * @param giftId  礼物id
     * @param did     dataid
     * @param rid     房间ID
     */
    public void sendGift(Context context, String giftId, String did, String rid,
                         DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("did", did));
        parameters.add(new ParameterBean("rid", rid));
        String sendGiftUrl = EncryptionUtil.buildSignedUrl(
                String.format("sendgift/%s?", giftId), new ArrayList<ParameterBean>(), parameters);

        MasterLog.g("APIHelper", "sendGift url:" + capiV1Url + "/" + sendGiftUrl);
        OkHttpUtils.post().url(capiV1Url + "/" + sendGiftUrl)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addHeader("referer", capiHost)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("did", did).addParams("rid", rid)
                .build().execute(callback);
    }

    public void getLivePartnerInfo(Context context, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        String queryString = EncryptionUtil.buildQueryString(
                "anchorremindinfo?", parameters);
        MasterLog.g("APIHelper", "getLivePartnerInfo url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    public void getRemindToastInfo(Context context, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        String queryString = EncryptionUtil.buildQueryString(
                "followremindinfo?", parameters);
        MasterLog.g("APIHelper", "getRemindToastInfo url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    public void getStreamTicket(Context context, RtmpEncryptBean bean, String roomid, String rate,
                                DefaultCallback<TicketBean> callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("rate", rate));
        List<ParameterBean> sortedParameters = new ArrayList<>();
        sortedParameters.add(new ParameterBean("cdn", "ticket"));
        String sigParam = EncryptionUtil.buildSignedRtmpUrl(bean, "lapi/live/app/streamTicketPlay/" + roomid + "?", parameters, sortedParameters);
        OkHttpUtils.post().url(wwwHost2 + "/" + sigParam)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("cdn", "ticket")
                .build()
                .execute(callback);
    }

    public void getTicketPlay(Context context, String roomid, String rate,
                              DefaultCallback<TicketBean> callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("rate", rate));
        List<ParameterBean> sortedParameters = new ArrayList<>();
        sortedParameters.add(new ParameterBean("cdn", "ticket"));
        String queryString = EncryptionUtil.buildSignedUrl(
                "lapi/live/app/getTicketPlay/" + roomid + "?", parameters, sortedParameters);

        MasterLog.c("APIHelper", wwwHost2 + "/" + queryString);
        OkHttpUtils.post().url(wwwHost2 + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("cdn", "ticket")
                .build()
                .execute(callback);
    }

    public void buyTicket(Context context, String roomId, String ticketId, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("room_id", roomId));
        parameters.add(new ParameterBean("ticket_id", ticketId));
        String queryString = EncryptionUtil.buildSignedUrl("buy_eticket?", parameters, null);
        MasterLog.g("APIHelper", "BuyTicketURL is :" + capiV1Url + "/" + queryString);
        OkHttpUtils.post().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    public void getGameCenterSwitch(Context context, DefaultCallback<GameCenterSwitchBean> callback) {
        String url = capiHost + "/api/android/getCpsSwitch";
        MasterLog.g("APIHelper", "getGameCenterSwitch url:" + url);
        OkHttpUtils.get().url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public void getFollowRecoList(Context context, FollowRecoCallBack callBack) {
        String queryString = EncryptionUtil.buildQueryString("nologinrecommroom?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getFollowRecoList url:" + capiV1Url + "/" + queryString);

        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callBack);
    }

    public void getAllFollowList(Context context, int offset, int limit, DefaultListCallback callback) {
        String queryString = EncryptionUtil.buildQueryString("remind_list?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getAllFollowList url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.post().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .build().execute(callback);
    }

    public void getFacePackage(Context context, DefaultCallback callback) {
        MasterLog.g("APIHelper", "getFacePackage url:" + capiV1Url + "/getClientFace");
        OkHttpUtils.get().url(capiV1Url + "/getClientFace")
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }


    public void getMobileGameList(Context context, int offset, int limit, DefaultListCallback callback) {
        String url = capiHost + "/api/android";
        String queryString = EncryptionUtil.buildQueryString("getCpsList?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getMobileGameList url:" + url + "/" + queryString);
        OkHttpUtils.post().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .build().execute(callback);
    }

    public void getBannerList(Context context, DefaultListCallback callback) {
        EncryptionUtil.getRequest(
                APIHelper.apiBaseUrl,
                "live/MobileGame/getBannerList?",
                null,
                callback);
    }

    public void getH5BannerList(Context context, DefaultListCallback callback) {
        EncryptionUtil.getRequest(
                APIHelper.apiBaseUrl,
                "live/MobileGame/getH5BannerList?",
                null,
                callback);
    }

    public void getCpsHotGameList(Context context, DefaultListCallback callback) {
        EncryptionUtil.getRequest(
                APIHelper.apiBaseUrl,
                "live/MobileGame/getCpsHotGameList?",
                null,
                callback);
    }

    public void getCpsGift(Context context, int offset, int limit, GameCenterPresentBeanCallBack callback) {
        List<ParameterBean> extraParameters = new ArrayList<>();
        extraParameters.add(new ParameterBean("offset", String.valueOf(offset)));
        extraParameters.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = capiHost + "/api/android";
        String queryString = EncryptionUtil.buildSignedUrl("getCpsGift?", extraParameters, null);
        MasterLog.g("APIHelper", "getCpsGift url:" + url + "/" + queryString);
        OkHttpUtils.post().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    public void getRankMobileGameList(Context context, DefaultListCallback callback) {
        String url = capiHost + "/api/android";
        String queryString = EncryptionUtil.buildQueryString("getRankList?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getRankMobileGameList url:" + url + "/" + queryString);
        OkHttpUtils.get().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public void getPresentMobileGameList(Context context, DefaultListCallback callback) {
        String url = capiHost + "/api/android";
        String queryString = EncryptionUtil.buildSignedUrl("getCpsGiftRank?", null, null);
        MasterLog.g("APIHelper", "getPresentMobileGameList url:" + url + "/" + queryString);
        OkHttpUtils.post().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    public void getPresent(Context context, String gid, String sid, String pid, String index, DefaultCallback callback) {
        String url = capiHost + "/api/android";
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("gid", gid));
        parameters.add(new ParameterBean("sid", sid));
        parameters.add(new ParameterBean("pid", pid));
        parameters.add(new ParameterBean("index", index));
        String queryString = EncryptionUtil.buildSignedUrl("get_gift?", new ArrayList<ParameterBean>(), parameters);
        MasterLog.g("APIHelper", "getPresent url:" + url + "/" + queryString);
        OkHttpUtils.post().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("gid", gid)
                .addParams("sid", sid)
                .addParams("pid", pid)
                .addParams("index", index)
                .build().execute(callback);
    }

    /**
     * 提交下载游戏界面的点击
     */
    public void commitDownloadGamePackage(Context context, String packid, DefaultStringCallback callback) {
        String url = capiHost + "/api/android";
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("version", DeviceUtils.getAppVersion()));
        parameters.add(new ParameterBean("devid", DeviceUtils.getDeviceId(context)));
        parameters.add(new ParameterBean("packid", packid));
        String queryString = EncryptionUtil.buildSignedUrl("setClickData?", new ArrayList<ParameterBean>(), parameters);
        MasterLog.g("APIHelper", "commitDownloadGamePackage url:" + url + "/" + queryString);
        OkHttpUtils.post().url(url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("version", DeviceUtils.getAppVersion())
                .addParams("devid", DeviceUtils.getDeviceId(context))
                .addParams("packid", packid)
                .build().execute(callback);
    }

    /**
     * 获取充值相关内容
     */
    public void getRechargeContent(Context context, DefaultStringCallback callback) {
        String queryString = EncryptionUtil.buildSignedUrl("dy_mobilepay/getpaymemo?", null, null);
        MasterLog.g("APIHelper", "getRechargeContent url:" + capiHost + "/api/" + queryString);
        OkHttpUtils.get().url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public String getHelperUrl() {
        String url = APIHelper.wwwApiUrl + "/getCmsContent/3118";
        MasterLog.g("APIHelper", "getHelperUrl url:" + url);
        return url;
    }

    public String getCheckUserNameUrl() {
        String queryString = EncryptionUtil.buildSignedUrl("identH5/welcome/1?", UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("APIHelper", "getCheckUserNameUrl url:" + wwwHost2 + "/api/" + queryString);
        return wwwHost2 + "/api/" + queryString;
    }

    /**
     * 获取用户的实名认证状态
     */
    public void getCheckUserStatus(Context context, DefaultCallback callback) {
        String url = capiHost + "/api/";
        String queryString = EncryptionUtil.buildSignedUrl("identH5/getIdentStatus?",
                UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("APIHelper", "getCheckUserStatus url:" + url + queryString);
        OkHttpUtils.post().url(url + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    public void getCaptcha(Context context, BitmapCallback callback) {
        String queryString = EncryptionUtil.buildSignedUrl("captcha?",
                UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("APIHelper", "getCaptcha url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.post().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    public void getCertificationParams(Context context, String name, String ident, DefaultCallback<CertificationParamsBean> callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("name", name));
        parameters.add(new ParameterBean("ident", ident));
        String queryString = EncryptionUtil.buildSignedUrl("appident/startCheck?", null, parameters);
        MasterLog.g("APIHelper", "getCertificationParams url:" + capiHost + "/api/" + queryString);
        OkHttpUtils.post().url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("name", name)
                .addParams("ident", ident)
                .build().execute(callback);
    }

    public void getCertificationResult(Context context, String name, String ident, String sign,
                                       String params, File file, String suffixName,
                                       DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("name", name));
        parameters.add(new ParameterBean("ident", ident));
        parameters.add(new ParameterBean("sign", sign));
        parameters.add(new ParameterBean("params", params));
        String queryString = EncryptionUtil.buildSignedUrl("appident/submitRequest/zmperson?", new ArrayList<ParameterBean>(), parameters);
        MasterLog.g("APIHelper", "getCertificationResult url:" + capiHost + "/api/" + queryString);
        OkHttpUtils.post().url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("name", name)
                .addParams("ident", ident)
                .addParams("sign", sign)
                .addParams("params", params)
                .addParams("ident_zone", "china")
                .addFile("ident_img", suffixName, file)
                .build().execute(callback);

    }

    public void getStartLiveLv(Context content, DefaultStringCallback callback) {
        String queryString = EncryptionUtil.buildQueryString("/applivecompanion/getRoomApplyLevel?", (List<ParameterBean>) null);
        MasterLog.c("APIHelper", "getStartLiveLv url:" + capiHost + "/api/" + queryString);
        OkHttpUtils.get().url(capiHost + "/api" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);

    }

    public void getStartLiveWhiteList(Context context, DefaultStringCallback callback) {
        String queryString = EncryptionUtil.buildSignedUrl("applivecompanion/isOneWhiteList?",
                null, UserInfoManger.getInstance().getParameters());
        MasterLog.g("APIHelper", "getStartLiveWhiteList url:" + capiHost + "/api/" + queryString);
        OkHttpUtils.post().url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);

    }

    /*
        购票页面拼接的Url
     */
    public String getTicketUrl() {
        String queryString = EncryptionUtil.buildSignedUrl("welcome/jump/3?",
                UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("tag", "getTicketUrl url:" + wwwHost2 + "/h5mobile/" + queryString);
        return wwwHost2 + "/h5mobile/" + queryString;
    }

    public void fetchUrl(Context ctx, String url) {
        OkHttpUtils.get().url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(new DefaultStringCallback());
    }

    /**
     * 通用注册
     */
    public void ssoRegister(String nickname,
                            String password,
                            String pwdStrength,
                            RegTranBean bean,
                            DefaultCallback callback) {
        String cpsId = ManifestUtil.getChannelId();
        MasterLog.c("regtag", "cpsid: " + cpsId);
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("nickname", nickname));
        parameters.add(new ParameterBean("password", password));
        parameters.add(new ParameterBean("pwdStrength", pwdStrength));
        parameters.add(new ParameterBean("biz_type", bizType));
        parameters.add(new ParameterBean("cpsid", cpsId));
        addRegTranParams(parameters, bean);
        String queryString = EncryptionUtil.buildSignedUrl("app/registerCheck?", null, parameters);
        MasterLog.g("regtag9", "ssoRegister url:" + passportUrl + queryString);
        OkHttpUtils.post().url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("pwdStrength", pwdStrength)
                .addParams("biz_type", bizType)
                .addParams("cpsid", cpsId)
                .addParams("room_id", bean.getRoomId())
                .addParams("cate_id", bean.getCateId())
                .addParams("tag_id", bean.getTagId())
                .addParams("child_id", bean.getChildId())
                .addParams("vid", bean.getVid())
                .addParams("lon", bean.getLon())
                .addParams("lat", bean.getLat())
                .addParams("imei", bean.getImei())
                .addParams("fac", bean.getFac())
                .build()
                .execute(callback);
    }

    private void addRegTranParams(List<ParameterBean> parameterList, RegTranBean bean) {
        parameterList.add(new ParameterBean("room_id", bean.getRoomId()));
        parameterList.add(new ParameterBean("cate_id", bean.getCateId()));
        parameterList.add(new ParameterBean("tag_id", bean.getTagId()));
        parameterList.add(new ParameterBean("child_id", bean.getChildId()));
        parameterList.add(new ParameterBean("vid", bean.getVid()));
        parameterList.add(new ParameterBean("lon", bean.getLon()));
        parameterList.add(new ParameterBean("lat", bean.getLat()));
        parameterList.add(new ParameterBean("imei", bean.getImei()));
        parameterList.add(new ParameterBean("fac", bean.getFac()));
    }


    /**
     * 通用登录
     */
    public void ssoLogin(Context context, boolean isSecCheck, String nickname, String password,
                         String areaCode, String phoneNum, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("nickname", nickname));
        parameters.add(new ParameterBean("password", password));
        parameters.add(new ParameterBean("areaCode", areaCode));
        parameters.add(new ParameterBean("phoneNum", phoneNum));
        parameters.add(new ParameterBean("biz_type", bizType));
        String queryString;
        if (isSecCheck) {
            queryString = EncryptionUtil.buildSignedUrl("app/loginCheck?", null, parameters);
        } else {
            queryString = EncryptionUtil.buildSignedUrl("app/login?", null, parameters);
        }
        MasterLog.g("regtag9", "ssoLogin url:" + passportUrl + queryString);
        OkHttpUtils.post()
                .tag(context)
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("areaCode", areaCode)
                .addParams("phoneNum", phoneNum)
                .addParams("biz_type", bizType)
                .build()
                .execute(callback);
    }

    /**
     * 第三方联合注册
     */
    public void ssoThirdRegister(String provider,
                                 String nickname,
                                 String avatar,
                                 String union_id,
                                 RegTranBean bean,
                                 DefaultCallback callback) {
        String cpsId = ManifestUtil.getChannelId();
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("provider", provider));
        parameters.add(new ParameterBean("nickname", nickname));
        parameters.add(new ParameterBean("avatar", avatar));
        parameters.add(new ParameterBean("union_id", union_id));
        parameters.add(new ParameterBean("biz_type", bizType));
        parameters.add(new ParameterBean("cpsid", cpsId));
        addRegTranParams(parameters, bean);
        String queryString = EncryptionUtil.buildSignedUrl("app/unionRegisterLogin?", null, parameters);
        MasterLog.g("regtag9", "ssoThirdRegister url:" + passportUrl + queryString);
        OkHttpUtils.post().url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("provider", provider)
                .addParams("nickname", nickname)
                .addParams("avatar", avatar)
                .addParams("union_id", union_id)
                .addParams("biz_type", bizType)
                .addParams("cpsid", cpsId)
                .addParams("room_id", bean.getRoomId())
                .addParams("cate_id", bean.getCateId())
                .addParams("tag_id", bean.getTagId())
                .addParams("child_id", bean.getChildId())
                .addParams("vid", bean.getVid())
                .addParams("lon", bean.getLon())
                .addParams("lat", bean.getLat())
                .addParams("imei", bean.getImei())
                .addParams("fac", bean.getFac())
                .build()
                .execute(callback);
    }

    /**
     * 第三方登录
     */
    public void ssoThirdLogin(String provider,
                              String accessToken,
                              String union_id,
                              DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("provider", provider));
        parameters.add(new ParameterBean("access_token", accessToken));
        parameters.add(new ParameterBean("union_id", union_id));
        parameters.add(new ParameterBean("biz_type", bizType));
        String queryString = EncryptionUtil.buildSignedUrl("app/unionLogin?", null, parameters);
        MasterLog.g("regtag9", "ssoThirdLogin url:" + passportUrl + queryString);
        OkHttpUtils.post().url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("provider", provider)
                .addParams("access_token", accessToken)
                .addParams("union_id", union_id)
                .addParams("biz_type", bizType)
                .build()
                .execute(callback);
    }

    /**
     * 登出
     */
    public void ssoLogout(String longToken) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("long_token", longToken));
        parameters.add(new ParameterBean("biz_type", bizType));
        String queryString = EncryptionUtil.buildSignedUrl("app/logout?", null, parameters);
        MasterLog.g("regtag9", "ssoLogout url:" + passportUrl + queryString);
        OkHttpUtils.post().url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("long_token", longToken)
                .addParams("biz_type", bizType)
                .build()
                .execute(null);
    }

}
