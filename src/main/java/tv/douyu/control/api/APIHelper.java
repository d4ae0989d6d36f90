package tv.douyu.control.api;

import android.content.Context;
import com.dy.live.utils.LiveTooParameters;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.YuChiPrice;
import tv.douyu.nf.core.SharePreference.SPData;
import android.text.TextUtils;
import com.example.locationlibrary.LocationInfoBean;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RtmpEncryptBean;
import android.os.Build;
import com.zhy.http.okhttp.callback.BitmapCallback;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.CertificationParamsBean;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.TicketBean;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import tv.douyu.model.bean.GeeTestResultBean;
import java.util.HashMap;
import java.util.Map;
import tv.douyu.model.bean.CheckinBean;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.SubscribeBean;
import tv.douyu.model.bean.AutoUploadStatusBean;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.NobleAccountBean;
import tv.douyu.model.bean.SharkKingBean;
import tv.douyu.model.bean.VideoDotInfo;
import air.tv.douyu.king.R;
import com.dy.live.bean.GetPasteBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.data.MusicListBean;
import java.util.zip.CRC32;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.JdKeplerUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AnchorRelateInfoBean;
import tv.douyu.model.bean.GetFansBadgeNameBean;
import tv.douyu.model.bean.TopicListBean;
import tv.douyu.model.bean.VideoHomeListBean;
import tv.douyu.model.bean.CateTagListBean;
import tv.douyu.model.bean.MomentPreviewTransBean;
import tv.douyu.model.bean.NewRoomConfigInfoBean;
import tv.douyu.model.bean.NewStartConfigInfoBean;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VideoListBean;

/**
 * Holds the service hosts for each environment and builds the signed or plain requests sent
 * through OkHttpUtils. Most calls share one pattern: append user parameters, sign the path, then
 * post the token and the same fields in the body.
 */
public class APIHelper {

    
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;


    
    /**
     * Number of modes from MODE_NONE (0) to MODE_FIVE (5), so valid modes lie in 0 to MODE_COUNT -
     * 1.
     */
    public static final int MODE_COUNT = 6;


    public static String ldbPrefix = "ldb";

    /**
     * Current run mode, one of the MODE_ constants. It starts at MODE_NONE, which isProductionMode
     * treats as production.
     */
    public static int counter = MODE_NONE;
    public static boolean isTestMode = false;
    public static boolean isLogEnabled = false;



    private static APIHelper instance = null;


    public static String apiBaseUrl = "https://apiv2.streamcdn.example";

    public static String mobileDevHost = "https://mobiledev.streamstage.example";

    public static String mobileLiveHost = "https://mobilelive.streamstage.example";

    public static String mobileTrunkHost = "https://mobiletrunk.streamstage.example";

    private static String capiV1Url = "https://capi.streamcdn.example/api/v1";

    private static String liveApiV1Url = "https://live.streamstage.example/api/v1";

    private static String wwwApiV1Url = "https://www.streamstage.example/api/v1";

    private static String testApiV1Url = "http://www.test.streamstage.example/api/v1";

    private static String devApiV1Url = "https://www.dev.streamstage.example/api/v1";



    public static String capiHost = "https://capi.streamcdn.example";

    private static String liveHost = "https://live.streamstage.example";

    private static String wwwHost = "https://www.streamstage.example";

    private static String testHost = "http://www.test.streamstage.example";

    private static String devHost = "https://www.dev.streamstage.example";



    public static String yubaHost = "https://mapi-forum.streamsite.example";


    private static String mapiDevelopHost = "https://mapi.develop.streamstage.example";

    private static String mapiStagingHost = "https://mapi.staging.streamstage.example";



    public static String gouHost = "https://gou.streamsite.example";

    private static String yumallFrontLiveHost = "https://mall-front-live.streamstage.example";

    private static String gouDevHost = "https://gou.streamstage.example";



    private static String passportUrl = "https://passport.streamsite.example/";

    private static String passportLiveHost = "https://live.passport.streamstage.example/";

    private static String passportDevHost = "https://dev.passport.streamstage.example/";

    private static String passportTestHost = "http://www.passport.streamstage.example/";



    public static String wwwHost2 = "https://www.streamsite.example";

    /**
     * Evaluated once, when the class loads, from wwwHost2's value at that moment. Reassigning
     * wwwHost2 later does not change this URL. The field must stay below wwwHost2 so that the
     * value exists when this initializer runs.
     */
    public static String wwwApiUrl = wwwHost2 + "/api/v1";

    public static String dotCounterUrl = "https://dotcounter.streamcdn.example/deliver/";

    public static String devDotDeliverUrl = "https://dot.streamstage.example/deliver/";

    public static String ucpUrl = "https://ucp.streamcdn.example/ucp.do";

    public static String ucpTestUrl = "http://10.1.100.16:8086/ucp.do";

    public static String vodStreamUrl = "https://vdot.streamcdn.example/vodStream.do";

    public static String vodStreamDebugUrl = "http://10.1.100.13:7580/vodStream.do";

    public static String dotBaseUrl = "https://dot.streamcdn.example";



    public static String debugHost = "http://10.1.100.15:8860";

    public static String confHost = "https://mconf.streamcdn.example";



    public static String webConfLiveHost = "https://webconflive.streamstage.example";



    public static String webConfHost = "https://webconf.streamstage.example";



    public static String webConfTrunkHost = "https://webconftrunk.streamstage.example";



    public static int defaultPageSize = 8;

    public static String bizType = "27";

    

    
    public static String vmobileHost = "https://vmobile.streamsite.example";

    public static String html5VodDevHost = "https://html5voddev.streamstage.example";

    public static String html5VodLiveHost = "https://html5vodlive.streamstage.example";

    public static String html5VodTrunkHost = "https://html5vodtrunk.streamstage.example";



    public static String passportBaseUrl = "https://passport.streamsite.example";

    public static String passportLiveOriginHost = "https://passportlive.streamstage.example";

    public static String passportDevOriginHost = "https://passportdev.streamstage.example";

    public static String passportOriginHost = "https://passport.streamstage.example";



    public static String yubaMobileUrl = "https://forumm.streamsite.example";



    public static String mdevHost = "http://mdev.streamstage.example";

    public static String mdevAltHost = "http://mdev.streamstage.example";



    public static String h5StgBaseUrl = "http://h5stg.streamstage.example";



    /**
     * Copies wwwHost2's value at class load, so later changes to wwwHost2 do not reach it. It must
     * also stay declared after wwwHost2.
     */
    private static String homeHost = wwwHost2;

    /**
     * Key slot handed to the native URL signer (placeholder; the key itself stays in the signer).
     */
    public static final int SIGN_KEY = 0;

    /**
     * Client protocol version and key sent with the danmaku and voice logins.
     */
    public static final int CLIENT_VERSION = 1;

    public static final int CLIENT_KEY = 1;

    /**
     * Hosts named by callers outside this class: API_HOST and NF_BASE_URL are the apiBaseUrl
     * service, LIVE_API_HOST the capiHost one, MOBILE_BASE_URL the Retrofit base of
     * MobileAPIDouyu (so it ends with "/"). setHost moves them with the others.
     */
    public static String API_HOST = apiBaseUrl;

    public static String NF_BASE_URL = apiBaseUrl;

    public static String LIVE_API_HOST = capiHost;

    public static String MOBILE_BASE_URL = apiBaseUrl + "/";

    public static String UPLOAD_HOST = "https://upload.streamcdn.example";

    /**
     * The custom host set by setHost (debug run mode 5), or null.
     */
    public static String customHost = null;

    /**
     * Points every host of this class at one base URL given with its scheme, e.g.
     * http://127.0.0.1:8080, keeping each field's own path. wwwApiUrl and homeHost are derived
     * again here, because their initializers ran only once, at class load.
     */
    public static void setHost(String host) {
        customHost = host;
        apiBaseUrl = mobileDevHost = mobileLiveHost = mobileTrunkHost = host;
        capiV1Url = liveApiV1Url = wwwApiV1Url = testApiV1Url = devApiV1Url = host + "/api/v1";
        capiHost = liveHost = wwwHost = testHost = devHost = host;
        yubaHost = mapiDevelopHost = mapiStagingHost = host;
        gouHost = yumallFrontLiveHost = gouDevHost = host;
        passportUrl = passportLiveHost = passportDevHost = passportTestHost = host + "/";
        wwwHost2 = host;
        dotCounterUrl = devDotDeliverUrl = host + "/deliver/";
        ucpUrl = ucpTestUrl = host + "/ucp.do";
        vodStreamUrl = vodStreamDebugUrl = host + "/vodStream.do";
        dotBaseUrl = debugHost = confHost = host;
        webConfLiveHost = webConfHost = webConfTrunkHost = host;
        vmobileHost = html5VodDevHost = html5VodLiveHost = html5VodTrunkHost = host;
        passportBaseUrl = passportLiveOriginHost = passportDevOriginHost = passportOriginHost = host;
        yubaMobileUrl = mdevHost = mdevAltHost = h5StgBaseUrl = host;
        API_HOST = NF_BASE_URL = LIVE_API_HOST = UPLOAD_HOST = host;
        MOBILE_BASE_URL = host + "/";
        wwwApiUrl = wwwHost2 + "/api/v1";
        homeHost = wwwHost2;
    }



    /**
     * Persists the mode through the application-wide preferences, so the application instance must
     * already exist.
     */
    private static void saveRunMode(int mode) {

        SPData.getInstance(SoraApplication.getInstance()).spSystem.setServerHost(mode);

    }



    /**
     * Writes MODE_NONE to stored preferences only. The in-memory counter keeps its current value,
     * so isProductionMode is unchanged until counter is set.
     */
    public static void resetRunMode() {

        saveRunMode(MODE_NONE);

    }



    /**
     * Production means counter is MODE_NONE. Every other mode from MODE_ONE to MODE_FIVE counts as
     * non-production.
     */
    public boolean isProductionMode() {
        return counter == MODE_NONE;
    }

    /**
     * Each construction writes MODE_NONE to stored preferences and sets the live tool environment
     * to 0. It does not touch counter, so the logged RUN_MODE is whatever counter already holds.
     */
    public APIHelper() {
        LiveTooParameters.setEnvironment(0);
        saveRunMode(MODE_NONE);
        MasterLog.c("APIHelper", "RUN_MODE: " + counter);
        MasterLog.c("APIHelper", "BASE_URL: " + capiV1Url);
        MasterLog.c("APIHelper", "HOST_URL: " + capiHost);
    }


    /**
     * Lazy singleton. Synchronized so two threads cannot both see null and each construct an
     * instance, which would reset the stored run mode twice.
     */
    public final static synchronized APIHelper getInstance() {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }
    /*
     * 取消多个关注
     */

    public static void cancelFollowMany(Context context, String rids, final DefaultStringCallback callback) {
        // rids is a single parameter holding all the room ids together. The request is built and
        // sent by postRequest against apiBaseUrl.
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> commonParamsSecond = new ArrayList<>();
        commonParamsSecond.add(new ParameterBean("rids", rids));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/followCancelMany?", commonParamsFirst, commonParamsSecond, callback);
    }

    /**
     * 查询关注状态
     */
    public static void checkFollowing(Context context, String roomId, final DefaultCallback callback) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        // roomId is put into the path unencoded before signing, so it must not contain characters
        // reserved in URLs.
        String queryString = EncryptionUtil.buildSignedUrl("follow/check/" + roomId + "?", null, commonParams);
        MasterLog.g("APIHelper", "checkFollowing url:" + capiV1Url + "/" + queryString);
        // The token is sent only as a form field, not in the signed query.
        OkHttpUtils.post().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    /**
     * 注册
     */
    public String getRegisterUrl() {
        return wwwHost2 + "/member/register?mobile=true&hide=login&client_sys=android&auto_login=1";
    }

    /**
     * jd广告
     */
    public String getJdAdUrl() {
        // The did value is recomputed on every call from the application instance.
        return "http://x.jd.com/sia?ad_id=2235&did=" + EncryptionUtil.encryptDeviceInfo(SoraApplication.getInstance());
    }

    /**
     * jd广告switch
     */
    public void getJdSwitch(Context context, DefaultStringCallback callback) {
        // buildQueryString is used here, not buildSignedUrl, so this GET carries no signature and
        // no user parameters.
        String url = EncryptionUtil.buildQueryString("jdswitch?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getJDSwitch url:" + capiV1Url + "/" + url);
        OkHttpUtils.get().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * 找回密码
     */
    public String getFindPasswordUrl() {
        return wwwHost2 + "/member/findpassword?mobile=true&client_sys=android";
    }

    /**
     * 条款协议
     */
    public String getProtocolUrl() {
        return wwwHost2 + "/protocal/client";
    }

    /**
     * 修改密码
     */
    public String getChangePasswordWebUrl() {
        // Builds a signed page URL from the current user's parameters. Nothing is sent. The caller
        // loads the returned string.
        String url = EncryptionUtil.buildSignedUrl("change_password?", UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("APIHelper", "getChangePasswordWebUrl url:" + wwwApiUrl + "/" + url);
        return wwwApiUrl + "/" + url;
    }

    /**
     * 修改密码成功
     */
    public String getChangePasswordSuccessUrl() {
        MasterLog.g("APIHelper", "getChangePasswordWebUrl:" + wwwApiUrl + "/" + "change_password_success");
        return wwwApiUrl + "/" + "change_password_success";
    }

    /**
     * 验证邮箱
     */
    public void validateEmail(Context context, String emailText, final DefaultStringCallback callback) {
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        commonParamsFirst.add(new ParameterBean("new_email", emailText));
        // new_email goes into the signed parameter list and also into the form body below. Keep
        // the two values in step when changing either.
        String url = EncryptionUtil.buildSignedUrl("verify_email?", new ArrayList<ParameterBean>(), commonParamsFirst);
        MasterLog.g("APIHelper", "validateEmail url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("new_email", emailText)
                .build().execute(callback);
    }

    /**
     * 获取验证码
     */
    public void getPicCode(Context context, final PictureCallBack back) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        String url = EncryptionUtil.buildSignedUrl("captcha?", new ArrayList<ParameterBean>(), commonParams);
        MasterLog.g("APIHelper", "getPicCode url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(back);
    }


    /**
     * 获取国外验证码
     */
    public void getForeignPicCode(Context context, final PictureCallBack callBack) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        String url = EncryptionUtil.buildSignedUrl("outcaptcha?", new ArrayList<ParameterBean>(), commonParams);
        MasterLog.g("APIHelper", "getForeignPicCode url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callBack);
    }

    /**
     * 反馈意见
     */
    public void sendFeedback(Context context, String message, String userPhone, String versionName, final DefaultStringCallback callback) {
        // Every field added to the signed list here is repeated as a form parameter below. Edit
        // both lists together.
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        commonParamsFirst.add(new ParameterBean("title", "android"));
        commonParamsFirst.add(new ParameterBean("content", message));
        commonParamsFirst.add(new ParameterBean("type", "android"));
        commonParamsFirst.add(new ParameterBean("ua", userPhone));
        commonParamsFirst.add(new ParameterBean("version", versionName));
        // getDeviceId3 is called here and again for the form body. Both calls must give the same
        // value, or the body will differ from what was signed.
        commonParamsFirst.add(new ParameterBean("uid", DeviceUtils.getDeviceId3()));
        String url = EncryptionUtil.buildSignedUrl("report_message?", new ArrayList<ParameterBean>(), commonParamsFirst);
        MasterLog.g("APIHelper", "feedback url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("title", "android")
                .addParams("content", message)
                .addParams("type", "android")
                .addParams("ua", userPhone)
                .addParams("version", versionName)
                .addParams("uid", DeviceUtils.getDeviceId3())
                .build().execute(callback);
    }

    /**
     * 提交支付
     */

    @Deprecated
    public RequestCall submitPayment(Context context, int payway, String amount, String gold, String otherGold, Callback back) {
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        commonParamsFirst.add(new ParameterBean("amount", amount));
        commonParamsFirst.add(new ParameterBean("ordergold", gold));
        commonParamsFirst.add(new ParameterBean("toname", otherGold));
        commonParamsFirst.add(new ParameterBean("imei", DeviceUtils.getDeviceId3()));

        String url = null;
        // Only payway 9, 8 and 10 have endpoints here, each under dy_mobilepay.
        switch (payway) {
            case 9:
                url = EncryptionUtil.buildSignedUrl("dy_mobilepay/android_paysubmit?", new ArrayList<ParameterBean>(), commonParamsFirst);
                break;

            case 8:// 微信支付
                url = EncryptionUtil.buildSignedUrl("dy_mobilepay/weixin_pay_submit?", new ArrayList<ParameterBean>(), commonParamsFirst);
                break;

            case 10://银联支付
                url = EncryptionUtil.buildSignedUrl("dy_mobilepay/union_pay_submit?", new ArrayList<ParameterBean>(), commonParamsFirst);
                break;


        }
        MasterLog.g("APIHelper", "url payway " + payway + ": " + capiHost + "/api/" + url);
        RequestCall construct = OkHttpUtils.post().url(capiHost + "/api/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("amount", amount)
                .addParams("ordergold", gold)
                .addParams("toname", otherGold)
                .addParams("imei", DeviceUtils.getDeviceId3())
                .build();
        // The call is started and then returned, so the caller keeps a handle to it, for example
        // to cancel it.
        construct.execute(back);
        return construct;
    }

    /**
     * Returns null without sending anything, and without invoking back, when rechargeGoodsInfo is
     * null. Callers must handle a null RequestCall.
     */
    public RequestCall createUnifiedOrder(int payway, RechargeGoodsInfo rechargeGoodsInfo, String otherGold, Callback back) {
        if (rechargeGoodsInfo == null)
            return null;
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> secondParams = new ArrayList<>();
        secondParams.add(new ParameterBean("biz_no", "gold"));
        // pt is payway in decimal form, e.g. 8 becomes "8".
        secondParams.add(new ParameterBean("pt", payway + ""));
        secondParams.add(new ParameterBean("product_id", rechargeGoodsInfo.getPid()));
        // For a custom amount, number carries the gold value. Otherwise it is always "1", e.g. a
        // fixed package sends number=1.
        secondParams.add(new ParameterBean("number", rechargeGoodsInfo.isOther() ? rechargeGoodsInfo.getGold() : "1"));
        secondParams.add(new ParameterBean("toname", otherGold));
        // The first-pay fields are added only when getFirst_pay is exactly "1". The equals call on
        // the literal also tolerates a null value.
        if ("1".equals(rechargeGoodsInfo.getFirst_pay())) {
            secondParams.add(new ParameterBean("first_pay", rechargeGoodsInfo.getFirst_pay()));
            secondParams.add(new ParameterBean("room_id", rechargeGoodsInfo.getRoom_id()));
            secondParams.add(new ParameterBean("anchor_uid", rechargeGoodsInfo.getAnchor_uid()));
            secondParams.add(new ParameterBean("anchor_nickname", rechargeGoodsInfo.getAnchor_nickname()));
            secondParams.add(new ParameterBean("cate_id", rechargeGoodsInfo.getCate_id()));
            secondParams.add(new ParameterBean("tag_id", rechargeGoodsInfo.getTag_id()));
        }
        return EncryptionUtil.postRequest(apiBaseUrl, "payapi/unifiedOrder?", commonParams, secondParams, back);
    }

    /**
     * 绑定手机验证码
     */
    public void sendCodeByPhone(Context context, String phone, String code, final DefaultStringCallback callback) {
        // bindphonenum and phonenum_captcha are signed and also posted in the body.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        commonParams.add(new ParameterBean("bindphonenum", phone));
        commonParams.add(new ParameterBean("phonenum_captcha", code));
        String url = EncryptionUtil.buildSignedUrl("sendphone?", new ArrayList<ParameterBean>(), commonParams);
        MasterLog.g("APIHelper", "sendCodeByPhone url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("bindphonenum", phone)
                .addParams("phonenum_captcha", code)
                .build().execute(callback);
    }

    /**
     * 绑定手机语音验证码
     */
    public void sendCodeByPhoneVoice(Context context, String type, String phone, String code, final DefaultStringCallback callback) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        // The caller's type argument is sent under the name areaCode, both signed and in the body.
        commonParams.add(new ParameterBean("areaCode", type));
        commonParams.add(new ParameterBean("bindphonenum", phone));
        commonParams.add(new ParameterBean("phonenum_captcha", code));
        String url = EncryptionUtil.buildSignedUrl("sendphonevoid?", new ArrayList<ParameterBean>(), commonParams);
        MasterLog.g("APIHelper", "sendCodeByPhoneVoice url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("areaCode", type)
                .addParams("bindphonenum", phone)
                .addParams("phonenum_captcha", code)
                .build().execute(callback);
    }

    /**
     * 绑定手机号
     */
    public void bindMobile(Context context, String mobile, String verifyCode, final DefaultStringCallback callback) {
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        // The phone number goes out as yzphonenum here, while sendCodeByPhone uses bindphonenum.
        commonParamsFirst.add(new ParameterBean("yzphonenum", mobile));
        commonParamsFirst.add(new ParameterBean("phonenum_captcha", verifyCode));
        String url = EncryptionUtil.buildSignedUrl("bindphone?", new ArrayList<ParameterBean>(), commonParamsFirst);
        MasterLog.g("APIHelper", "bindMobile url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("yzphonenum", mobile)
                .addParams("phonenum_captcha", verifyCode)
                .build().execute(callback);
    }

    /**
     * 绑定国外手机号
     */
    @Deprecated
    public void bindForeignMobile(Context context, String mobile, String verifyCode, final DefaultStringCallback callback) {
        List<ParameterBean> commonParamsFirst = UserInfoManger.getInstance().getParameters();
        commonParamsFirst.add(new ParameterBean("bindoutphonenum", mobile));
        commonParamsFirst.add(new ParameterBean("outphonenum_captcha", verifyCode));

        String url = EncryptionUtil.buildSignedUrl("bindoutphone?", new ArrayList<ParameterBean>(), commonParamsFirst);
        MasterLog.g("APIHelper", "bindForeignMobile url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("bindoutphonenum", mobile)
                .addParams("outphonenum_captcha", verifyCode)
                .build().execute(callback);
    }

    /**
     * 聊天验证
     */
    public void chatVerify(Context context, final DefaultStringCallback callback) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        String url = EncryptionUtil.buildSignedUrl("chat_verify?", commonParams, null);
        MasterLog.g("APIHelper", "chatVerify url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }

    /*
     * 鱼翅充值比例
     */
    public void getYuChiPrice(Context context, DefaultCallback<YuChiPrice> callback) {
        // Both parameter lists are null, and neither a token nor user parameters are sent. This
        // GET carries only the User-Device header.
        String url = EncryptionUtil.buildSignedUrl("dy_mobilepay/getproportion?", null, null);
        MasterLog.g("APIHelper", "getYuChiPrice url:" + capiHost + "/api/" + url);
        OkHttpUtils.get().url(capiHost + "/api/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * toname is both signed and posted as a form field, so the two must match.
     */
    public RequestCall checkRechargeUser(Context context, String otherGold, final DefaultStringCallback callback) {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        commonParams.add(new ParameterBean("toname", otherGold));
        String url = EncryptionUtil.buildSignedUrl("dy_mobilepay/checkuser?", (List<ParameterBean>) null, commonParams);
        MasterLog.g("APIHelper", "checkRechargeUser url:" + capiHost + "/api/" + url);
        RequestCall construct = OkHttpUtils.post().url(capiHost + "/api/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("toname", otherGold)
                .build();
        // The call is returned after execute so the caller can keep hold of it.
        construct.execute(callback);
        return construct;
    }

    /**
     * qq验证
     */
    public void validateQq(Context context, String qqNum, final DefaultStringCallback callback) {
        // key and val travel only in the signed URL. Unlike most calls here, the form body carries
        // just the token.
        List<ParameterBean> firstParams = UserInfoManger.getInstance().getParameters();
        firstParams.add(new ParameterBean("key", "qq"));
        firstParams.add(new ParameterBean("val", qqNum));
        String url = EncryptionUtil.buildSignedUrl("set_userinfo?", firstParams, null);
        MasterLog.g("APIHelper", "validateQQ url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build().execute(callback);
    }


    /**
     * 任务
     */
    public String getTaskUrl() {
        // The user parameters go in the first slot of buildSignedUrl. The returned string is meant
        // to be loaded as a page, not requested here.
        String queryString = EncryptionUtil.buildSignedUrl("nc_page_usertask/1?", UserInfoManger.getInstance().getParameters(), null);
        MasterLog.g("APIHelper", "getTaskUrl url:" + capiV1Url + "/" + queryString);
        return capiV1Url + "/" + queryString;
    }


    /**
     * 获取签到信息URL
     */
    public String getSignInfoUrl() {
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        // Adds id=8 to the user parameters before signing, so it is covered by the signature.
        commonParams.add(new ParameterBean("id", "8"));
        String queryString = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", commonParams, null);
        MasterLog.g("APIHelper", "getSignInfoUrl url:" + apiBaseUrl + "/" + queryString);
        return apiBaseUrl + "/" + queryString;
    }

    public void getHomeIcons(Context context, HomeIconCallback callback) {
        // Fetches a static JSON resource from confHost, with no signing and no User-Device header.
        OkHttpUtils.get().url(APIHelper.confHost + "/resource/common/icon-android/indexicon.json")
                .build().execute(callback);
    }

    public void getRankUpdateTime(DefaultCallback<RankUpdateTimeBean> callback) {
        // A null parameter list means the request carries no extra query parameters.
        List<ParameterBean> commonParams = null;
        String url = "live/rank/deadlineConfig?";
        EncryptionUtil.getRequest(apiBaseUrl, url, commonParams, callback);
    }

    /**
     * 获取等级规则
     */
    public void getRankRule(Context context, DefaultStringCallback callback) {
        // The density bucket is part of the path here, whereas getMedal sends the same value as
        // the level query parameter.
        String queryString = EncryptionUtil.buildQueryString("getExpRule/" + DeviceUtils.getDensityBucket(context) + "?", (List<ParameterBean>) null);
        MasterLog.g("APIHelper", "getRankRule url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * 获取勋章
     */
    public void getMedal(Context context, DefaultStringCallback callback) {
        List<ParameterBean> commonParams = new ArrayList<>();
        commonParams.add(new ParameterBean("level", String.valueOf(DeviceUtils.getDensityBucket(context))));
        String queryString = EncryptionUtil.buildQueryString("gethonorimg/?", commonParams);
        MasterLog.g("APIHelper", "getMedal url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /**
     * 激励
     */
    public void getActive(Context context, DefaultCallback callback) {
        List<ParameterBean> commonParams = new ArrayList<>();
        commonParams.add(new ParameterBean("type", "android"));
        String queryString = EncryptionUtil.buildQueryString("get_phone_prepel?", commonParams);
        MasterLog.g("APIHelper", "getActive url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

/*
     * 获取qie房间列表
     */

    public void getAllCateRoomList(Context context, int offset, int limit, DefaultListCallback callback) {
        // onStart is invoked on the caller's thread before the request is even built, so it fires
        // ahead of any network activity.
        callback.onStart();
        List<ParameterBean> commonParams = new ArrayList<>();
        commonParams.add(new ParameterBean("offset", String.valueOf(offset)));
        commonParams.add(new ParameterBean("limit", String.valueOf(limit)));
        String queryString = EncryptionUtil.buildQueryString("qie?", commonParams);
        MasterLog.g("APIHelper", "getLiveByQieList url:" + capiV1Url + "/" + queryString);
        OkHttpUtils.get().url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    /*
     * 获取一级分类房间列表
     */

    public void getCate1RoomList(Context context, int offset, int limit, String cate1Id, DefaultListCallback callback) {
        // onStart runs synchronously, before getRequest is issued.
        callback.onStart();
        List<ParameterBean> commonParams = new ArrayList<>();
        commonParams.add(new ParameterBean("cate1_id", cate1Id));
        commonParams.add(new ParameterBean("offset", String.valueOf(offset)));
        commonParams.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = "Live/Roomlist/getCate1RoomList?";
        EncryptionUtil.getRequest(apiBaseUrl, url, commonParams, callback);
    }

    public String getStatPvUrl(String id) {
        // id is appended as given with no encoding, so it must already be URL-safe.
        String url = capiHost + "/api/promotion/" + "stat_pv?id=" + id;
        MasterLog.g("APIHelper", "url:" + url);
        return url;
    }

    /*
     * 上传头像
     */
    public void uploadPhoto(Context context, File srcFile, String fileName, final DefaultStringCallback callback) {
        // key=txpic is signed and also sent as a form field. The image itself goes in the
        // multipart field Filedata, which is not signed.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().getParameters();
        commonParams.add(new ParameterBean("key", "txpic"));
        String url = EncryptionUtil.buildSignedUrl("set_userinfo?", new ArrayList<ParameterBean>(), commonParams);
        MasterLog.g("APIHelper", "uploadPhoto url:" + capiV1Url + "/" + url);
        OkHttpUtils.post().url(capiV1Url + "/" + url)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("key", "txpic")
                .addFile("Filedata", fileName, srcFile)
                .build().execute(callback);
    }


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
        // onStart is called before the URL is built. Unlike getGameByAll, this request
        // signs the common parameters.
        recoGameBeanCallback.onStart();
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
        // onStart runs synchronously, before the URL is built or any network work starts.
        callback.onStart();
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


    public void getRoomPlayer(String id, String rate, String token, final DefaultCallback callback) {
        List<ParameterBean> parameterBeans = null;
        parameterBeans = new ArrayList<>();
        // rate is only sent when it is neither null nor empty. txdw is always added, even when
        // token is null.
        if(!TextUtils.isEmpty(rate)){
            parameterBeans.add(new ParameterBean("rate", rate));
        }
        parameterBeans.add(new ParameterBean("txdw", token));
        // id is placed into the path without encoding. The path ends in '?' like the other paths
        // passed to EncryptionUtil.
        EncryptionUtil.getRequest(capiHost, "lapi/live/appGetPlayer/room/" + id + "?", parameterBeans, callback);
    }


    public void getShareConfig(final Context context, final ShareConfigCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameterBeans = null;


        String url = EncryptionUtil.buildQueryString("wb_share/config?", parameterBeans);

        MasterLog.g("APIHelper", "getShareConfig url:" + capiHost + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/" + url)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }






    public void getShareReward(final Context context, final DefaultStringCallback context1) {
        context1.onComplete();
        String url = EncryptionUtil.buildSignedUrl("nc_share_reward?", UserInfoManger.getInstance().getParameters(), null);

        MasterLog.g("APIHelper", "getShareReward url:" + APIHelper.capiV1Url + "/" + url);


        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .build()
                .execute(context1);
    }






    /**
     * offset, limit and live are added to the user parameter list as decimal strings before
     * signing. The token goes in the POST body, not in the signed list.
     */
    public void getFollowList(final Context context, final int offset, final int limit, final DefaultListCallback callback,int live) {
        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));
        parameterBeans.add(new ParameterBean("live", String.valueOf(live)));

        //noinspection ConstantConditions
        String url = EncryptionUtil.buildSignedUrl("followRoom?", parameterBeans, null);

        MasterLog.g("APIHelper", "getFollowList url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);

    }



    public void getAvatarAudit(final Context context, final DefaultCallback callback) {
        // The user parameters are passed as the third argument here, with null as the second.
        // getFollowList passes them the other way round.
        String url = EncryptionUtil.buildSignedUrl("getAvatarAudit?", (List<ParameterBean>) null, UserInfoManger.getInstance().getParameters());

        MasterLog.g("APIHelper", "getAvatarAudit url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);

    }

    public void getLiveHistoryList(final Context context, DefaultListCallback callback) {
        List<ParameterBean> parameterBeans = null;
        String url = EncryptionUtil.buildQueryString("history?", parameterBeans);

        MasterLog.g("APIHelper", "getLiveHistroyList url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }


    public void setRecommendListAdd(final Context context, final int id, final String appId, final RecommendAddCallback callback) {
        // oTime is read once so that the signed text and the query string carry the same time.
        // Reading the clock a second time could give a different value and the sign would no
        // longer match.
        long oTime = System.currentTimeMillis();
        String token = "key" + "=" + "YOUR_SIGN_KEY";
        String uid = UserInfoManger.getInstance().getConfigString("uid");
        String osType = "0";
        String deviceId = DeviceUtils.getDeviceId3();
        String devid = "devid" + "=" + deviceId;
        String Time = "time" + "=" + oTime;
        String adId = "adid" + "=" + id;
        String appID = "appid" + "=" + appId;
        // uid is captured here for the sign, but the URL below reads "uid" from config again. Both
        // reads must give the same value, or the sent userid will not match the signed one.
        String userId = "userid" + "=" + uid;
        String osversion = "osversion" + "=" + Build.VERSION.RELEASE;
        String ostype = "ostype" + "=" + osType;
        // the sign is the MD5 of all parameters in key order, each followed by '&'
        String rString = adId + "&" + appID + "&" + devid + "&" + token + "&" + ostype + "&" + osversion + "&" + Time + "&" + userId + "&";
        String strMd5 = MD5.md5(rString);
        MasterLog.g("APIHelper", "setRecommendListAdd:" + capiHost + "/api/app_api/set_data?" +

                "adid=" + id +
                "&appid=" + appId +
                "&devid=" + deviceId +
                "&key=YOUR_SIGN_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE +
                "&time=" + oTime +
                "&userid=" + UserInfoManger.getInstance().getConfigString("uid") +
                "&sign=" + strMd5);
        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/app_api/set_data?" +

                        "adid=" + id +
                        "&appid=" + appId +
                        "&devid=" + deviceId +
                        "&key=YOUR_SIGN_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE +
                        "&time=" + oTime +
                        "&userid=" + UserInfoManger.getInstance().getConfigString("uid") +
                        "&sign=" + strMd5)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }

    public void getRecommendAvailable(final Context context, final RecommendBeanAvailableCallback callback) {
        // oTime is read once so that the time in the sign and the time in the query are the same
        // value.
        long oTime = System.currentTimeMillis();
        String token = "key" + "=" + "YOUR_SIGN_KEY";
        String type = "type" + "=" + "android";
        String deviceId = DeviceUtils.getDeviceId3();
        String devid = "devid" + "=" + deviceId;
        String Time = "time" + "=" + oTime;
        // This sign string lists devid, key, time and type in alphabetical order, each followed by
        // '&', and the key is hashed but never sent. With device id "d1" and time 1000 the hashed
        // text is "devid=d1&key=<sign key>&time=1000&type=android&". Any change to the order, the
        // separators or the trailing '&' changes the sign.
        String md5 = devid + "&" + token + "&" + Time + "&" + type + "&";

        String strMd5 = MD5.md5(md5);

        MasterLog.g("APIHelper", "getRecommendAvailable:" + capiHost + "/api/app_api/get_app_list?" +
                "devid=" + deviceId +
                "&time=" + oTime +
                "&type=android" +
                "&sign=" + strMd5);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/app_api/get_app_list?" +
                        "devid=" + deviceId +
                        "&time=" + oTime +
                        "&type=android" +
                        "&sign=" + strMd5)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }

    public void getRecommendList(final Context context, final RecommendBeanCallback callback) {
        long oTime = System.currentTimeMillis();
        String token = "key" + "=" + "YOUR_SIGN_KEY";
        String type = "type" + "=" + "android";
        String deviceId = DeviceUtils.getDeviceId3();
        String devid = "devid" + "=" + deviceId;
        String Time = "time" + "=" + oTime;
        // This is the same sign rule as in getRecommendAvailable, and the request URL is the same
        // as well. The two methods differ only in the callback type.
        String md5 = devid + "&" + token + "&" + Time + "&" + type + "&";

        String strMd5 = MD5.md5(md5);

        MasterLog.g("APIHelper", "getRecommendList:" + capiHost + "/api/app_api/get_app_list?" +
                "devid=" + deviceId +
                "&time=" + oTime +
                "&type=android" +
                "&sign=" + strMd5);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/app_api/get_app_list?" +
                        "devid=" + deviceId +
                        "&time=" + oTime+
                        "&type=android" +
                        "&sign=" + strMd5)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }



    public void getYuWanTaskCount(final Context context, final String uid, final DefaultCallback callback) {
        String token = UserInfoManger.getInstance().getToken();

        // The token is appended only to the request URL. The log line prints the uid alone.
        MasterLog.g("APIHelper", "getYuWanTaskCount:" + capiHost + "/api/v1/getTaskNum?" +
                "uid=" + uid);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/v1/getTaskNum?" +
                        "uid=" + uid +
                        "&token=" + token)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }




    public void getPersonalLetterCount(final Context context, final String uid, final DefaultCallback callback) {
        String token = UserInfoManger.getInstance().getToken();

        // The token is appended only to the request URL. The log line prints the uid alone.
        MasterLog.g("APIHelper", "getPersonalLetterCount:" + capiHost + "/api/v1/getPrivateMessage?" +
                "uid=" + uid);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/v1/getPrivateMessage?" +
                        "uid=" + uid +
                        "&token=" + token)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }


    public void getPersonalLetterList(final Context context, final String page, PersonalLetterCallBack callback) {
        String token = UserInfoManger.getInstance().getToken();

        // The token is appended only to the request URL. The log line prints the page alone.
        MasterLog.g("APIHelper", "PersonalLetterCallBack:" + capiHost + "/api/v1/ncpmApi/inbox/10?" +
                "page=" + page);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/v1/ncpmApi/inbox/10?" +
                        "page=" + page +
                        "&token=" + token)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }

    public void markPersonalLetterRead(final Context context, final String ids, DefaultStringCallback callback) {
        // The log line shows ids as a query parameter, but the request sends ids only in the POST
        // body and its URL has no query.
        MasterLog.g("APIHelper", "getPersonalLetterReadState:" + capiHost + "/api/v1/ncpmApi/markAsRead?" +
                "ids=" + ids);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(capiHost + "/api/v1/ncpmApi/markAsRead")
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("ids", ids)
                .build()
                .execute(callback);
    }


    public void deletePersonalLetter(final Context context, final String ids, DefaultStringCallback callback) {
        // As in markPersonalLetterRead, ids and the token go in the POST body. The "?ids=" text
        // exists only in the log.
        MasterLog.g("APIHelper", "getPersonalLetterDelete:" + capiHost + "/api/v1/ncpmApi/delete?" +
                "ids=" + ids);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(capiHost + "/api/v1/ncpmApi/delete")
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("ids", ids)
                .build()
                .execute(callback);
    }


    public void getPersonalLetterInfo(final Context context, final String letterID, DefaultCallback callback) {
        String token = UserInfoManger.getInstance().getToken();

        // The token is added as a query parameter to the request URL, but not to the log line.
        MasterLog.g("APIHelper", "getPersonalLetterInfo:" + capiHost + "/api/v1/ncpmApi/view/" + letterID);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(capiHost + "/api/v1/ncpmApi/view/" + letterID + "?" +
                        "token=" + token)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }



    public void getGiftIcon(final Context context, final DefaultCallback callback) {
        MasterLog.g("APIHelper", "getGiftIcon:" + capiHost + "/api/v1/station_effect");
        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .get()
                .tag(context)
                .url(capiHost + "/api/v1/station_effect")
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }


    public void getLocalHistoryList(final Context context, String ids,DefaultListCallback callback) {
        List<ParameterBean> parameterBeans = null;
        // Unlike getLiveHistoryList, this request sends no token. ids travel in the POST body.
        String url = EncryptionUtil.buildQueryString("room_batch?",parameterBeans);

        MasterLog.g("APIHelper", "getLocalHistoryList url:" + capiV1Url + "/" + url+"__"+ids);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("ids", ids)
                .build()
                .execute(callback);
    }



    public void checkUpdate(final Context context, final DefaultStringCallback callback) {

        String version = DeviceUtils.getVersionName(context);

        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("type", "101"));
        parameterBeans.add(new ParameterBean("version", version));
        // channelId is added only when ManifestUtil reports the build as being in channel list B.
        // Other channels send only type and version.
        if (ManifestUtil.isInChannelListB()) parameterBeans.add(new ParameterBean("channelId", ManifestUtil.getChannelId()));
        EncryptionUtil.getRequest(apiBaseUrl, "live/android/checkUpdate?", parameterBeans, callback);
    }


    public void getSignOperation(final Context context,final String key,final BitmapCallback callback) {

        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("key",key));
        String url = EncryptionUtil.buildSignedUrl("check_captcha?", parameterBeans,null);

        MasterLog.g("APIHelper", "getSignOperation url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);

    }


    public void getOnlineYuwan(final Context context, final String key, final String phoneTaskCa, final String level, final String roomId, final DefaultStringCallback callback) {

        // This builds a fresh list without the user parameters, unlike most signed calls in this
        // class.
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("key", key));
        parameterBeans.add(new ParameterBean("phone_task_ca", phoneTaskCa));
        // The key is sent as "leve" exactly as written. Renaming it changes the request.
        parameterBeans.add(new ParameterBean("leve", level));
        parameterBeans.add(new ParameterBean("room_id", roomId));
        // olgver is always sent as "2".
        parameterBeans.add(new ParameterBean("olgver", "2"));
        String url = EncryptionUtil.buildSignedUrl("get_box_reward?", parameterBeans, null);

        MasterLog.g("APIHelper", "getOnlineYuwan url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }




    public void getCheckRoomPassword(final Context context,final String roomid,final String password,final DefaultCallback callback) {
        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        // String.valueOf on a null String picks the Object overload, so a null password or roomid
        // is sent as the text "null". The signed list and the POST body both use this same
        // conversion, so they stay in step.
        parameterBeans.add(new ParameterBean("password", String.valueOf(password)));
        parameterBeans.add(new ParameterBean("room_id", String.valueOf(roomid)));
        String url = EncryptionUtil.buildSignedUrl("checkPlayerPassword?",new ArrayList<ParameterBean>(), parameterBeans);

        MasterLog.g("APIHelper", "getCheckRoomPassword url:" + capiV1Url + "/" + url);
        // The callback is tagged with the password sent in this request.
        callback.setRequestTag(password);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("password", String.valueOf(password))
                .addParams("room_id", String.valueOf(roomid))
                .build()
                .execute(callback);


    }


    public void getRemindFollowList(final Context context, final int offset, final int limit, final RemindFollowListBeanCallback callback) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeans.add(new ParameterBean("limit", String.valueOf(limit)));
        // The list passed here does not include the user parameters. offset and limit are signed
        // and are also sent again in the POST body.
        String url = EncryptionUtil.buildSignedUrl("remind_list?",new ArrayList<ParameterBean>(), parameterBeans);

        MasterLog.g("APIHelper", "RemindFollowList url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .build()
                .execute(callback);

    }



    public void getFirstAppSetting(final Context context, DefaultCallback callback) {
        List<ParameterBean> parameterBeans = null;
        String url = EncryptionUtil.buildQueryString("member_setting?",parameterBeans);

        MasterLog.g("APIHelper", "getFirstAppSetting url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }



    public void getSwitchStatus(final Context context, String Switch, DefaultCallback callback) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("switch",Switch));
        String url = EncryptionUtil.buildQueryString("remind_switch?",parameterBeans);

        MasterLog.g("APIHelper", "getSwitchStatus url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }



    public void postRoomRemind(final Context context,final String room_id, final String Switch,RoomRemindCallBack callback) {
        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("room_id",room_id));
        parameterBeans.add(new ParameterBean("switch",Switch));
        // room_id and switch are signed along with the user parameters and are also repeated in
        // the POST body.
        String url = EncryptionUtil.buildSignedUrl("remind_room_switch?",new ArrayList<ParameterBean>(),parameterBeans);

        MasterLog.g("APIHelper", "postRoomRemind url:" + capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("room_id",room_id)
                .addParams("switch",Switch)
                .build()
                .execute(callback);
    }



    public void getSingleRoomRemind(final Context context,final String roomid,SingleRoomRemindCallback callback) {

        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("room_id",roomid));

        String url = EncryptionUtil.buildSignedUrl("get_room_remind?",parameterBeans,null);

        MasterLog.g("APIHelper", "getSingleRoomRemind url:" + APIHelper.capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }



    public void getTagsRemind(final Context context,DefaultCallback callback) {
        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        // This request sends the user parameters only in the query string. It adds no token to the
        // body.
        String url = EncryptionUtil.buildQueryString("remind_tags?",parameterBeans);

        MasterLog.g("APIHelper", "getTagsRemind url:" + APIHelper.capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }



    public void getTaskCaptcha(final Context context, final String key, BitmapCallback callback) {


        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("key",key));
        // This request goes to the same check_captcha path as getSignOperation. It differs by
        // adding hd=0.
        parameterBeans.add(new ParameterBean("hd","0"));
        String url = EncryptionUtil.buildSignedUrl("check_captcha?", parameterBeans,null);

        MasterLog.g("APIHelper", "getTaskCaptcha url:" + APIHelper.capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils
                .post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);

    }


    public void receiveAward(final Context context, final String key, final String code, final String tid, DefaultStringCallback callback) {


        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("key", key));
        parameterBeans.add(new ParameterBean("code", code));
        // roomid is always sent as "0".
        parameterBeans.add(new ParameterBean("roomid", "0"));
        parameterBeans.add(new ParameterBean("tid", tid));

        String url = EncryptionUtil.buildSignedUrl("nc_taskreward?", parameterBeans, null);

        MasterLog.g("APIHelper", "receiveAward url:" + APIHelper.capiV1Url + "/" + url);


        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }



    public void postSignOperation(final Context context, final String key, final String val, final String code, DefaultStringCallback callback) {


        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("key",key));
        parameterBeans.add(new ParameterBean("code",code));
        // val is accepted but never added to the request.
        String url = EncryptionUtil.buildSignedUrl("check_operation?", parameterBeans,null);

        MasterLog.g("APIHelper", "postSignOperation url:" + APIHelper.capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);

    }


    public void postAuthorization(final Context context, final String token, final DefaultCallback callback) throws UnsupportedEncodingException {

        // URLEncoder.encode throws NullPointerException when code is null. It also declares
        // UnsupportedEncodingException, which is why this method does too, although "utf-8" is
        // always available.
        String code = SoraApplication.getUrlClient().getAuthCode(context);
        MasterLog.g("APIHelper", "postAuthorization url:" + capiHost + "/api/wg_andriod/check_login_v2");
        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(capiHost + "/api/wg_andriod/check_login_v2")
                .addHeader("User-Device", Judge)
                .addParams("code", URLEncoder.encode(code, "utf-8"))
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("_sign", MD5.md5("token=" + UserInfoManger.getInstance().getToken() + token))
                .build()
                .execute(callback);
    }




    public void obtainSignStatus(final Context context,final String key, DefaultCallback callback){
        List<ParameterBean> parameterBeans = UserInfoManger.getInstance().getParameters();
        parameterBeans.add(new ParameterBean("key",key));
        String url = EncryptionUtil.buildSignedUrl("query_checkstate?",parameterBeans,null);

        MasterLog.g("APIHelper", "obtainSignStatus url:" + APIHelper.capiV1Url + "/" + url);

        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(APIHelper.capiV1Url + "/" + url)
                .addHeader("User-Device", Judge)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }



    public String getGameCenterUrl() {
        String gameCenterUrl = wwwHost2 + "/api/android/get_cps_list";
        MasterLog.g("APIHelper", "getGameCenterUrl url:" + gameCenterUrl);
        return gameCenterUrl;
    }


    public String getShareRoomUrl() {
        // The returned URL ends with '/'.
        String ShareRoomUrl = wwwHost2 + "/room/share/";
        MasterLog.g("APIHelper", "getShareRoomUrl url:" + ShareRoomUrl);
        return ShareRoomUrl;
    }



    public void getNewGame(Context context, DefaultCallback callback) {
        String NewGameUrl = capiHost + "/api/android/get_list_bd";
        MasterLog.g("APIHelper", "getNewGame url:" + NewGameUrl);
        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.get()
                .url(NewGameUrl)
                .addHeader("User-Device", Judge)
                .build()
                .execute(callback);
    }



    public String getRankListImgUrl() {
        String imgUrl = capiHost + "/common/site/images/zb.png";
        MasterLog.g("APIHelper", "getRankListImgUrl: " + imgUrl);
        return imgUrl;
    }


    public void postPointData(final Context context,final String multi,DefaultStringCallback context1){
        List<ParameterBean> parameterBeans = null;
        // The request URL is dotCounterUrl followed by the built "fish?" query. multi and v=2.0 go
        // in the POST body.
        String URl=dotCounterUrl+EncryptionUtil.buildQueryString("fish?", parameterBeans);

        MasterLog.c("APIHelper", "POINT url:" + capiHost + "/deliver/" + URl);
        String Judge = EncryptionUtil.buildUserDeviceHeader();
        OkHttpUtils.post()
                .url(URl)
                .addHeader("User-Device",Judge)
                .addParams("multi",multi)
                .addParams("v","2.0")
                .build()
                .execute(context1);
    }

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

    /**
     * Both values appear twice: once in the list passed to EncryptionUtil.a for the query string,
     * and once as form fields. Change them together so the two stay identical.
     */
    public void requestShortToken(String longToken, DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("long_token", longToken));
        parameterBeanList.add(new ParameterBean("biz_type", bizType));
        String queryString = EncryptionUtil.buildSignedUrl("app/getShortToken?", null, parameterBeanList);
        MasterLog.g("devlog9", "getShortToken url:" + passportUrl + queryString);

        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("long_token", longToken)
                .addParams("biz_type", bizType)
                .build()
                .execute(callback);
    }

    /**
     * The Context is the request tag, so requests can be cancelled by that tag. The token is sent
     * only as a form field, not in parameterBeanList.
     */
    public void getUserInfo(Context context, LoginCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        String queryString = EncryptionUtil.buildSignedUrl("my_info?", null, parameterBeanList);
        MasterLog.g("devlog9", "getUserInfo url:" + capiV1Url + "/" + queryString);

        OkHttpUtils
                .post()
                .tag(context)
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }

    /**
     * 请求直播间礼物列表
     */
    public void getRewardList(Context context, DefaultListCallback callback) {
        // Both list arguments are null, so nothing beyond the path goes into this call.
        String queryString = EncryptionUtil.buildSignedUrl("lapi/live/app/reward?", null, null);
        MasterLog.g("devlog9", "getRewardList url:" + capiHost + "/" + queryString);
        OkHttpUtils
                .get()
                .tag(context)
                .url(capiHost + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    /**
     * 登录检测
     */
    public void loginCheck(
            String nickname,
            String password,
            String areaCode,
            String phoneNum,
            GeeTestResultBean geeTestResultBean,
            DefaultCallback callback
    ) {
        // geeTestResultBean is dereferenced without a check, so a null throws NullPointerException
        // before any request is made. Each list entry is repeated as a form field below, with the
        // same names and values.
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean bean1 = new ParameterBean("nickname", nickname);
        parameterBeanList.add(bean1);
        ParameterBean bean2 = new ParameterBean("password", password);
        parameterBeanList.add(bean2);
        ParameterBean bean3 = new ParameterBean("areaCode", areaCode);
        parameterBeanList.add(bean3);
        ParameterBean bean4 = new ParameterBean("phoneNum", phoneNum);
        parameterBeanList.add(bean4);
        ParameterBean bean5 = new ParameterBean("biz_type", bizType);
        parameterBeanList.add(bean5);
        ParameterBean bean6 = new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge());
        parameterBeanList.add(bean6);
        ParameterBean bean7 = new ParameterBean("geetest_validate", geeTestResultBean.getValidate());
        parameterBeanList.add(bean7);
        ParameterBean bean8 = new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode());
        parameterBeanList.add(bean8);
        String queryString = EncryptionUtil.buildSignedUrl("app/loginCheck?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("areaCode", areaCode)
                .addParams("phoneNum", phoneNum)
                .addParams("biz_type", bizType)
                .addParams("geetest_challenge", geeTestResultBean.getChallenge())
                .addParams("geetest_validate", geeTestResultBean.getValidate())
                .addParams("geetest_seccode", geeTestResultBean.getSeccode())
                .build()
                .execute(callback);
    }

    /**
     * 构造扫码连接
     */
    public String buildScanUrl(String scanCode, String host,String path,String scheme,String longToken) {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("scan_code", scanCode));
        parameterBeanList.add(new ParameterBean("long_token", longToken));
        parameterBeanList.add(new ParameterBean("did", DeviceUtils.getDeviceId3()));
        // substring(1, length) drops the first character of path, e.g. "/x/y" becomes "x/y?". path
        // must be non-null and non-empty, because "".substring(1, 0) throws. The list is the
        // second argument here, with null third, unlike the request methods.
        String queryString = EncryptionUtil.buildSignedUrl(path.substring(1, path.length()) + "?", parameterBeanList, null);
        return scheme + "://" + host + "/" + queryString;
    }

    /**
     * 注册检测
     */
    public void registerCheck(
            String nickname,
            String password,
            String pwdStrength,
            GeeTestResultBean geeTestResultBean,
            RegTranBean regTranBean,
            DefaultCallback callback
    ) {
        // cpsid is read once, so the query list and the form field carry the same value.
        String cpsid = ManifestUtil.getChannelId();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean bean1 = new ParameterBean("nickname", nickname);
        parameterBeanList.add(bean1);
        ParameterBean bean2 = new ParameterBean("password", password);
        parameterBeanList.add(bean2);
        ParameterBean bean3 = new ParameterBean("pwdStrength", pwdStrength);
        parameterBeanList.add(bean3);
        ParameterBean bean5 = new ParameterBean("biz_type", bizType);
        parameterBeanList.add(bean5);
        ParameterBean bean6 = new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge());
        parameterBeanList.add(bean6);
        ParameterBean bean7 = new ParameterBean("geetest_validate", geeTestResultBean.getValidate());
        parameterBeanList.add(bean7);
        ParameterBean bean8 = new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode());
        parameterBeanList.add(bean8);
        ParameterBean bean9 = new ParameterBean("cpsid", cpsid);
        parameterBeanList.add(bean9);

        // A null regTranBean becomes a default instance, so the getters in the form section below
        // are always called on an object. geeTestResultBean gets no such fallback and must not be
        // null.
        if (regTranBean == null) {
            regTranBean = new RegTranBean();
        }
        // This must run before the query string is built on the next line, so anything it adds to
        // the list is included.
        addRegTranParams(parameterBeanList, regTranBean);
        String queryString = EncryptionUtil.buildSignedUrl("app/registerCheck?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("pwdStrength", pwdStrength)
                .addParams("biz_type", bizType)
                .addParams("cpsid", cpsid)
                .addParams("geetest_challenge", geeTestResultBean.getChallenge())
                .addParams("geetest_validate", geeTestResultBean.getValidate())
                .addParams("geetest_seccode", geeTestResultBean.getSeccode())
                .addParams("room_id", regTranBean.getRoomId())
                .addParams("cate_id", regTranBean.getCateId())
                .addParams("tag_id", regTranBean.getTagId())
                .addParams("child_id", regTranBean.getChildId())
                .addParams("vid", regTranBean.getVid())
                .addParams("lon", regTranBean.getLon())
                .addParams("lat", regTranBean.getLat())
                .addParams("imei", regTranBean.getImei())
                .addParams("fac", regTranBean.getFac())
                .build()
                .execute(callback);
    }

    /**
     * 获取流量包信息
     */
    public void queryRealTimeTraffic(String clientInfo, UnicomeFlowCallback callback) {
        // Unlike the other calls, this goes to a fixed host outside the configured roots and sends
        // no User-Device header.
        OkHttpUtils
                .post()
                .url("http://micro.server.matocloud.com/micro/is/app/queryRealTimeTraffic")
                .addParams("clientInfo", clientInfo)
                .build()
                .execute(callback);
    }

    public void requestThreeType(Context context, String tagId, final DefaultListCallback callback) {
        // onStart is invoked directly, before the URL is built. It therefore fires even if
        // building the request throws.
        callback.onStart();
        List<ParameterBean> list = new ArrayList<>();
        // String.valueOf on a null tagId yields the text "null", which is then sent as tag_id.
        list.add(new ParameterBean("tag_id", String.valueOf(tagId)));
        // This uses the two-argument overload of EncryptionUtil.a.
        String queryString = EncryptionUtil.buildQueryString("getThreeCate?", list);
        MasterLog.g("APIHelper", "requestThreeType url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }


    public void requestFirstRecharge(DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        // Here the token list is the second argument and the third is null, the reverse of most
        // calls in this class.
        String queryString = EncryptionUtil.buildSignedUrl("dy_mobilepay/member_pay_info?", list, null);
        MasterLog.g("devlog9", "requestFirstRecharge url:" + capiHost + "/api/" + queryString);
        OkHttpUtils
                .get()
                .url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }


    public void getProducts(DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("biz_no", "gold"));
        // This overload takes the base URL and the callback itself, and returns nothing here. The
        // fixed biz_no "gold" goes in the second list.
        EncryptionUtil.postRequest(apiBaseUrl, "payapi/products?", parameterBeanList, parameterBeans, callback);
    }

    public RequestCall requestRechargeUserIcon(String nickName, DefaultStringCallback defaultStringCallback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        // toname is added to the list from UserInfoManger.getInstance().getParameters() and is also sent as a form
        // field.
        list.add(new ParameterBean("toname", nickName));
        String queryString = EncryptionUtil.buildSignedUrl("dy_mobilepay/get_user?", null, list);
        MasterLog.g("APIHelper", "requestRechargeUserIcon url:" + capiHost + "/api/" + queryString);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .addParams("toname", nickName)
                .build();
        // The call is executed first and then returned, so the caller keeps a handle it can
        // cancel.
        requestCall.execute(defaultStringCallback);
        return requestCall;
    }


    /**
     * 获取房间业务支持信息
     */
    public void getBusinessSupport(String roomId, DefaultCallback callback) {
        // roomId is concatenated into the URL exactly as given, so it must already be URL-safe.
        MasterLog.g("devlog", "getBizSupt url:" + capiV1Url + "/getBusinessSupport?roomId=" + roomId);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/getBusinessSupport?roomId=" + roomId)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }

    /**
     * 通过房间号获取电台直播间信息
     */
    public void getRadioRoomInfo(String roomId, DefaultCallback callback) {
        // roomId becomes a path segment rather than a parameter, e.g. ".../getVerticalInfo/123?".
        String queryString = EncryptionUtil.buildSignedUrl("lapi/live/app/getVerticalInfo/" + roomId + "?", null, null);
        MasterLog.g("devlog9", "getRadioRoomInfo url:" + capiHost + queryString);
        OkHttpUtils
                .get()
                .url(capiHost + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(callback);
    }


    public void getMyRoomInfo(DefaultCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        String queryString = EncryptionUtil.buildSignedUrl("my_room?", null, parameterBeanList);
        MasterLog.g("devlog9", "getMyRoomInfo url:" + capiV1Url + "/" + queryString);

        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(defaultCallback);
    }

    public void modifyUserInfo(
            Context context,
            String sex,
            String birthday,
            String location,
            DefaultStringCallback callback
    ) {
        // If sex, birthday and location are all empty, nothing is sent and the callback is never
        // invoked.
        if (!TextUtils.isEmpty(sex) || !TextUtils.isEmpty(birthday) || !TextUtils.isEmpty(location)) {
            List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
            PostFormBuilder builder = OkHttpUtils.post();
            // Each non-empty field goes into both the query list and the form body. Empty fields
            // are left out of both.
            if (!TextUtils.isEmpty(sex)) {
                parameterBeanList.add(new ParameterBean("sex", sex));
                builder.addParams("sex", sex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                parameterBeanList.add(new ParameterBean("birthday", birthday));
                builder.addParams("birthday", birthday);
            }
            if (!TextUtils.isEmpty(location)) {
                parameterBeanList.add(new ParameterBean("location", location));
                builder.addParams("location", location);
            }
            String queryString = EncryptionUtil.buildSignedUrl("set_userinfo_custom?", null, parameterBeanList);
            MasterLog.g("APIHelper", "modifyUserInfo url:" + capiV1Url + queryString);
            // The URL is set after the optional fields, which is possible because the builder was
            // created first.
            builder.url(capiV1Url + "/" + queryString)
                    .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                    .addParams("token", UserInfoManger.getInstance().getToken())
                    .build()
                    .execute(callback);
        }
    }

    /**
     * 获取三级分类房间列表
     */
    public void getCate3RoomList(String cate3Id, int offset, int size, DefaultListCallback callback) {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean bean1 = new ParameterBean("cate3_id", cate3Id);
        parameterBeanList.add(bean1);
        ParameterBean bean2 = new ParameterBean("offset", String.valueOf(offset));
        parameterBeanList.add(bean2);
        // size goes out under the name "limit".
        ParameterBean bean3 = new ParameterBean("limit", String.valueOf(size));
        parameterBeanList.add(bean3);
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Roomlist/getCate3RoomList?", parameterBeanList, callback);
    }


    public RequestCall getUserStatus(DefaultCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        String queryString = EncryptionUtil.buildSignedUrl("getStatus?", null, parameterBeanList);
        MasterLog.g("APIHelper", "getUserStatus url:" + capiV1Url + "/" + queryString);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build();
        // Executed, then returned, so the caller can cancel it.
        requestCall.execute(defaultCallback);
        return requestCall;
    }

    /**
     * 获取昵称修改费用
     */
    public void getModifyNicknameCost(Context context, DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        // The Context argument is not passed on.
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/user/getModifyNicknameCost?", parameterBeanList, callback);
    }

    /**
     * 获取语音验证码
     */
    public void getModifyNicknameVoiceCaptcha(Context context, String newNickName, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        // The new nickname goes out under the key "new".
        parameterBeans.add(new ParameterBean("new", newNickName));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/getModifyNicknameVoiceCaptcha?", parameterBeanList, parameterBeans, callback);
    }

    /**
     * 修改昵称
     */
    public void modifyNickname(Context context, String newNickName, String captcha, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("new", newNickName));
        // This sends the same "new" key as the captcha request, plus the captcha that request
        // produced.
        parameterBeans.add(new ParameterBean("captcha", captcha));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/modifyNickname?", parameterBeanList, parameterBeans, callback);
    }

    public void mobileSearch(Context context, String sk, int tag, int cate2Id, int offset, int size, DefaultCallback defaultCallback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("sk", sk));
        list.add(new ParameterBean("offset", String.valueOf(offset)));
        list.add(new ParameterBean("limit", String.valueOf(size)));
        // tag and cate2Id are path segments, e.g. tag 1 and cate2Id 0 give "mobileSearch/1/0?".
        // Only sk, offset and limit go in the list.
        String queryString = EncryptionUtil.buildQueryString("mobileSearch/" + tag + "/" + cate2Id + "?", list);
        MasterLog.g("APIHelper", "mobileSearch url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultCallback);
    }

    /**
     * 发送验证邮件
     */
    public void sendVerifyEmail(String email, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        parameterBeanList.add(new ParameterBean("email", email));
        // email is in both the query list and the form. The token is also added to the form.
        String queryString = EncryptionUtil.buildSignedUrl("send_verify_email?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("email", email)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(callback);
    }

    /**
     * 绑定邮箱
     */
    public void bindVerifyEmail(String email, String captcha, DefaultStringCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        parameterBeanList.add(new ParameterBean("email", email));
        parameterBeanList.add(new ParameterBean("captcha", captcha));
        String queryString = EncryptionUtil.buildSignedUrl("bind_verify_email?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("email", email)
                .addParams("captcha", captcha)
                .addParams("token", UserInfoManger.getInstance().getToken())
                .build()
                .execute(defaultCallback);
    }

    /**
     * 获取房间商品数据
     */
    public void getRoomGoodsData(String roomId, DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        // The list is empty, so only the path with roomId reaches EncryptionUtil.a. wab_item_scope
        // is sent as a form field only.
        String queryString = EncryptionUtil.buildQueryString("getRoomWabSaleDataV2/" + roomId + "?", list);
        MasterLog.g("APIHelper", "getRoomGoodsData url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("wab_item_scope", "1,2,3,4")
                .build()
                .execute(callback);
    }

    public void checkHasWabPower(Context context, String roomId, DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("room_id", roomId));
        // roomId appears twice, as a path segment and as the room_id parameter.
        String queryString = EncryptionUtil.buildQueryString("roomExtraInfo/" + roomId + "?", list);
        MasterLog.g("APIHelper", "checkhasWabPower url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .tag(context)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("wab_item_scope", "1,2,3,4")
                .build()
                .execute(callback);
    }

    /**
     * This only builds the URL and sends nothing. The list is the second argument, like
     * buildScanUrl.
     */
    public String getRecruitAnchorH5Url() {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        String queryString = EncryptionUtil.buildSignedUrl("welcome/jump/5?", list, null);
        String url = wwwHost2 + "/h5mobile/" + queryString;
        MasterLog.g("APIHelper", "getRecruitAnchorH5 url:" + url);
        return url;
    }

    /**
     * 阿里红包
     */
    public void getAliRedPackage(DefaultCallback defaultCallback) {
        // client_sys is always "android".
        MasterLog.g("devlog", "getAliRedPackage url:" + capiV1Url + "/getAliRedBagList?client_sys=android");
        OkHttpUtils
                .get()
                .url(capiV1Url + "/getAliRedBagList?client_sys=" + "android")
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build()
                .execute(defaultCallback);
    }

    /**
     * 个人中心 热门视频
     */
    public void getHotVideo(String cid2, String upId, DefaultListCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cid2", cid2));
        list.add(new ParameterBean("up_id", upId));
        EncryptionUtil.getRequest(apiBaseUrl, "video/VideoRoomList/hotVideo?", list, callback);
    }

    /**
     * 个人中心 直播推荐
     */
    public void getLiveRec(String cid2, DefaultListCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cid2", cid2));
        EncryptionUtil.getRequest(apiBaseUrl, "video/VideoRoomList/liveRec?", list, callback);
    }


    /**
     * 视频分区 人气排行榜
     */
    public void getHotVideoList(int page, CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        // page is sent under the name "clicknum", e.g. 2 becomes "2".
        list.add(new ParameterBean("clicknum", page + ""));
        list.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        EncryptionUtil.getRequest(apiBaseUrl, "video/Video/getHotVideoList1?", list, callback);
    }

    /**
     * 视频首页 上侧滑动专栏
     */
    public void getTopSlide(final DefaultListCallback callback) {
        // No parameters are passed, so only the path is sent.
        EncryptionUtil.getRequest(apiBaseUrl, "video/Home/getTopSlide?", null, callback);
    }

    /**
     * 视频首页 分类热门视频
     */
    public void getCateHotVideoList(CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        EncryptionUtil.getRequest(apiBaseUrl, "video/Video/getCateHotVideoList1?", list, callback);
    }

    /**
     * 视频首页 专栏推荐
     */
    public void getColumnRec(DefaultListCallback callback) {
        EncryptionUtil.getRequest(apiBaseUrl, "video/Home/getColumnRec?", null, callback);
    }

    /**
     * 视频首页 热门作者
     */
    public void getHotAuthors(CustomCallback callback) {
        EncryptionUtil.getRequest(apiBaseUrl, "video/Home/getHotAuthors?", null, callback);
    }

    /**
     * 视频分类的一级菜单
     */
    public void getVideoHomeCate(DefaultListCallback callback) {

        EncryptionUtil.getRequest(apiBaseUrl, "video/Cate/getVideoHomeCate1?", null, callback);
    }

    /**
     * 视频分类的二级菜单
     */
    public void getVideoCate2(String cid1, CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cid1", cid1));
        EncryptionUtil.getRequest(apiBaseUrl, "video/Cate/getVideoCate2?", list, callback);
    }

    /**
     * 视频搜索 热门搜索词汇
     */
    public void getTodayTopData(int limit, DefaultListCallback defaultCallback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("limit", limit + ""));
        EncryptionUtil.getRequest(apiBaseUrl, "video/search/getTodayTopData?", list, defaultCallback);
    }

    /**
     * 搜索出的数据
     */
    public void searchVideoData(String text, int position, int offset, int limit, DefaultCallback defaultCallback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("sk", text));
        // position is sent as "sort".
        list.add(new ParameterBean("sort", position + ""));
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", limit + ""));
        EncryptionUtil.getRequest(apiBaseUrl, "video/search/getData?", list, defaultCallback);
    }

    /**************************
     * 个人中心
     */
    /**
     * 主播信息
     */
    public void getMyVideoBaseInfo(DefaultCallback defaultCallback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Videonc/MyVideo/getBaseInfo?", list, defaultCallback);
    }

    /**
     * 已发布的视频列表
     */
    public void getReleasedVideoList(int offset, DefaultCallback defaultCallback) {
        // The page size is fixed at 10, so offset should step by 10: the third page is offset 20.
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", 10 + ""));
        EncryptionUtil.getRequest(apiBaseUrl, "Videonc/MyVideo/getReleasedVideoList?", list, defaultCallback);
    }


    /**
     * 视频列表 --- 可以取消
     */
    public RequestCall getContributedVideoList(int offset, DefaultCallback defaultCallback) {
        List<ParameterBean> list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", 10 + ""));
        // The call is returned so the caller can cancel it. It uses the same fixed page size of 10
        // as getReleasedVideoList.
        RequestCall call = EncryptionUtil.getRequest(apiBaseUrl, "Videonc/MyVideo/getContributedVideoList?", list, defaultCallback);
        return call;
    }

    /**
     * 删除视频
     */
    public void delVideo(String hash_id, String point_id, String status, DefaultStringCallback defaultStringCallback) {
        // If any of hash_id, point_id or status is empty, nothing is sent and the callback is
        // never invoked.
        if (!TextUtils.isEmpty(hash_id) && !TextUtils.isEmpty(point_id) && !TextUtils.isEmpty(status)) {
            List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
            List<ParameterBean> list2 = new ArrayList<>();
            list2.add(new ParameterBean("hash_id", hash_id));
            list2.add(new ParameterBean("point_id", point_id));
            list2.add(new ParameterBean("status", status));
            EncryptionUtil.postRequest(apiBaseUrl, "Videonc/MyVideo/delVideo?", parameterBeanList, list2, defaultStringCallback);
        }
    }

    /**
     * 上传视频  获取 token
     */
    public void getNewTokenAndUrl(String token, DefaultCallback defaultCallback) {
        // The upload token goes out as upload_token, and is_normal is always "1".
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("upload_token", token));
        parameterBeans.add(new ParameterBean("is_normal", 1 + ""));
        EncryptionUtil.postRequest(apiBaseUrl, "videonc/MyUpload/getNewTokenAndUrl?", parameterBeanList, parameterBeans, defaultCallback);
    }

    /**
     * 关注up
     */
    public void addFollow(String id, DefaultStringCallback defaultStringCallback) {
        // The user's own parameters and the up_id go in separate lists. cancelFollow and isFollow
        // use the same layout.
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/Myfollow/addFollow?", parameterBeanList, parameterBeans, defaultStringCallback);
    }

    /**
     * 取消关注
     */
    public void cancelFollow(String id, DefaultStringCallback defaultStringCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/Myfollow/cancelFollow?", parameterBeanList, parameterBeans, defaultStringCallback);
    }

    /**
     * 判断是否关注up
     */
    public void isFollow(String id, DefaultStringCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/Myfollow/isFollow?", parameterBeanList, parameterBeans, defaultCallback);
    }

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

        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/Myfollow/getFollowAuthList?", parameters, paras, callback);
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
            EncryptionUtil.postRequest(apiBaseUrl, "Videonc/Myfollow/cancelFollow?", parameters, paras, callback);
        }
    }

    public void getFollowList(int offset, int limit, DefaultListCallback<SubscribeBean> callback) {
        // Offset and limit are appended to the list returned by getParameters, and that single
        // list is sent as a GET.
        List list = UserInfoManger.getInstance().getParameters();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(apiBaseUrl, "Videonc/Myfollow/followList?", list, callback);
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
            call = EncryptionUtil.getRequest(apiBaseUrl, "video/videoinfo/getDanMu?", parameters, callback);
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
            EncryptionUtil.getRequest(apiBaseUrl, "video/videoinfo/getVidInfo?", parameters, callback);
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
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getCate2VideoList1?", paras, callback);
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
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getCate1VideoList1?", paras, callback);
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
            EncryptionUtil.postRequest(apiBaseUrl, "videonc/Stream/getAppPlayer?", null, paras, callback);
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
            EncryptionUtil.postRequest(apiBaseUrl, "lapi/videoBrowse/browseTrace/mobile?", null, paras, callback);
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

        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/MyVideo/collectVideo?", parameters, paras, callback);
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

        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/MyVideo/collectVideo?", parameters, paras, callback);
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

        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/MyVideo/getCollectedVideoList?", parameters, paras, callback);
    }

    /**
     * 删除观看历史记录
     */
    public void deleteViewHistory(String roomId, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/User/deleteViewHistory?", parameters, paras, callback);
    }

    /**
     * 清空观看历史记录
     */
    public void clearViewHistory(DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // No request-specific parameters: the second list is null, and only session parameters are
        // sent.
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/User/clearViewHistory?", parameters, null, callback);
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
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getHotBoardVideoList?", parameters, callback);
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
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/User/getFollowRoomList?", parameters, paras, callback);
    }

    /**
     * 获取房间礼物列表
     */
    public void getPropsList(String roomId,DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("room_id",roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Prop/getPropsList?", parameters, paras, callback);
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
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/Prop/sendProp?", parameters, paras, callback);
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

        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/User/upDownVideo?", parameters, paras, callback);

    }


    /**
     * 视频点踩
     */
    public void downVideo(String pointId, DefaultCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("point_id", pointId));
        paras.add(new ParameterBean("option", "2"));
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/User/upDownVideo?", parameters, paras, callback);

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
        EncryptionUtil.getRequest(apiBaseUrl, "live/Roomlist/closeRecommend?", parameters,callback );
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
        EncryptionUtil.getRequest(apiBaseUrl, "live/rank/getColumnRank?", paras, callback);
    }

    /**
     * 获取贡献榜
     */
    public void getFansGlamourRankList(String cid, DefaultListCallback callback){
        callback.onStart();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cid", cid));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Fansbadge/getFansGlamourRankList?", paras, callback);
    }

    /**
     * 获取人气榜单
     */
    public void getFansPopularityRankList(String cid, DefaultListCallback callback){
        callback.onStart();
        List<ParameterBean> paras = new ArrayList<>();
        paras.add(new ParameterBean("cid", cid));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Fansbadge/getFansPopularityRankList?", paras, callback);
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
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/getUserRoomListHideStatus?", parameters, paras, callback);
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
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/hideUserRoomList?", parameters, paras, callback);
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
        EncryptionUtil.postRequest(apiBaseUrl, "Livenc/NobleHide/cancelHideUserRoomList?", parameters, paras, callback);
    }

    public void followManyRooms(Context ctx, String rids, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        // rids is written to the log before sending.
        MasterLog.g(rids);
        paras.add(new ParameterBean("rids", String.valueOf(rids)));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/followMany?", parameters, paras, callback);
    }

    public void followRoom(Context ctx, String rid, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rid);
        paras.add(new ParameterBean("rid", String.valueOf(rid)));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/followAdd?", parameters, paras, callback);
    }

    public void unfollowRoom(Context ctx, String rid, DefaultStringCallback callback) {
        callback.onComplete();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rid);
        paras.add(new ParameterBean("rid", String.valueOf(rid)));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/followCancel?", parameters, paras, callback);
    }

    public void checkFollowStatus(String rids,DefaultListCallback callback) {
        // onStart fires synchronously, before the request is queued.
        callback.onStart();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paras = new ArrayList<>();
        MasterLog.g(rids);
        paras.add(new ParameterBean("rids", String.valueOf(rids)));
        EncryptionUtil.postRequest(apiBaseUrl,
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
        EncryptionUtil.postRequest(apiBaseUrl,"lapi/member/sign/getSign?",list,paras,callback);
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
        EncryptionUtil.getRequest(apiBaseUrl, "video/videoRoomlist/endRecommend?", parameters,callback);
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
        EncryptionUtil.getRequest(apiBaseUrl, "Video/Video/getHomeHotVideoList1?", parameters,callback);
    }

    /**
     * 获取H5交友地址
     */
    public String getMakeFriendH5Url() {
        // Builds and returns the URL only. No request is sent, and the caller loads it.
        String url = apiBaseUrl + "/";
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
        String url = apiBaseUrl + "/";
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
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Prop/getPropGift?", null, callback);
    }

    /**
     *  请求火箭价格
     */
    public void getRocketPrice(DefaultStringCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // An empty list rather than null is passed for the request parameters.
        EncryptionUtil.postRequest(apiBaseUrl, "live/anchor/getRocketPrice?", parameters,new ArrayList<>(), callback);
    }

    /**
     * 获取礼物分组
     */
    public void getPropGroup(String propId,DefaultListCallback callback){
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("prop_id",propId));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Prop/getPropGroup?",parameters,callback);
    }


    public void getDigestPosts(DefaultListCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        // Uses yubaHost, not apiBaseUrl, and sends only session parameters.
        EncryptionUtil.getRequest(yubaHost, "api/digestPosts?", parameters, callback);
    }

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
        // Only this method signals onStart itself, before the request is built. A null
        // callback skips the signal but still sends the request.
        if(null != callback) {
            callback.onStart();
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
    public RequestCall getHomeCustom(Callback callback) {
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

    public void getNicknameCaptchaType(Context context, String nickname, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("new", nickname));
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/user/getThirdModifyNicknameCaptchaType?", parameters, callback);
    }

    public void checkNicknameGeetestCaptcha(String nickname, String geetestChallenge, String geetestValidate, String geetestSeccode, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("new", nickname));
        params.add(new ParameterBean("geetestChallenge", geetestChallenge));
        params.add(new ParameterBean("geetestValidate", geetestValidate));
        params.add(new ParameterBean("geetestSeccode", geetestSeccode));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/checkThirdModifyNicknameGeetestCaptcha?", parameters, params, callback);
    }

    public void getNicknameJiuCaptcha(String key, BitmapCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("key", key));
        parameters.add(new ParameterBean("hd", "0"));
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/user/getThirdModifyNicknameJiuCaptcha?", parameters, callback);
    }

    public void checkNicknameJiuCaptcha(String nickname, String captcha, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("new", nickname));
        params.add(new ParameterBean("captcha", captcha));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/user/checkThirdModifyNicknameJiuCaptcha?", parameters, params, callback);
    }

    public void getFaceModelFile(DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("versionCode", "1"));
        EncryptionUtil.getRequest(apiBaseUrl, "live/src/getFaceModelFile?", parameters, callback);
    }

    public void getPaste(DefaultCallback<GetPasteBean> callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("limit", "50"));
        parameters.add(new ParameterBean("offset", "0"));
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/Resource/getPaste?", parameters, callback);
    }

    public void getRoomPromotionApp(String rid, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("room_id", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "mgame/promotion/getRoomPromotionApp?", parameters, callback);
    }

    public void getPromotion(String pos, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("pos", pos));
        EncryptionUtil.getRequest(apiBaseUrl, "mgame/promotionad/getPromo?", parameters, callback);
    }

    public void getGiftRanking(String[] cate, String actId, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("tag_id", cate[0]));
        parameters.add(new ParameterBean("cate_id", cate[1]));
        parameters.add(new ParameterBean("rid", UserRoomInfoManager.getInstance().getRoomId()));
        parameters.add(new ParameterBean("actid", actId));
        EncryptionUtil.getRequest(apiBaseUrl, "live/giftlist/getGiftRanking?", parameters, callback);
    }

    public void getCurrentGiftRanking(String actId, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("tag_id", RoomInfoManager.getInstance().getRoomInfo().getCid1()));
        parameters.add(new ParameterBean("cate_id", RoomInfoManager.getInstance().getRoomInfo().getCid2()));
        parameters.add(new ParameterBean("rid", RoomInfoManager.getInstance().getRoomId()));
        parameters.add(new ParameterBean("actid", actId));
        EncryptionUtil.getRequest(apiBaseUrl, "live/giftlist/getGiftRanking?", parameters, callback);
    }

    public void getCateRank(String tagId, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("tag_id", tagId));
        parameters.add(new ParameterBean("uid", UserInfoManger.getInstance().getUserId()));
        parameters.add(new ParameterBean("rid", UserRoomInfoManager.getInstance().getRoomId()));
        EncryptionUtil.getRequest(apiBaseUrl, "live/giftlist/getCateRank?", parameters, callback);
    }

    public void getRankJson(JsonCallback callback) {
        String url = confHost + "/resource/common/rank.json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(callback);
    }

    public String getWelcomeUrl18(String actid) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "18"));
        parameters.add(new ParameterBean("actId", actid));
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameters, null);
    }

    public void getFansBadgeList(DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();

        EncryptionUtil.getRequest(apiBaseUrl, "live/fansbadge/getFansBadgeList?", parameters, callback);
    }

    /**
     * 获取粉丝牌加持昵称url
     */
    public String getFansSymbolNicknameUrl() {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "20"));
        String url = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", parameters, null);
        MasterLog.g("APIHelper", "getFansSymbolNicknameUrl url:" + apiBaseUrl + "/" + url);
        return apiBaseUrl + "/" + url;
    }

    /**
     * 获取主播粉号勋章
     */
    public void getAnchorFansBadgeInfo(String rid, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "live/fansbadge/getAnchorInfoNoAuth?", parameters, callback);
    }

    /**
     * 操作粉号勋章
     *
     * @param rid  房间id
     */
    public void operFansBadge(String rid, String type, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("rid", rid));
        params.add(new ParameterBean("type", type));
        EncryptionUtil.postRequest(apiBaseUrl, "live/fansbadge/operBadge?", parameters, params, callback);
    }

    /**
     * 获取勋章详情H5链接
     *
     * @param rid  房间id
     * @return H5链接
     */
    public String getFansSysDescPageUrl(String rid, String wfg, String fim, String bl, String iminc, String imminc, String nfim, String hc, String gb, String pos, String ul) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("rid", rid));
        parameters.add(new ParameterBean("wfg", wfg));
        parameters.add(new ParameterBean("fim", fim));
        parameters.add(new ParameterBean("bl", bl));
        parameters.add(new ParameterBean("iminc", iminc));
        parameters.add(new ParameterBean("imminc", imminc));
        parameters.add(new ParameterBean("nfim", nfim));
        parameters.add(new ParameterBean("hc", hc));
        parameters.add(new ParameterBean("gbdgts", gb));
        parameters.add(new ParameterBean("pos", pos));
        parameters.add(new ParameterBean("ul", ul));
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("h5/fansbadge/fansSysDescPage?", parameters, null);
    }

    public String getFansSysDescUrl() {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("h5/fansbadge/fansSysDescPage?", parameters, null);
    }

    /**
     * 语音房邀请链接
     *
     * @param rid 房间号
     */
    public String getSpeechInviteUrl(String rid, String sid) {
        if (TextUtils.isEmpty(sid))
            return homeHost + "/room/speech/invite/" + rid;
        else
            return homeHost + "/room/speech/invite/" + rid + "?sid=" + sid;
    }

    public void getFansBadgeName(DefaultCallback<GetFansBadgeNameBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/fansbadge/getFansBadgeName?", parameters, callback);
    }

    public void getGiftCdkConfig(JsonCallback callback) {
        String url = confHost + "/resource/common/gift_cdk/app_gift_cdk_config.json";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 获取主播相关信息
     * /livenc/anchor/getInfo
     */
    public void getAnchorInfo(DefaultCallback<AnchorRelateInfoBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/anchor/getInfo?", parameters, callback);
    }

    public String getWelcomeUrl19() {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "19"));
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameters, null);
    }

    public String getWelcomeUrl24() {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("id", "24"));
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameters, null);
    }

    public String getWelcomeUrl25() {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("id", "25"));
        return apiBaseUrl + "/" + EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", parameters, null);
    }

    public void getBusinessSupport2(String rid, DefaultCallback callback) {
        OkHttpUtils.get().url(capiV1Url + "/getBusinessSupportNew?roomId=" + rid)
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader()).build().execute(callback);
    }

    // 拼接考拉跳转链接
    public String getKaolaJumpUrl(Context context, String goodsId) {
        String url = context.getString(R.string.kaola_item_url, goodsId); // 商品地址
        String uid = UserInfoManger.getInstance().getUserId();
        return context.getString(R.string.kaola_jump_url, goodsId, JdKeplerUtil.buildKeplerParams(GoodsManager.getInstance().getRoomId(), TextUtils.isEmpty(uid) ? "0" : uid), url);
    }

    // 拼接商城商品地址，带 CRC32 签名
    public String getCpsItemUrl(String rid, String owneruid, String is_divide, String platform, String item_id) {
        String baseUrl = gouHost;
        String yuMallUrl = AppConfig.getInstance().getYuMallUrl();
        if (!TextUtils.isEmpty(yuMallUrl)) {
            baseUrl = yuMallUrl;
        }
        String s = "is_divide=" + is_divide + "item_id=" + item_id + "owner_uid=" + owneruid + "platform=" + platform + "room_id=" + rid + "SIGN_SALT_PLACEHOLDER";
        CRC32 crc = new CRC32();
        crc.update(s.getBytes());
        s = crc.getValue() + "";

        String url = String.format("%s/item/cps/mob?is_divide=%s&item_id=%s&owner_uid=%s&platform=%s&room_id=%s&s=%s", baseUrl, is_divide, item_id, owneruid, platform, rid, s);
        return url;
    }

    /**
     * 获取对应二级分类附加信息
     */
    public void getAttachInfo(String cid, DefaultCallback<SecondCateGoryBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("cid", cid));
        EncryptionUtil.getRequest(apiBaseUrl, "live/HandTour/getAttachInfo?", parameters, callback);
    }

    public void getSpeechRoomInfo(String rid, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/member/speech/getRoomInfo?", parameters, callback);
    }

    /**
     * 粉丝专属活动后台配置
     */
    public void getFansActivityConfig(DefaultCallback callback) {
        String fansActivityUrl = confHost + "/resource/common/activity/fans_m.json";
        OkHttpUtils
                .get()
                .url(fansActivityUrl)
                .build()
                .execute(callback);
    }

    /*****************弹幕屏蔽词****************************/

    /**
     * 获取主播屏蔽词
     */
    public void getBanDanmuKeywords(DefaultListCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/anchor/getBanDanmuKeywords?", parameters, callback);
    }

    /**
     * 商城会员页
     */
    public String getMemberIndexUrl(Context context) {
        String url = AppConfig.getInstance().getYuMallUrl() + "/mob/member/index?";
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("appver", Util.getVersionName(context)));
        return EncryptionUtil.buildSignedUrl(url, parameters, null);
    }

    /**
     * 添加主播屏蔽词
     */
    public void addBanDanmuKeyword(String keyword, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("keyword", keyword));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/anchor/addBanDanmuKeyword?", parameters, params, callback);
    }

    /**
     * 删除主播屏蔽词
     */
    public void delBanDanmuKeyword(String id, DefaultStringCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("id", id));
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/anchor/delBanDanmuKeyword?", parameters, params, callback);
    }

    public void getFansMedalConfig(DefaultListCallback callback) {
        String fansActivityUrl = confHost + "/resource/common/fans_medal.json";
        OkHttpUtils
                .get()
                .url(fansActivityUrl)
                .build()
                .execute(callback);
    }

    /**
     * 获取实物信息
     */
    public void getQuInfo(String qid, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("qid", qid));
        EncryptionUtil.getRequest(apiBaseUrl, "Live/Fansactivity/getQuInfo?", parameters, callback);
    }

    /**
     * 520 H5链接
     */
    public String getActivity520H5Url() {
        String activityUrl = capiHost + "/actives/m/Live520H5";
        return activityUrl;
    }

    /**
     * 根据直播分区id获取分享分区内容
     */
    public void getShareCateContent(String cid2, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("cid2", cid2));
        EncryptionUtil.getRequest(apiBaseUrl, "live/Share/getShareCateContent?", parameters, callback);
    }

    public void getMusicList(String offset, String limit, DefaultCallback<MusicListBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("offset", offset));
        parameters.add(new ParameterBean("limit", limit));
        EncryptionUtil.getRequest(apiBaseUrl, "Video/ShortVideo/getMusicList?", parameters, callback);
    }

    public void uploadShortVideo(String url, TinyVideoInfo videoInfo, DefaultCallback callback) {
        if (TextUtils.isEmpty(url) || videoInfo == null)
            return;

        String returnBody = EncryptionUtil.encodeUploadResponse(url);

        File cover = videoInfo.getCoverFile();
        File coverVer = videoInfo.getVerticalCoverFile();
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> formParams = new ArrayList<>();
        formParams.add(new ParameterBean("upload_token", videoInfo.getUploadToken()));
        formParams.add(new ParameterBean("title", ""));
        formParams.add(new ParameterBean("content", videoInfo.getDescription()));
        formParams.add(new ParameterBean("topic_id", videoInfo.getTopicId()));
        formParams.add(new ParameterBean("return_body", returnBody));
        formParams.add(new ParameterBean("is_vertical", videoInfo.isVertical()?"1":"0"));
        String serverTime = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        String getParams = EncryptionUtil.buildQueryString("Videonc/MyVideo/uploadShortVideo?", parameters);
        String postParams = EncryptionUtil.buildSignedUrlWithTime("Videonc/MyVideo/uploadShortVideo?", parameters, formParams, serverTime);
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(apiBaseUrl + "/" + getParams)
                .headers(EncryptionUtil.buildHeaders(postParams, serverTime));

        if (cover != null) {
            postFormBuilder.addFile("cover", cover.getName(), cover);
        }
        if (coverVer != null) {
            postFormBuilder.addFile("vertical_cover", coverVer.getName(), coverVer);
        }
        postFormBuilder
                .addParams("upload_token", videoInfo.getUploadToken())
                .addParams("title", "")
                .addParams("content", videoInfo.getDescription())
                .addParams("topic_id", videoInfo.getTopicId())
                .addParams("return_body", returnBody)
                .addParams("is_vertical", videoInfo.isVertical()?"1":"0")
                .build()
                .execute(callback);
    }


    /**
     * 获取首页话题
     */
    public void getHomeTopic(String offset, String limit, DefaultCallback<TopicListBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("offset", offset));
        parameters.add(new ParameterBean("limit", limit));
        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getHomeTopic?", parameters, callback);
    }

    public RequestCall getVideoComments(String vid, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("vid", vid));
        parameters.add(new ParameterBean("offset", String.valueOf(offset)));
        parameters.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.getRequest(apiBaseUrl, "video/comment/getComment?", parameters, callback);
    }

    public void getVideoInfo(String vid, DefaultCallback callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("vid", vid));
        EncryptionUtil.getRequest(apiBaseUrl, "video/videoinfo/getvidinfo2?", parameters, callback);
    }

    public RequestCall getShortVodRecom(String vid, String upId, String topicId, String typeId, DefaultListCallback callback) {
        List<ParameterBean> parameters;
        if (UserInfoManger.getInstance().hasNickname()) {
            parameters = UserInfoManger.getInstance().getParameters();
        } else {
            parameters = new ArrayList<>();
        }
        parameters.add(new ParameterBean("vid", vid));
        parameters.add(new ParameterBean("up_id", upId));
        parameters.add(new ParameterBean("topic_id", topicId));
        if (TextUtils.isEmpty(typeId))
            parameters.add(new ParameterBean("cid2", "0"));
        else
            parameters.add(new ParameterBean("cid2", typeId));

        return EncryptionUtil.getRequest(apiBaseUrl, "videonc/videoroomlist/shortVodRecomInPlayPage?", parameters, callback);
    }

    public RequestCall getLongVodRecom(String vid, String upId, String typeId, DefaultListCallback callback) {
        List<ParameterBean> parameters;
        if (UserInfoManger.getInstance().hasNickname()) {
            parameters = UserInfoManger.getInstance().getParameters();
        } else {
            parameters = new ArrayList<>();
        }
        parameters.add(new ParameterBean("vid", vid));
        parameters.add(new ParameterBean("up_id", upId));

        if (TextUtils.isEmpty(typeId))
            parameters.add(new ParameterBean("cid2", "0"));
        else
            parameters.add(new ParameterBean("cid2", typeId));

        return EncryptionUtil.getRequest(apiBaseUrl, "videonc/videoroomlist/longVodRecomInPlayPage?", parameters, callback);
    }

    public void upDownVideo(String vid, DefaultCallback callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> formParams = new ArrayList<>();
        formParams.add(new ParameterBean("point_id", vid));
        formParams.add(new ParameterBean("option", "3"));
        EncryptionUtil.postRequest(apiBaseUrl, "Videonc/User/upDownVideo?", parameters, formParams, callback);
    }

    /**
     * 获取首页话题  分页接口
     */
    public void getHomeTopicPage(int offset, int limit, DefaultCallback<TopicListBean> callback) {
        List<ParameterBean> parameters = new ArrayList<>();
        parameters.add(new ParameterBean("limit", String.valueOf(limit)));
        parameters.add(new ParameterBean("offset", String.valueOf(offset)));
        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getHomeTopic?", parameters, callback);
    }

    /**
     * 首页视频列表 分页接口
     */
    public void getHomeVideoList(int offset, int limit, DefaultCallback<VideoHomeListBean> callback) {
        List<ParameterBean> parameters = UserInfoManger.getInstance().getParameters();
        parameters.add(new ParameterBean("limit", String.valueOf(limit)));
        parameters.add(new ParameterBean("offset", String.valueOf(offset)));
        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getHomeVideoList?", parameters, callback);
    }


    /**
     * Fetches one page of a category's short videos. offset and limit go out as decimal text, e.g.
     * offset 16 and limit 8 become "16" and "8".
     */
    public void getCateVideoList(String cate, int offset, int limit, DefaultCallback<VideoListBean> callback) {
        List<ParameterBean> parasList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("cid", cate);
        parasList.add(cid);

        ParameterBean limitBean = new ParameterBean("limit", limit + "");
        parasList.add(limitBean);

        ParameterBean offSetBean = new ParameterBean("offset", offset + "");
        parasList.add(offSetBean);


        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getCateVideoList?", parasList, callback);

    }

    /**
     * Same paging as getCateVideoList, but keyed by topic id under "tid" instead of "cid".
     */
    public void getTopicVideoList(String topicId, int offset, int limit, DefaultCallback<VideoListBean> callback) {
        List<ParameterBean> parasList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("tid", topicId);
        parasList.add(cid);

        ParameterBean limitBean = new ParameterBean("limit", limit + "");
        parasList.add(limitBean);

        ParameterBean offSetBean = new ParameterBean("offset", offset + "");
        parasList.add(offSetBean);


        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getTopicVideoList?", parasList, callback);
    }

    public void getCateTags(DefaultCallback<CateTagListBean> callback) {

        // Passes null instead of a list, so the request carries no parameters of its own.
        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getCateTags?", null, callback);

    }

    public void getShareRtmp60Forward(String roomId, String userLevel, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        ParameterBean roomIdBean = new ParameterBean("room_id", roomId);
        parameterBeanList.add(roomIdBean);
        ParameterBean userLevelBean = new ParameterBean("user_level", userLevel);
        parameterBeanList.add(userLevelBean);
        // No user parameters are sent; room_id and user_level go in the second list while the
        // first is null.
        EncryptionUtil.postRequest(apiBaseUrl, "/Livenc/Share/rtmp60Forward?", null, parameterBeanList, callback);
    }

    public void uploadShortVideo2(String uploadResult, TinyVideoInfo tinyVideoInfo, DefaultCallback callback) {
        // Returns without invoking callback, so a caller waiting on it gets no answer for an empty
        // result or a null video.
        if (TextUtils.isEmpty(uploadResult) || tinyVideoInfo == null) {
            return;
        }

        // Encoded once and reused in the signed list and the body, so both carry the same string.
        String uploadBodyString = EncryptionUtil.encodeUploadResponse(uploadResult);
        File coverFile = tinyVideoInfo.getCoverFile();
        File vertiocalCoverFile = tinyVideoInfo.getVerticalCoverFile();
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        // Read once so the signature and the headers share the same second; reading it twice could
        // land on two different seconds.
        String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        List<ParameterBean> uploadParas = new ArrayList<>();
        ParameterBean parameterBean;
        // Not null-checked. Its room id and content are read for both the signed list and the form
        // body.
        MomentPreviewTransBean transBean = tinyVideoInfo.getMomentPreviewTransBean();
        parameterBean = new ParameterBean("room_id", transBean.getRoomId());
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("upload_token", tinyVideoInfo.getUploadToken());
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("title", "");
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("content", transBean.getVideoContent());
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("topic_id", tinyVideoInfo.getTopicId());
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("topic_name", tinyVideoInfo.getTopic());
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("return_body", uploadBodyString);
        uploadParas.add(parameterBean);
        parameterBean = new ParameterBean("is_vertical", tinyVideoInfo.isVertical() ? "1" : "0");
        uploadParas.add(parameterBean);

        // Only the user parameters go into the query string; the upload fields travel in the
        // multipart body instead.
        String queryUrl = EncryptionUtil.buildQueryString("Videonc/MyVideo/uploadRtmp60ShortVideo?", paraList);
        // The signature covers the user parameters plus uploadParas, using the same time value
        // that goes into the headers. The form fields added below must therefore carry exactly
        // these eight names and values; change both places together or the signed set and the sent
        // body will differ.
        String unionPara = EncryptionUtil.buildSignedUrlWithTime("Videonc/MyVideo/uploadRtmp60ShortVideo?",
                paraList, uploadParas, time);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(apiBaseUrl + "/" + queryUrl)
                .headers(EncryptionUtil.buildHeaders(unionPara, time));
        // Each cover is attached only when present; the upload still goes ahead with neither.
        if (coverFile != null) {
            postFormBuilder.addFile("cover", coverFile.getName(), coverFile);
        }

        if (vertiocalCoverFile != null) {
            postFormBuilder.addFile("vertical_cover", vertiocalCoverFile.getName(), vertiocalCoverFile);
        }
        // These are the same eight fields, in the same order, as uploadParas. The title is always
        // sent empty in both.
        postFormBuilder
                .addParams("room_id", transBean.getRoomId())
                .addParams("upload_token", tinyVideoInfo.getUploadToken())
                .addParams("title", "")
                .addParams("content", transBean.getVideoContent())
                .addParams("topic_id", tinyVideoInfo.getTopicId())
                .addParams("topic_name", tinyVideoInfo.getTopic())
                .addParams("return_body", uploadBodyString)
                .addParams("is_vertical", tinyVideoInfo.isVertical() ? "1" : "0")
                .build().execute(callback);
    }

    public void getTopicInfo(String topicId, DefaultCallback<TopicBean> callback) {
        List<ParameterBean> parasList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("tid", topicId);
        parasList.add(cid);
        EncryptionUtil.getRequest(apiBaseUrl, "video/ShortVideo/getTopicInfo?", parasList, callback);
    }


    //官方抽奖活动接口

    public void getLotteryOpenStatus(DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/getOpenStatus?",
                paraList, callback);
    }

    public void getLotteryOfficialPrize(DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/getOfficialPrize?",
                paraList, callback);
    }

    public void checkJoinCommand(String word, DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean commandParameter = new ParameterBean("command", word);
        // command is appended after the user parameters in the list returned by getParameters().
        paraList.add(commandParameter);
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/checkJoinCommand?",
                paraList, callback);

    }

    public void checkPrizeName(String name, DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean nameParameter = new ParameterBean("name", name);
        // name is appended after the user parameters in the same way as command in
        // checkJoinCommand.
        paraList.add(nameParameter);
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/checkPrizeName?",
                paraList, callback);

    }

    /**
     * Sends the activity settings as a signed POST. The int arguments go out as decimal text, e.g.
     * prizeNum 10 becomes "10".
     */
    public void saveActivityInfo(String prizeName, int prizeNum, int actType, int joinType,
                                 String command, int giftId, int giftNum,
                                 DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();

        List<ParameterBean> parameterBeans = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("prize_name", prizeName);
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("prize_num", String.valueOf(prizeNum));
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("activity_type", String.valueOf(actType));
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("join_type", String.valueOf(joinType));
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("command", command);
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("gift_id", String.valueOf(giftId));
        parameterBeans.add(parameterBean);
        parameterBean = new ParameterBean("gift_num", String.valueOf(giftNum));
        parameterBeans.add(parameterBean);

        EncryptionUtil.postRequest(apiBaseUrl, "Interactnc/Lottery/saveActivityInfo?",
                paraList, parameterBeans, callback);

    }

    public void startLotteryActivity(DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();

        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/startActivity?",
                paraList, callback);

    }

    public void resetLotteryActivity(DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();

        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/resetActivity?",
                paraList, callback);

    }

    public void endLotteryActivity(DefaultStringCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/endActivity?",
                paraList, callback);

    }

    public void getLotteryActivityInfo(DefaultCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();

        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/getActivityInfo?",
                paraList, callback);

    }

    public void getInteractActivityInfo(String roomId, DefaultCallback callback) {

        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("rid", roomId);
        paraList.add(parameterBean);
        EncryptionUtil.getRequest(apiBaseUrl, "Interact/Lottery/getActivityInfo?",
                paraList, callback);

    }

    /**
     * Plain URL built from the current apiBaseUrl; nothing is signed.
     */
    public String getLotteryAgreementUrl() {
        return apiBaseUrl + "/H5/lottery/agreement";
    }


    public void getAnchorTaskOpenStatus(DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/anchorTask/getOpenStatus?", paraList, callback);
    }

    /**
     * Returns the RequestCall so the caller keeps a handle on the pending request.
     */
    public RequestCall getAnchorTaskReleasedList(DefaultListCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        return EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/anchorTask/getAnchorTaskReleasedList?", paraList, callback);

    }

    /**
     * Takes the room id in t and sends no user parameters, unlike getAnchorTaskReleasedList.
     */
    public RequestCall getRoomTaskReleasedList(String t, DefaultListCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("room_id", t);
        paraList.add(parameterBean);
        return EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/anchorTask/getRoomTaskReleasedList?", paraList, callback);
    }

    public void endTaskInst(String instId, DefaultStringCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> signParas = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("inst_id", instId);
        signParas.add(parameterBean);

        EncryptionUtil.postRequest(apiBaseUrl, "Interactnc/anchorTask/endTaskInst?", paraList, signParas, callback);
    }

    public void repealTaskInst(String instId, DefaultStringCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> signParas = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("inst_id", instId);
        signParas.add(parameterBean);

        EncryptionUtil.postRequest(apiBaseUrl, "Interactnc/anchorTask/repealTaskInst?", paraList, signParas, callback);

    }

    public RequestCall getRoomTaskPreReleasedList(DefaultListCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        return EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/anchorTask/getRoomTaskPreReleasedList?", paraList, callback);
    }

    /**
     * instIds is sent as a single value under inst_ids; any list format inside it is up to the
     * caller.
     */
    public void startTaskInst(String instIds, DefaultStringCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> para2 = new ArrayList<ParameterBean>();
        ParameterBean parameterBean = new ParameterBean("inst_ids", instIds);
        para2.add(parameterBean);
        EncryptionUtil.postRequest(apiBaseUrl, "Interactnc/anchorTask/startTaskInst?", paraList, para2, callback);
    }

    /**
     * Returns the signed URL and logs it. It includes the user parameters, unlike the agreement
     * URL below, which is signed from id alone.
     */
    public String getEnergyTaskSettingH5Url() {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("id", "27");

        parameterBeanList.add(parameterBean);
        String extraUrl = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", parameterBeanList, null);
        MasterLog.g("APIHelper", "getEnergyTaskSettingH5 url:" + apiBaseUrl + "/" + extraUrl);
        return apiBaseUrl + "/" + extraUrl;
    }

    public String getEnergyTaskAgreementH5Url() {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("id", "28");

        parameterBeanList.add(parameterBean);
        String extraUrl = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", parameterBeanList, null);
        MasterLog.g("APIHelper", "getEnergyTaskAgreementH5 url:" + apiBaseUrl + "/" + extraUrl);
        return apiBaseUrl + "/" + extraUrl;
    }

    /**
     * 获取互斥的两个活动的状态
     */
    public void getMutexStatus(DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "Interactnc/Lottery/getMutexStatus?", parameterBeanList, callback);

    }

    /**
     * Unsigned multipart upload to dotBaseUrl that carries only the User-Device header. file must
     * be non-null because its name is read before sending.
     */
    public void uploadFile(String info, File file, DefaultStringCallback callback) {
        OkHttpUtils.post()
                .url(dotBaseUrl + "/upload.do")
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .addParams("info", info)
                .addFile("filedata", file.getName(), file)
                .build().execute(callback);
    }

    /**
     * Plain GET of a static JSON file on confHost, with no signing and no user parameters.
     */
    public void getNewStartConfigInfo(JsonCallback<NewStartConfigInfoBean> callback) {
        String newStartMAndroidUrl = confHost + "/package/android_start.json";
        MasterLog.g("APIHelper", "getNewStartConfigInfo url:" + newStartMAndroidUrl);
        OkHttpUtils.get().url(newStartMAndroidUrl)
                .build().execute(callback);
    }

    /**
     * Same as getNewStartConfigInfo but for the live-room JSON, and without logging the URL.
     */
    public void getNewRoomConfigInfo(JsonCallback<NewRoomConfigInfoBean> callback) {

        String newStartMAndroidUrl = confHost + "/package/android_live_room.json";
        OkHttpUtils.get().url(newStartMAndroidUrl)
                .build().execute(callback);
    }

    /**
     * Signed from id alone without user parameters, whereas getH5WelcomeUrl30 and
     * getH5WelcomeUrl31 add them.
     */
    public String getH5WelcomeUrl29() {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("id", "29");

        parameterBeanList.add(parameterBean);
        String extraUrl = EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameterBeanList, null);
        return apiBaseUrl + "/" + extraUrl;
    }

    /**
     * Sent to capiHost rather than apiBaseUrl; the value goes under the parameter name "t".
     */
    public void notifyAthenaRoom(String t, DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("t", t);
        paraList.add(parameterBean);
        EncryptionUtil.getRequest(capiHost, "lapi/athena/room/notify?", paraList, callback);
    }

    public void getRoomInfo(String t, DefaultCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean parameterBean = new ParameterBean("room_id", t);
        paraList.add(parameterBean);
        EncryptionUtil.getRequest(apiBaseUrl, "live/room/getRoomInfo?", paraList, callback);
    }

    public void getVideoInfo2(String videoHid, DefaultCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean t = new ParameterBean("video_hid", videoHid);
        paraList.add(t);
        EncryptionUtil.getRequest(apiBaseUrl, "video/video/getVideoInfo?", paraList, callback);
    }

    /**
     * 获取认证URL
     */
    public void getCertifyUrl(DefaultStringCallback callback) {
        // Sent to capiHost with only the user parameters.
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(capiHost, "api/appident/getCertifyUrl?", params, callback);
    }

    /**
     * 获取认证信息
     */
    public void getCertifyInfo(String certifyParams, String sign, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("params", certifyParams);
        params.add(parameterBean);
        ParameterBean parameterBean2 = new ParameterBean("sign", sign);
        params.add(parameterBean2);
        // The user parameters are merged with params and sign into the second list, and the first
        // list is null.
        EncryptionUtil.postRequest(capiHost, "api/appident/getCertifyInfo?", null, params, callback);
    }

    /**
     * offset and limit are appended after the user parameters as decimal text.
     */
    public void getCate2RoomListForHome(String cate2Id, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean cate2IdBean = new ParameterBean("cate2_id", cate2Id);
        paraList.add(cate2IdBean);
        ParameterBean offsetBean = new ParameterBean("offset", String.valueOf(offset));
        paraList.add(offsetBean);
        ParameterBean limitBean = new ParameterBean("limit", String.valueOf(limit));
        paraList.add(limitBean);
        EncryptionUtil.getRequest(apiBaseUrl, "Live/RoomList/getCate2RoomListForHome?", paraList, callback);
    }

    public void getRecommendRoomListForHome(String cate2Id, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> paraList;
        // Callers without a nickname send only cate2_id, offset and limit, with no user
        // parameters.
        if (UserInfoManger.getInstance().hasNickname()) {
            paraList = UserInfoManger.getInstance().getParameters();
        } else {
            paraList = new ArrayList<>();
        }
        ParameterBean cate2IdBean = new ParameterBean("cate2_id", cate2Id);
        paraList.add(cate2IdBean);
        ParameterBean offsetBean = new ParameterBean("offset", String.valueOf(offset));
        paraList.add(offsetBean);
        ParameterBean limitBean = new ParameterBean("limit", String.valueOf(limit));
        paraList.add(limitBean);
        EncryptionUtil.getRequest(apiBaseUrl, "Live/RoomList/getRecommendRoomListForHome?", paraList, callback);
    }

    public void getHomeCustomCateConfig(JsonCallback callback) {
        String url = confHost + "/resource/common/mobile/homecustomcate.json";
        OkHttpUtils.get().url(url)
                .build().execute(callback);
    }

    public void getHomeTabConfig(JsonCallback callback) {
        String url = confHost + "/resource/common/mobile/hometab.json";
        OkHttpUtils.get().url(url)
                .build().execute(callback);
    }

    public void getVipPay(DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/pay/vip?", paraList, callback);
    }

    public String getH5WelcomeUrl30() {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("id", "30");

        parameterBeanList.add(parameterBean);
        String extraUrl = EncryptionUtil.buildSignedUrl("H5nc/welcome/to?", parameterBeanList, null);
        return apiBaseUrl + "/" + extraUrl;
    }

    public void getLatestSpeechList(String rid, DefaultListCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("rid", rid);
        paraList.add(cid);
        EncryptionUtil.getRequest(apiBaseUrl, "live/anchorspeech/getLatestSpeechList?",
                paraList, callback);

    }

    public void getPKConfig(String rid, DefaultCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("rid", rid);
        paraList.add(cid);
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/anchorspeech/getPKConfig?",
                paraList, callback);
    }

    public void getMixedPlayer(String rid, String rate, String cdn, DefaultCallback callback) {
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("rate", rate);
        paraList.add(parameterBean);
        ParameterBean cdns = new ParameterBean("cdn", cdn);
        paraList.add(cdns);
        // rid is placed in the path itself rather than in the parameter list.
        EncryptionUtil.getRequest(capiHost, "lapi/live/appGetPlayer/mixed/" + rid + "?", paraList, callback);
    }

    public void setPKConfig(String rid, String cl, String lmt, String cnt, String ol, String awl, String dwl,
                            DefaultStringCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean ridBean = new ParameterBean("rid", rid);
        paraList.add(ridBean);
        ParameterBean clBean = new ParameterBean("cl", cl);
        paraList.add(clBean);
        ParameterBean lmtBean = new ParameterBean("lmt", lmt);
        paraList.add(lmtBean);
        ParameterBean cntBean = new ParameterBean("cnt", cnt);
        paraList.add(cntBean);
        ParameterBean olBean = new ParameterBean("ol", ol);
        paraList.add(olBean);
        ParameterBean alwBean = new ParameterBean("awl", awl);
        paraList.add(alwBean);
        ParameterBean dwlBean = new ParameterBean("dwl", dwl);
        paraList.add(dwlBean);

        // All seven fields go in the second list with no user parameters; each value is passed
        // through as given, including null.
        EncryptionUtil.postRequest(apiBaseUrl, "livenc/anchorspeech/setPKConfig?",
                null, paraList, callback);

    }

    public void getSpeechPKList(String rid, DefaultCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("rid", rid);

        paraList.add(cid);
        EncryptionUtil.getRequest(apiBaseUrl, "live/anchorspeech/getSpeechPKList?",
                paraList, callback);

    }

    public void inviteAnchorSpeechCheck(String rid, String uid, DefaultStringCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean ridBean = new ParameterBean("rid", rid);
        paraList.add(ridBean);
        ParameterBean uidBean = new ParameterBean("uid", uid);
        paraList.add(uidBean);
        EncryptionUtil.getRequest(apiBaseUrl, "livenc/anchorspeech/inviteAnchorSpeechCheck?",
                paraList, callback);
    }


    public void getSpeechList(String rid, DefaultListCallback callback) {
        List<ParameterBean> paraList = new ArrayList<>();
        ParameterBean cid = new ParameterBean("rid", rid);
        paraList.add(cid);
        EncryptionUtil.getRequest(apiBaseUrl, "live/anchorspeech/getSpeechList?",
                paraList, callback);
    }

    public String getSpeechIndexUrl() {
        return apiBaseUrl + "/H5/speech/index";
    }

    public String getH5WelcomeUrl31() {
        List<ParameterBean> parameterBeanList = UserInfoManger.getInstance().getParameters();
        ParameterBean parameterBean = new ParameterBean("id", "31");
        parameterBeanList.add(parameterBean);
        String extraUrl = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", parameterBeanList, null);
        return apiBaseUrl + "/" + extraUrl;
    }

    public void getFirstPay(DefaultCallback callback) {
        // Without a nickname nothing is sent and callback is never invoked.
        if (UserInfoManger.getInstance().hasNickname()) {
            List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
            EncryptionUtil.getRequest(apiBaseUrl, "livenc/pay/firstpay?",
                    paraList, callback);
        }


    }

    public String getFirstPayPublicityUrl() {
        String bgUrl = apiBaseUrl + "/h5/firstpay/publicity";
        return bgUrl;

    }

    public String getKingGloryUrl() {
        String bginUrl = yubaMobileUrl + "/kingglory";
        return bginUrl;
    }

    /**
     * 支付
     */
    public void initGoldData(DefaultCallback callback) {
        // The only request field is the fixed app_identify, which goes in the second list after
        // the user parameters.
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> signParameteres = new ArrayList<>();
        signParameteres.add(new ParameterBean("app_identify", "wzry"));
        EncryptionUtil.postRequest(apiBaseUrl, "paync/gold/initData?",
                paraList, signParameteres, callback);
    }

    /**
     * Builds a signed order POST from the user parameters and the order fields. payType goes out
     * as decimal text, e.g. 3 becomes "3".
     */
    public RequestCall createUnifiedOrder2(int payType, RechargeGoodsInfo rechargeGoodsInfo, String tradeNo, Callback callback) {
        // Returns null instead of a RequestCall, so callers must check the result before using it.
        if (rechargeGoodsInfo == null) {
            return null;
        }
        List<ParameterBean> paraList = UserInfoManger.getInstance().getParameters();
        List<ParameterBean> paraList2 = new ArrayList<>();
        // Same fixed app_identify value as initGoldData sends.
        paraList2.add(new ParameterBean("app_identify", "wzry"));
        paraList2.add(new ParameterBean("pay_type", payType + ""));
        paraList2.add(new ParameterBean("product_id", rechargeGoodsInfo.getPid()));
        // The six first-pay fields are added only when getFirst_pay() is exactly "1". Putting the
        // literal first also makes a null value send a plain order instead of throwing.
        if ("1".equals(rechargeGoodsInfo.getFirst_pay())) {
            paraList2.add(new ParameterBean("first_pay", rechargeGoodsInfo.getFirst_pay()));
            paraList2.add(new ParameterBean("room_id", rechargeGoodsInfo.getRoom_id()));
            paraList2.add(new ParameterBean("anchor_uid", rechargeGoodsInfo.getAnchor_uid()));
            paraList2.add(new ParameterBean("anchor_nickname", rechargeGoodsInfo.getAnchor_nickname()));
            paraList2.add(new ParameterBean("cate_id", rechargeGoodsInfo.getCate_id()));
            paraList2.add(new ParameterBean("tag_id", rechargeGoodsInfo.getTag_id()));
        }
        return EncryptionUtil.postRequest(apiBaseUrl, "paync/gold/unifiedOrder?", paraList, paraList2, callback);
    }

    /**
     * Same instance as getInstance; some callers use these names.
     */
    public static APIHelper getSingleton() {
        return getInstance();
    }

    public static APIHelper getHelper() {
        return getInstance();
    }

    public boolean isProductionEnv() {
        return isProductionMode();
    }

    public boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }

    public void addDanmuKeyMask(String keyword, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("keyword", keyword));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/addDanmuKeyMask?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void addRecommendDownload(Context context, String id, String android_id, RecommendAddCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("id", id));
        params.add(new ParameterBean("android_id", android_id));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/addRecommendDownload?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void addVideoCollect(String collectPointId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("point_id", collectPointId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/addVideoCollect?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void addVideoPlayCount(String pointId, boolean isShort, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("point_id", pointId));
        params.add(new ParameterBean("is_short", String.valueOf(isShort)));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/addVideoPlayCount?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void bindEmail(String email, String code, DefaultStringCallback callback) {
        bindVerifyEmail(email, code, callback);
    }

    public void bindQQ(Context context, String qq, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("qq", qq));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/bindQQ?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public static void cancelFollowRooms(Context context, String roomIds, DefaultStringCallback callback) {
        cancelFollowMany(context, roomIds, callback);
    }

    public void cancelInvisibility(int rankingType, String roomIds, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("ranking_type", String.valueOf(rankingType)));
        params.add(new ParameterBean("room_ids", roomIds));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/cancelInvisibility?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void cancelPraiseVideo(String praisePointId, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("point_id", praisePointId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/cancelPraiseVideo?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void cancelVideoCollection(String pointId, DefaultStringCallback callback) {
        cancelCollectVideo(pointId, callback);
    }

    public void changeFansBadgeState(String roomId, String state, DefaultStringCallback callback) {
        operFansBadge(roomId, state, callback);
    }

    public void checkAvatarAudit(Context context, DefaultCallback callback) {
        getAvatarAudit(context, callback);
    }

    public void checkIn(Context context, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/checkIn?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void checkLinkPkPermission(String roomId, String uid, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("uid", uid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/checkLinkPkPermission?", params, callback);
    }

    public void checkLotteryPrizeName(String normalname, DefaultStringCallback callback) {
        checkPrizeName(normalname, callback);
    }

    public void checkLotteryWords(String officialwords, DefaultStringCallback callback) {
        checkJoinCommand(officialwords, callback);
    }

    public void checkMutexStatus(DefaultCallback callback) {
        getMutexStatus(callback);
    }

    public void checkRoomPassword(Context context, String roomId, String password, DefaultCallback callback) {
        getCheckRoomPassword(context, roomId, password, callback);
    }

    public void checkRoomRemind(Context context, String roomId, SingleRoomRemindCallback callback) {
        getSingleRoomRemind(context, roomId, callback);
    }

    public void clearHistory(DefaultStringCallback callback) {
        clearViewHistory(callback);
    }

    public void closeRoomListHide(int type, String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/closeRoomListHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void completeEnergyTask(String tfiid, DefaultStringCallback callback) {
        endTaskInst(tfiid, callback);
    }

    public void deleteDanmuKeyMasks(String selectedIds, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("selected_ids", selectedIds));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/deleteDanmuKeyMasks?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void deleteHistory(String roomId, DefaultStringCallback callback) {
        deleteViewHistory(roomId, callback);
    }

    public void deleteMyVideo(String hashId, String videoId, String type, DefaultStringCallback callback) {
        delVideo(hashId, videoId, type, callback);
    }

    public void deletePersonalLetters(Context context, String ids, DefaultStringCallback callback) {
        deletePersonalLetter(context, ids, callback);
    }

    public void deleteVideo(String hashId, String videoId, String type, DefaultStringCallback callback) {
        delVideo(hashId, videoId, type, callback);
    }

    public void disableRoomHide(int type, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/disableRoomHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void disableRoomListHide(int type, String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/disableRoomListHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void enableRoomHide(int type, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/enableRoomHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void enableRoomListHide(int type, String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/enableRoomListHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void endLottery(DefaultStringCallback callback) {
        endLotteryActivity(callback);
    }

    public void fetchCategories(Context context, String pageID, DefaultListCallback callback) {
        requestThreeType(context, pageID, callback);
    }

    public void fetchLiveList(Context context, int offset, int limit, String pageID, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("page_id", pageID));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/fetchLiveList?", params, callback);
    }

    public void fetchLiveListByCategory(Context context, int offset, int limit, String pageID, DefaultListCallback callback) {
        getCate2RoomList(context, offset, limit, pageID, callback);
    }

    public void followAuthor(String authorId, DefaultStringCallback callback) {
        addFollow(authorId, callback);
    }

    public void followRooms(Context context, String ids, DefaultStringCallback callback) {
        followManyRooms(context, ids, callback);
    }

    public void followVideoAuthor(String authorId, DefaultStringCallback callback) {
        callback.onStart();
        addFollow(authorId, callback);
    }

    public void getActivityInfo(DefaultCallback callback) {
        getLotteryActivityInfo(callback);
    }

    public String getAnchorDetailUrl(String uid) {
        return getAuthorDetailUrl(uid);
    }

    public void getAnchorRankInfo(Context context, String roomId, String cid1, DefaultCallback callback) {
        getAnchorCardInfo(context, roomId, cid1, callback);
    }

    public void getAnchorRelateInfo(DefaultCallback callback) {
        getAnchorInfo(callback);
    }

    public void getAnchorTurningOff(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getAnchorTurningOff?", params, callback);
    }

    public void getAudioRoomInfo(String rid, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getAudioRoomInfo?", params, callback);
    }

    public void getAuthCode(Context context, String appId, String appScope, String sdkVersion, OAuthCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("app_id", appId));
        params.add(new ParameterBean("app_scope", appScope));
        params.add(new ParameterBean("sdk_version", sdkVersion));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getAuthCode?", params, callback);
    }

    public void getAuthState(Context context, String appId, String appScope, String sdkVersion, OAuthCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("app_id", appId));
        params.add(new ParameterBean("app_scope", appScope));
        params.add(new ParameterBean("sdk_version", sdkVersion));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getAuthState?", params, callback);
    }

    public void getAvatarAuditStatus(Context context, DefaultCallback callback) {
        getAvatarAudit(context, callback);
    }

    public void getBadgeAnchorInfo(String rid, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("rid", rid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getBadgeAnchorInfo?", params, callback);
    }

    public String getBadgeSystemUrl(String roomId, String defaultIndex, String fimId, String level, String aFim, String maFim, String nFim, String honerCnt, String extra, String pos, String userLevel) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("default_index", defaultIndex));
        params.add(new ParameterBean("fim_id", fimId));
        params.add(new ParameterBean("level", level));
        params.add(new ParameterBean("a_fim", aFim));
        params.add(new ParameterBean("ma_fim", maFim));
        params.add(new ParameterBean("n_fim", nFim));
        params.add(new ParameterBean("honer_cnt", honerCnt));
        params.add(new ParameterBean("extra", extra));
        params.add(new ParameterBean("pos", pos));
        params.add(new ParameterBean("user_level", userLevel));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getBadgeSystemUrl?", params);
    }

    public void getCateLiveList(Context context, int offset, int limit, String cateId, DefaultListCallback callback) {
        getCate2RoomList(context, offset, limit, cateId, callback);
    }

    public String getChangePwdSuccessUrl() {
        return getChangePasswordSuccessUrl();
    }

    public void getConsumeCaptcha(String deviceId, BitmapCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("device_id", deviceId));
        OkHttpUtils.get().url(capiV1Url + "/" + EncryptionUtil.buildQueryString("getConsumeCaptcha?", params))
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public void getCustomHomeInfo(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/getCustomHomeInfo.json").build().execute(callback);
    }

    public void getDanmuKeyMaskList(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getDanmuKeyMaskList?", params, callback);
    }

    public String getDouyu520H5Url() {
        return getActivity520H5Url();
    }

    public void getEncryptedRtmpInfo(RtmpEncryptBean encryptBean, String roomId, String streamCdn, String streamRate, String streamExtra, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("stream_cdn", streamCdn));
        params.add(new ParameterBean("stream_rate", streamRate));
        params.add(new ParameterBean("stream_extra", streamExtra));
        EncryptionUtil.getRtmpRequest(encryptBean, roomId, apiBaseUrl, "lapi/app/getEncryptedRtmpInfo?", params, callback);
    }

    public void getEncryptedTicketStream(Context context, RtmpEncryptBean rtmpEncryptBean, String roomId, String payed, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("payed", payed));
        EncryptionUtil.getRtmpRequest(rtmpEncryptBean, roomId, apiBaseUrl, "lapi/app/getEncryptedTicketStream?", params, callback);
    }

    public void getEnergyOpenStatus(DefaultCallback callback) {
        getAnchorTaskOpenStatus(callback);
    }

    public RequestCall getEnergyTaskList(String rid, DefaultListCallback callback) {
        return getRoomTaskReleasedList(rid, callback);
    }

    public RequestCall getEnergyTaskPublishList(DefaultListCallback callback) {
        return getRoomTaskPreReleasedList(callback);
    }

    public RequestCall getEnergyTaskReleasedList(DefaultListCallback callback) {
        return getAnchorTaskReleasedList(callback);
    }

    public void getFansDayEntra(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getFansDayEntra?", params, callback);
    }

    public void getFirstRecharge6RmbInfo(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getFirstRecharge6RmbInfo?", params, callback);
    }

    public String getFirstRechargeAdUrl() {
        List<ParameterBean> params = new ArrayList<>();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getFirstRechargeAdUrl?", params);
    }

    public void getFirstRechargeInfo(DefaultCallback callback) {
        requestFirstRecharge(callback);
    }

    public void getFollowFishPubs(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getFollowFishPubs?", params, callback);
    }

    public void getFollowRemindInfo(Context context, DefaultCallback callback) {
        getRemindToastInfo(context, callback);
    }

    public void getFollowRooms(int pageSize, int pageOffset, int type, DefaultCallback callback) {
        getFollowRoomList(pageSize, pageOffset, type, callback);
    }

    public void getFollowStatus(String roomIds, DefaultListCallback callback) {
        checkFollowStatus(roomIds, callback);
    }

    public void getGameCenterPresents(Context context, int pageOffset, int pageSize, GameCenterPresentBeanCallBack callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("page_offset", String.valueOf(pageOffset)));
        params.add(new ParameterBean("page_size", String.valueOf(pageSize)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getGameCenterPresents?", params, callback);
    }

    public void getGamePartList(Context context, DefaultListCallback callback) {
        getGameByPart(context, callback);
    }

    public void getGameParts(Context context, DefaultListCallback callback) {
        getGameByPart(context, callback);
    }

    public void getGamePresent(Context context, String goodsId, String sessionId, String giftId, String sortIndex, DefaultCallback callback) {
        getPresent(context, goodsId, sessionId, giftId, sortIndex, callback);
    }

    public void getGamePromote(String position, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("position", position));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getGamePromote?", params, callback);
    }

    public void getGiftCateRank(String cateId, DefaultCallback callback) {
        getCateRank(cateId, callback);
    }

    public void getGiftList(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getGiftList?", params, callback);
    }

    public void getGiftRankConfig(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/getGiftRankConfig.json").build().execute(callback);
    }

    public String getGiftRankUrl(String key) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("key", key));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getGiftRankUrl?", params);
    }

    public void getGiftWeekRank(String[] cateIds, String typeId, DefaultCallback callback) {
        getGiftRanking(cateIds, typeId, callback);
    }

    public String getGloryStrategyUrl() {
        return getKingGloryUrl();
    }

    /** The hot words (one-tap danmu phrases) of a category. */
    public void getHotWords(String cid2, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cid2", cid2));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getHotWords?", params, callback);
    }

    public void getH5GameList(Context context, int pageOffset, int limit, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("page_offset", String.valueOf(pageOffset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getH5GameList?", params, callback);
    }

    public void getH5GamesByIds(Context context, String ids, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("ids", ids));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getH5GamesByIds?", params, callback);
    }

    public void getHistoryList(Context context, DefaultListCallback callback) {
        getLiveHistoryList(context, callback);
    }

    public void getHistoryRoomList(Context context, String index, DefaultListCallback callback) {
        getLocalHistoryList(context, index, callback);
    }

    public void getHistoryRooms(Context context, String offset, DefaultListCallback callback) {
        getLocalHistoryList(context, offset, callback);
    }

    public RequestCall getHomeCustomList(DefaultListCallback callback) {
        return getHomeCustom(callback);
    }

    public void getHomeRecoVideoGames(Context context, HomeVideoGameBeanCallback callback) {
        getHomeVideoBaseInfo(context, callback);
    }

    public void getHomeTitles(Context context, DefaultListCallback callback) {
        getHomeTitle(context, callback);
    }

    public void getHotDownloadGame(String position, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("position", position));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getHotDownloadGame?", params, callback);
    }

    public void getHotMobileGames(Context context, int offset, int limit, DefaultListCallback callback) {
        getMobileGameList(context, offset, limit, callback);
    }

    public void getHotSearchList(int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getHotSearchList?", params, callback);
    }

    public void getInvisibilityList(int rankingType, int offset, int limit, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("ranking_type", String.valueOf(rankingType)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getInvisibilityList?", params, callback);
    }

    public void getLinkPkConfig(String roomId, DefaultCallback callback) {
        getPKConfig(roomId, callback);
    }

    public String getLinkPkIntroUrl() {
        List<ParameterBean> params = new ArrayList<>();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getLinkPkIntroUrl?", params);
    }

    public void getLinkedHistory(String roomId, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getLinkedHistory?", params, callback);
    }

    public void getLiveList(Context context, int offset, int limit, DefaultListCallback callback) {
        getAllCateRoomList(context, offset, limit, callback);
    }

    public void getLiveListByCate(Context context, int offset, int limit, String cate_id, DefaultListCallback callback) {
        getCate2RoomList(context, offset, limit, cate_id, callback);
    }

    public void getLiveListByTag(Context context, int offset, int limit, String tag_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("tag_id", tag_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getLiveListByTag?", params, callback);
    }

    public String getLotteryRuleUrl() {
        List<ParameterBean> params = new ArrayList<>();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getLotteryRuleUrl?", params);
    }

    public void getMainRankList(Context context, String short_name, int type, int rankType, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("short_name", short_name));
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("rank_type", String.valueOf(rankType)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getMainRankList?", params, callback);
    }

    public void getMyVideoInfo(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getMyVideoInfo?", params, callback);
    }

    public void getMyVideoReleaseList(int loadedCount, DefaultCallback callback) {
        getReleasedVideoList(loadedCount, callback);
    }

    public void getNearbyRoomList(Context context, LocationInfoBean locationInfoBean, int offset, int loadDataNum, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(loadDataNum)));
        params.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        params.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getNearbyRoomList?", params, callback);
    }

    public String getNeteaseGoodsUrl(Context context, String itemId) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("item_id", itemId));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getNeteaseGoodsUrl?", params);
    }

    public void getNewGameCenterSwitch(String channel, DefaultCallback callback) {
        getGameCenterSwitch(channel, callback);
    }

    public void getNickNameCaptcha(String deviceId, BitmapCallback callback) {
        getNicknameJiuCaptcha(deviceId, callback);
    }

    public RequestCall getNoReleaseVideoList(int loadedCount, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(loadedCount)));
        return EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getNoReleaseVideoList?", params, callback);
    }

    public void getNobleAccount(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getNobleAccount?", params, callback);
    }

    public void getNobleInfo(DefaultCallback callback) {
        getUserNobleBaseInfo(callback);
    }

    public String getNoblePurchaseUrl() {
        List<ParameterBean> params = new ArrayList<>();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getNoblePurchaseUrl?", params);
    }

    public RequestCall getNobleRechargeInfo(String roomId, boolean isFirst, String nickname, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("is_first", String.valueOf(isFirst)));
        params.add(new ParameterBean("nickname", nickname));
        return EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getNobleRechargeInfo?", params, callback);
    }

    public void getNotification(String time, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("time", time));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getNotification?", params, callback);
    }

    public void getOfficialPrize(DefaultCallback callback) {
        getLotteryOfficialPrize(callback);
    }

    public void getPasterList(DefaultCallback callback) {
        getPaste(callback);
    }

    public void getPersonalLetters(Context context, String page, PersonalLetterCallBack callback) {
        getPersonalLetterList(context, page, callback);
    }

    public String getPromotionUrl(String id) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("id", id));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getPromotionUrl?", params);
    }

    public void getPushRoomInfo(String jumpTo, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("jump_to", jumpTo));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getPushRoomInfo?", params, callback);
    }

    public void getPushVideoInfo(String jumpTo, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("jump_to", jumpTo));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getPushVideoInfo?", params, callback);
    }

    public void getRadioRoom(String targetRoomId, DefaultCallback callback) {
        getRadioRoomInfo(targetRoomId, callback);
    }

    public void getRankList(Context context, String short_name, int type, int rankType, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("short_name", short_name));
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("rank_type", String.valueOf(rankType)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRankList?", params, callback);
    }

    public void getRechargeInfo(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRechargeInfo?", params, callback);
    }

    public void getRechargeRules(Context context, DefaultStringCallback callback) {
        getRechargeContent(context, callback);
    }

    public void getRecoHotRooms(Context context, DefaultListCallback callback) {
        getHotRooms(context, callback);
    }

    public void getRecoSlides(Context context, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRecoSlides?", params, callback);
    }

    public void getRecommendMobileGames(Context context, DefaultListCallback callback) {
        getRankMobileGameList(context, callback);
    }

    public void getRemindSwitch(Context context, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRemindSwitch?", params, callback);
    }

    public void getRemindSwitch(Context context, String type, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("type", type));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRemindSwitch?", params, callback);
    }

    public void getRoomExtraInfo(Context context, String roomid, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("roomid", roomid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRoomExtraInfo?", params, callback);
    }

    public void getRoomHideStatus(int type, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRoomHideStatus?", params, callback);
    }

    public void getRoomListHideStatus(int type, String roomId, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRoomListHideStatus?", params, callback);
    }

    public void getRoomRtmpInfo(RtmpEncryptBean encryptBean, String roomId, String playType, String cateId, String wangkaFlag, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("play_type", playType));
        params.add(new ParameterBean("cate_id", cateId));
        params.add(new ParameterBean("wangka_flag", wangkaFlag));
        EncryptionUtil.getRtmpRequest(encryptBean, roomId, apiBaseUrl, "lapi/app/getRoomRtmpInfo?", params, callback);
    }

    public void getRtmpInfo(String roomId, String streamCdn, String streamRate, String streamExtra, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("stream_cdn", streamCdn));
        params.add(new ParameterBean("stream_rate", streamRate));
        params.add(new ParameterBean("stream_extra", streamExtra));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getRtmpInfo?", params, callback);
    }

    public void getSearchPromote(String position, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("position", position));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSearchPromote?", params, callback);
    }

    public void getSearchYubaHot(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSearchYubaHot?", params, callback);
    }

    public void getSecondCategories(String cateString, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cate_string", cateString));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSecondCategories?", params, callback);
    }

    public void getSharkKingConfig(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSharkKingConfig?", params, callback);
    }

    public void getShowEndRecommend(String cid2, String ownerUid, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cid2", cid2));
        params.add(new ParameterBean("owner_uid", ownerUid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getShowEndRecommend?", params, callback);
    }

    public void getSignCaptcha(Context context, String sessionKey, BitmapCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("session_key", sessionKey));
        OkHttpUtils.get().url(capiV1Url + "/" + EncryptionUtil.buildQueryString("getSignCaptcha?", params))
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public void getSoaringList(int limit, int offset, int type, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSoaringList?", params, callback);
    }

    public void getSplashInfo(Context context, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSplashInfo?", params, callback);
    }

    public void getStartLiveLevel(Context context, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getStartLiveLevel?", params, callback);
    }

    public void getStationEffect(Context context, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getStationEffect?", params, callback);
    }

    public void getSubscribeAuthorList(int pageOffset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("page_offset", String.valueOf(pageOffset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSubscribeAuthorList?", params, callback);
    }

    public void getSubscribeList(int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getSubscribeList?", params, callback);
    }

    public void getTagReminds(Context context, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTagReminds?", params, callback);
    }

    public void getThreeTypeList(Context context, String tag_id, DefaultListCallback callback) {
        requestThreeType(context, tag_id, callback);
    }

    public void getTicketStream(Context context, String roomId, String payed, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("payed", payed));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTicketStream?", params, callback);
    }

    public void getTopicList(String offset, String limit, DefaultCallback callback) {
        getHomeTopic(offset, limit, callback);
    }

    public void getTopicVideos(String topicId, int start, int pageSize, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("topic_id", topicId));
        params.add(new ParameterBean("start", String.valueOf(start)));
        params.add(new ParameterBean("page_size", String.valueOf(pageSize)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTopicVideos?", params, callback);
    }

    public void getTurnViewGift(String taskId, String giftId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("task_id", taskId));
        params.add(new ParameterBean("gift_id", giftId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTurnViewGift?", params, callback);
    }

    public void getTurnViewGift(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTurnViewGift?", params, callback);
    }

    public void getTurnViewGifts(String roomId, String taskId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("task_id", taskId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getTurnViewGifts?", params, callback);
    }

    public String getTurntableDescriptionUrl() {
        List<ParameterBean> params = new ArrayList<>();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getTurntableDescriptionUrl?", params);
    }

    public void getTwoLevelParts(Context context, String short_name, DefaultListCallback callback) {
        getTwoGameByPart(context, short_name, callback);
    }

    public void getUmTags(Context context, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getUmTags?", params, callback);
    }

    public void getUserHistory(Context context, DefaultListCallback callback) {
        getLiveHistoryList(context, callback);
    }

    public void getVerifyCodeImage(Context context, BitmapCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        OkHttpUtils.get().url(capiV1Url + "/" + EncryptionUtil.buildQueryString("getVerifyCodeImage?", params))
                .addHeader("User-Device", EncryptionUtil.buildUserDeviceHeader())
                .build().execute(callback);
    }

    public void getVideoAuthorInfo(Context context, String authorId, DefaultCallback callback) {
        getVideoAuthInfo(context, authorId, callback);
    }

    public void getVideoCollections(Context context, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVideoCollections?", params, callback);
    }

    public void getVideoHomeList(int offset, int pageSize, DefaultCallback callback) {
        getHomeVideoList(offset, pageSize, callback);
    }

    public void getVideoStream(String videoId, String wangkaMode, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("video_id", videoId));
        params.add(new ParameterBean("wangka_mode", wangkaMode));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVideoStream?", params, callback);
    }

    public void getVideoTopicList(String offset, String limit, DefaultCallback callback) {
        getHomeTopic(offset, limit, callback);
    }

    public void getVideoUploadToken(String fileName, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("file_name", fileName));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVideoUploadToken?", params, callback);
    }

    public String getVipChargeUrl() {
        // the page is the signed-in user's: it goes with the user's token
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getVipChargeUrl?", params);
    }

    public void getVipData(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVipData?", params, callback);
    }

    public void getVivoAd(String requestSourceId, String requestSourceTag, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("request_source_id", requestSourceId));
        params.add(new ParameterBean("request_source_tag", requestSourceTag));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVivoAd?", params, callback);
    }

    public void getVodDetail(String videoId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("video_id", videoId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getVodDetail?", params, callback);
    }

    public void getWeekStarRank(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/getWeekStarRank?", params, callback);
    }

    public String getYuMallGoodsUrl(String roomId, String ownerId, String goodsRoomId, String type, String itemId) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("owner_id", ownerId));
        params.add(new ParameterBean("goods_room_id", goodsRoomId));
        params.add(new ParameterBean("type", type));
        params.add(new ParameterBean("item_id", itemId));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/getYuMallGoodsUrl?", params);
    }

    public String getYuMallUrl(Context context) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("appver", Util.getVersionName(context)));
        return EncryptionUtil.buildSignedUrl(wwwHost2 + "/h5/getYuMallUrl?", params, null);
    }

    public void loadAllThirdLevelLives(Context context, int offset, int limit, String thirdLevelId, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("third_level_id", thirdLevelId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/loadAllThirdLevelLives?", params, callback);
    }

    public void loadCateLives(Context context, int offset, int pageSize, String cate_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("page_size", String.valueOf(pageSize)));
        params.add(new ParameterBean("cate_id", cate_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/loadCateLives?", params, callback);
    }

    public void loadCateVideos(Context context, int offset, int pageSize, String cate_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("page_size", String.valueOf(pageSize)));
        params.add(new ParameterBean("cate_id", cate_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/loadCateVideos?", params, callback);
    }

    public void loadThirdLevelLives(String thirdLevelId, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("third_level_id", thirdLevelId));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/loadThirdLevelLives?", params, callback);
    }

    public void login(Context context, boolean isAuto, String username, String password, String areaCode, String phoneNumber, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("is_auto", String.valueOf(isAuto)));
        params.add(new ParameterBean("username", username));
        params.add(new ParameterBean("password", password));
        params.add(new ParameterBean("area_code", areaCode));
        params.add(new ParameterBean("phone_number", phoneNumber));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/login?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void loginByMobile(Context context, boolean isAuto, String username, String pwd, String areaCode, String phoneNumber, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("is_auto", String.valueOf(isAuto)));
        params.add(new ParameterBean("username", username));
        params.add(new ParameterBean("pwd", pwd));
        params.add(new ParameterBean("area_code", areaCode));
        params.add(new ParameterBean("phone_number", phoneNumber));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/loginByMobile?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void logout(String token) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("token", token));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/logout?", params, null, new DefaultStringCallback());
    }

    public void openRoomListHide(int type, String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/openRoomListHide?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void postSignTask(Context context, String md5, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("md5", md5));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/postSignTask?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void praiseVideo(String praisePointId, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("point_id", praisePointId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/praiseVideo?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void publishEnergyTasks(String taskIds, DefaultStringCallback callback) {
        startTaskInst(taskIds, callback);
    }

    public void queryUnicomFlow(String userPhone, UnicomeFlowCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("user_phone", userPhone));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/queryUnicomFlow?", params, callback);
    }

    public RequestCall queryUser(String account, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("account", account));
        return EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/queryUser?", params, callback);
    }

    public void readPersonalLetters(Context context, String selectedIds, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("selected_ids", selectedIds));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/readPersonalLetters?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void recallEnergyTask(String tfiid, DefaultStringCallback callback) {
        repealTaskInst(tfiid, callback);
    }

    public void receiveOnlineYuwan(Context context, String deviceId, String code, String onlineName, String fromType, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("device_id", deviceId));
        params.add(new ParameterBean("code", code));
        params.add(new ParameterBean("online_name", onlineName));
        params.add(new ParameterBean("from_type", fromType));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/receiveOnlineYuwan?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void refreshToken(String longToken, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("long_token", longToken));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/refreshToken?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void removeFollow(Context context, String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/removeFollow?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void removeVideoCollect(String collectPointId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("point_id", collectPointId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/removeVideoCollect?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void reportAdClick(Context context, String id, String posid, String roomId, String proid, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("id", id));
        params.add(new ParameterBean("posid", posid));
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("proid", proid));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/reportAdClick?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void reportAdDisplay(Context context, String beanList, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("bean_list", beanList));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/reportAdDisplay?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void reportScreenShotShared(String roomId, String uid, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("uid", uid));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/reportScreenShotShared?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void reportShareSuccess(Context context, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/reportShareSuccess?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void requestAds(Context context, String[] adIds, String position, String eType, String appInfo, String deviceInfo, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("ad_ids", TextUtils.join(",", adIds)));
        params.add(new ParameterBean("position", position));
        params.add(new ParameterBean("e_type", eType));
        params.add(new ParameterBean("app_info", appInfo));
        params.add(new ParameterBean("device_info", deviceInfo));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAds?", params, callback);
    }

    public void requestAliRedPackage(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAliRedPackage?", params, callback);
    }

    public void requestAllLiveList(Context context, int offset, int limit, String pageID, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("page_id", pageID));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAllLiveList?", params, callback);
    }

    public void requestAllLives(int offset, int limit, DefaultListCallback callback) {
        getAllCateRoomList(SoraApplication.getInstance(), offset, limit, callback);
    }

    public void requestAllVideoList(Context context, int offset, int limit, String cateId, String action, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("cate_id", cateId));
        params.add(new ParameterBean("action", action));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAllVideoList?", params, callback);
    }

    public void requestAnchorLevelIconConfig(DefaultCallback callback) {
        getAnchorLevelIcon(callback);
    }

    public void requestAnchorRank(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAnchorRank?", params, callback);
    }

    public void requestAnchorTurntableStatus(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAnchorTurntableStatus?", params, callback);
    }

    public void requestAudioRoomStatus(String roomId, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestAudioRoomStatus?", params, callback);
    }

    public void requestBizSuptV2(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestBizSuptV2?", params, callback);
    }

    public void requestCategoryLiveList(Context context, int offset, int limit, String pageID, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("page_id", pageID));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestCategoryLiveList?", params, callback);
    }

    public void requestCategoryVideoList(Context context, int offset, int limit, String pageID, String action, DefaultListCallback callback) {
        getCate2VideoList(context, offset, limit, pageID, action, callback);
    }

    public void requestColumnists(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestColumnists?", params, callback);
    }

    public void requestComboGiftConfig(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/requestComboGiftConfig.json").build().execute(callback);
    }

    public void requestConsumeVerify(DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestConsumeVerify?", params, callback);
    }

    public void requestCustomHomeConfig(JsonCallback callback) {
        getHomeCustomCateConfig(callback);
    }

    public void requestCustomHomeItems(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/requestCustomHomeItems.json").build().execute(callback);
    }

    public void requestFansMetalUpdate(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestFansMetalUpdate?", params, callback);
    }

    public void requestFishPubTopics(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestFishPubTopics?", params, callback);
    }

    public void requestFollowRecommend(Context context, FollowRecoCallBack callback) {
        getFollowRecoList(context, callback);
    }

    public void requestFollowRoomList(int limit, int offset, int type, DefaultCallback callback) {
        getFollowRoomList(limit, offset, type, callback);
    }

    public void requestFollowRooms(Context context, int offset, int limit, DefaultListCallback callback, int typeOnline) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("type_online", String.valueOf(typeOnline)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestFollowRooms?", params, callback);
    }

    public void requestGamePromotions(String cate2Id, int offset, int limit, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cate2_id", cate2Id));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestGamePromotions?", params, callback);
    }

    public void requestGiftEffectRes(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/requestGiftEffectRes.json").build().execute(callback);
    }

    public void requestGiftRank(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/requestGiftRank.json").build().execute(callback);
    }

    public void requestGiftRankConfig(JsonCallback callback) {
        OkHttpUtils.get().url(confHost + "/resource/common/android/requestGiftRankConfig.json").build().execute(callback);
    }

    public void requestGiftWeekRank(String key, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("key", key));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestGiftWeekRank?", params, callback);
    }

    public void requestHostFansRank(String cate_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cate_id", cate_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestHostFansRank?", params, callback);
    }

    public void requestHostFansTrend(String cate_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cate_id", cate_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestHostFansTrend?", params, callback);
    }

    public void requestHotLiveParts(Context context, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestHotLiveParts?", params, callback);
    }

    public void requestHotLiveVideos(Context context, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestHotLiveVideos?", params, callback);
    }

    public void requestHotMobileGames(Context context, int offset, int limit, DefaultListCallback callback) {
        getMobileGameList(context, offset, limit, callback);
    }

    public void requestLetterDetail(Context context, String letterId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("letter_id", letterId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestLetterDetail?", params, callback);
    }

    public void requestLinkRecords(String roomId, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestLinkRecords?", params, callback);
    }

    public void requestLiveList(Context context, int offset, int limit, String cate_id, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("cate_id", cate_id));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestLiveList?", params, callback);
    }

    public void requestLiveList(Context context, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestLiveList?", params, callback);
    }

    public void requestLotteryActivity(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestLotteryActivity?", params, callback);
    }

    public void requestMyFansBadges(DefaultCallback callback) {
        getFansBadgeList(callback);
    }

    public void requestNearbyLives(Context context, LocationInfoBean locationInfo, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("longitude", String.valueOf(locationInfo.getLongitude())));
        params.add(new ParameterBean("latitude", String.valueOf(locationInfo.getLatitude())));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestNearbyLives?", params, callback);
    }

    public void requestNewStartConfig(JsonCallback callback) {
        getNewStartConfigInfo(callback);
    }

    public void requestNobleConfig(DefaultStringCallback callback) {
        getNobleAllConfigList(callback);
    }

    public RequestCall requestNoblePay(String level, String type, String roomId, boolean payForSelf, String nickName, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("level", level));
        params.add(new ParameterBean("type", type));
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("pay_for_self", String.valueOf(payForSelf)));
        params.add(new ParameterBean("nick_name", nickName));
        return EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestNoblePay?", params, callback);
    }

    public RequestCall requestNoblePayOrder(int payWay, RechargeGoodsInfo goodsInfo, String otherGold, DefaultCallback callback) {
        return createUnifiedOrder(payWay, goodsInfo, otherGold, callback);
    }

    public RequestCall requestNobleRechargeInfo(String roomId, boolean isFirst, String nickname, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("is_first", String.valueOf(isFirst)));
        params.add(new ParameterBean("nickname", nickname));
        return EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestNobleRechargeInfo?", params, callback);
    }

    public void requestNobleSymbolList(DefaultStringCallback callback) {
        getNobleAllSymbolList(callback);
    }

    public void requestPkRecord(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestPkRecord?", params, callback);
    }

    public void requestPromoteInfo(String pid, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("pid", pid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestPromoteInfo?", params, callback);
    }

    public void requestPromotionGame(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestPromotionGame?", params, callback);
    }

    public void requestPropBagInfo(String propId, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("prop_id", propId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestPropBagInfo?", params, callback);
    }

    public void requestPropData(String roomId, DefaultCallback callback) {
        getPropsList(roomId, callback);
    }

    public void requestPropList(String roomId, DefaultCallback callback) {
        getPropsList(roomId, callback);
    }

    public void requestRankCategories(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRankCategories?", params, callback);
    }

    public void requestRecoGames(Context context, String identification, HomeGameBeanCallback callback) {
        getGameByAll(context, identification, callback);
    }

    public void requestRecomCategories(String categoryIds, int roomOffset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("category_ids", categoryIds));
        params.add(new ParameterBean("room_offset", String.valueOf(roomOffset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRecomCategories?", params, callback);
    }

    public void requestRecomLive(String label, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("label", label));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRecomLive?", params, callback);
    }

    public void requestRecomRooms(String categoryIds, int roomOffset, int limit, DefaultListCallback callback) {
        getRecommendRoomList(categoryIds, roomOffset, limit, callback);
    }

    public void requestRecomVideos(String label, String aid, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("label", label));
        params.add(new ParameterBean("aid", aid));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRecomVideos?", params, callback);
    }

    public void requestRecommendVideos(int pageName, CustomCallback callback) {
        getHotVideoList(pageName, callback);
    }

    public void requestRelativeVideos(Context context, String roomId, String ownerUid, String cid2, int offset, int limit, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("owner_uid", ownerUid));
        params.add(new ParameterBean("cid2", cid2));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRelativeVideos?", params, callback);
    }

    public void requestRoomList(String cid2, int offset, int pageSize, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("cid2", cid2));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("page_size", String.valueOf(pageSize)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRoomList?", params, callback);
    }

    public void requestRoomRtmp(RtmpEncryptBean encryptBean, String roomId, String rate, String wangkaActivateFlag, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("rate", rate));
        params.add(new ParameterBean("wangka_activate_flag", wangkaActivateFlag));
        EncryptionUtil.getRtmpRequest(encryptBean, roomId, apiBaseUrl, "lapi/app/requestRoomRtmp?", params, callback);
    }

    public void requestRoomRtmpPlain(String roomId, String rate, String wangkaActivateFlag, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("rate", rate));
        params.add(new ParameterBean("wangka_activate_flag", wangkaActivateFlag));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestRoomRtmpPlain?", params, callback);
    }

    public void requestSecondCategories(Context context, String shortName, DefaultListCallback callback) {
        getTwoGameByPart(context, shortName, callback);
    }

    public void requestSecondCategoryInfo(String tagId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("tag_id", tagId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestSecondCategoryInfo?", params, callback);
    }

    public void requestSecondLevelCategories(Context context, String short_name, DefaultListCallback callback) {
        getTwoGameByPart(context, short_name, callback);
    }

    public void requestSecondTypeVideos(CustomCallback callback) {
        getCateHotVideoList(callback);
    }

    public void requestSendGift(Context context, String id, String ownerUid, String roomId, DefaultStringCallback callback) {
        sendGift(context, id, ownerUid, roomId, callback);
    }

    public RequestCall requestShortVodRecom(String hashId, String authorUid, String topicId, String cid2, DefaultListCallback callback) {
        return getShortVodRecom(hashId, authorUid, topicId, cid2, callback);
    }

    public String requestShowUrl(Context context, String showUrl) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("show_url", showUrl));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/requestShowUrl?", params);
    }

    public void requestSmsUnblock(Context context, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestSmsUnblock?", params, callback);
    }

    public void requestSoaringList(int limit, int offset, int type, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestSoaringList?", params, callback);
    }

    public void requestSoaringVideos(int limit, int offset, int type, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("type", String.valueOf(type)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestSoaringVideos?", params, callback);
    }

    public String requestThirdPartyUrl(List<String> clickUrl) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("click_url", TextUtils.join(",", clickUrl)));
        return wwwHost2 + "/" + EncryptionUtil.buildQueryString("h5/requestThirdPartyUrl?", params);
    }

    public void requestThreeTypeList(Context context, String pageID, DefaultListCallback callback) {
        requestThreeType(context, pageID, callback);
    }

    public void requestThreeTypes(Context context, String tag_id, DefaultListCallback callback) {
        requestThreeType(context, tag_id, callback);
    }

    public void requestTicket(Context context, RtmpEncryptBean encryptBean, String roomId, String rate, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("rate", rate));
        EncryptionUtil.getRtmpRequest(encryptBean, roomId, apiBaseUrl, "lapi/app/requestTicket?", params, callback);
    }

    public void requestTicketPlain(Context context, String roomId, String rate, DefaultCallback callback) {
        getTicketPlay(context, roomId, rate, callback);
    }

    public void requestTwoLevelCategories(Context context, String shortName, DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("short_name", shortName));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestTwoLevelCategories?", params, callback);
    }

    public void requestUpdateInfo(Context context, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestUpdateInfo?", params, callback);
    }

    public void requestUserInfo(Context context, LoginCallback callback) {
        getUserInfo(context, callback);
    }

    public void requestUserLotteryInfo(String roomId, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("room_id", roomId));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestUserLotteryInfo?", params, callback);
    }

    public RequestCall requestUserStatus(DefaultCallback callback) {
        return getUserStatus(callback);
    }

    public void requestVideoAuthors(CustomCallback callback) {
        getHotAuthors(callback);
    }

    public void requestVideoCateChildren(String cateId, CustomCallback callback) {
        getVideoCate2(cateId, callback);
    }

    public void requestVideoDotInfo(DefaultCallback callback) {
        getVideoDotInfo(callback);
    }

    public void requestVideoSliders(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestVideoSliders?", params, callback);
    }

    public void requestVideoStream(String id, String deal, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("id", id));
        params.add(new ParameterBean("deal", deal));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestVideoStream?", params, callback);
    }

    public void requestVideoTabs(DefaultListCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestVideoTabs?", params, callback);
    }

    public void requestVodCount(String pointId, boolean isShort, DefaultStringCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("point_id", pointId));
        params.add(new ParameterBean("is_short", String.valueOf(isShort)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/requestVodCount?", params, callback);
    }

    public RequestCall requestVodRecom(String hashId, String authorUid, String cid2, DefaultListCallback callback) {
        return getLongVodRecom(hashId, authorUid, cid2, callback);
    }

    public void requestZmCertUrl(DefaultStringCallback callback) {
        getCertifyUrl(callback);
    }

    public void resetLottery(DefaultStringCallback callback) {
        resetLotteryActivity(callback);
    }

    public void retryRoomRtmpInfo(String roomId, String playType, String cateId, String wangkaFlag, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("play_type", playType));
        params.add(new ParameterBean("cate_id", cateId));
        params.add(new ParameterBean("wangka_flag", wangkaFlag));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/retryRoomRtmpInfo?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void search(Context context, String encode, int type, int sort, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("encode", encode));
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("sort", String.valueOf(sort)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/search?", params, callback);
    }

    public void searchResults(Context context, String keyword, int type, int orderType, int offset, int limit, DefaultCallback callback) {
        List<ParameterBean> params = UserInfoManger.getInstance().getParameters();
        params.add(new ParameterBean("keyword", keyword));
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("order_type", String.valueOf(orderType)));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(apiBaseUrl, "lapi/app/searchResults?", params, callback);
    }

    public void searchVideos(String keyword, int sortOrder, int offset, int limit, DefaultCallback callback) {
        searchVideoData(keyword, sortOrder, offset, limit, callback);
    }

    public void sendBindEmailCode(String email, DefaultStringCallback callback) {
        sendVerifyEmail(email, callback);
    }

    public void sendVoiceCode(Context context, String areaCode, String mobile, String picCode, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("area_code", areaCode));
        params.add(new ParameterBean("mobile", mobile));
        params.add(new ParameterBean("pic_code", picCode));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/sendVoiceCode?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void setFansBadgeAdorn(String rid, String adornState, DefaultStringCallback callback) {
        operFansBadge(rid, adornState, callback);
    }

    public void setRemindSwitch(Context context, String status, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("status", status));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/setRemindSwitch?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void setRoomRemind(Context context, String mRid, String status, RoomRemindCallBack callback) {
        postRoomRemind(context, mRid, status, callback);
    }

    public void startLottery(DefaultStringCallback callback) {
        startLotteryActivity(callback);
    }

    public void submitFeedback(Context context, String content, String contact, String deviceId, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("content", content));
        params.add(new ParameterBean("contact", contact));
        params.add(new ParameterBean("device_id", deviceId));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/submitFeedback?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void submitLottery(String normalname, int normalnum, int lottotype, int commandtype, String normalwords, int normalgiftid, int normalgiftnum, DefaultStringCallback callback) {
        saveActivityInfo(normalname, normalnum, lottotype, commandtype, normalwords, normalgiftid, normalgiftnum, callback);
    }

    public void submitSignCode(Context context, String sessionKey, String deviceId3, String selectedCode, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("session_key", sessionKey));
        params.add(new ParameterBean("device_id", deviceId3));
        params.add(new ParameterBean("selected_code", selectedCode));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/submitSignCode?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void submitZmCertResult(String certParams, String sign, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("params", certParams));
        params.add(new ParameterBean("sign", sign));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/submitZmCertResult?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void syncHistory(Context context, DefaultListCallback callback) {
        getLiveHistoryList(context, callback);
    }

    public void thirdPartyLogin(String type, String accessToken, String openId, DefaultCallback callback) {
        ssoThirdLogin(type, accessToken, openId, callback);
    }

    public void unfollowVideoAuthor(String authorId, DefaultStringCallback callback) {
        callback.onStart();
        cancelFollow(authorId, callback);
    }

    public void unsubscribeAuthors(String uids, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("uids", uids));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/unsubscribeAuthors?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void updateLinkPkConfig(String roomId, String cl, String lmt, String cnt, String ol, String addIds, String removeIds, DefaultStringCallback callback) {
        setPKConfig(roomId, cl, lmt, cnt, ol, addIds, removeIds, callback);
    }

    public void updateRoomRemind(Context context, String id, String status, RoomRemindCallBack callback) {
        postRoomRemind(context, id, status, callback);
    }

    public void uploadAvatar(Context context, File file, String fileName, DefaultStringCallback callback) {
        uploadPhoto(context, file, fileName, callback);
    }

    public void uploadLogFile(String info, File zipFile, DefaultStringCallback callback) {
        uploadFile(info, zipFile, callback);
    }

    public void uploadMomentVideoInfo(String hashid, TinyVideoInfo tinyVideoInfo, DefaultCallback callback) {
        uploadShortVideo2(hashid, tinyVideoInfo, callback);
    }

    public void uploadReport(Context context, File reportImage, String fileName, String roomId, String reportText, String qqNumber, String verifyCode, DefaultStringCallback callback) {
        uploadReportPhoto(context, reportImage, fileName, roomId, reportText, qqNumber, verifyCode, callback);
    }

    public void uploadVideoInfo(String hashid, TinyVideoInfo tinyVideoInfo, DefaultCallback callback) {
        uploadShortVideo(hashid, tinyVideoInfo, callback);
    }

    public void useProp(String roomId, String propId, String type, String bGift, DefaultCallback callback) {
        sendProp(roomId, propId, type, bGift, callback);
    }

    public void verifyAccount(Context context, String account, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("account", account));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyAccount?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyBind(String challenge, String validate, String seccode, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("challenge", challenge));
        params.add(new ParameterBean("validate", validate));
        params.add(new ParameterBean("seccode", seccode));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyBind?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyConsume(String nickName, String password, String validate, String seccode, GeeTestResultBean geeTestResultBean, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nick_name", nickName));
        params.add(new ParameterBean("password", password));
        params.add(new ParameterBean("validate", validate));
        params.add(new ParameterBean("seccode", seccode));
        params.add(new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge()));
        params.add(new ParameterBean("geetest_validate", geeTestResultBean.getValidate()));
        params.add(new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode()));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyConsume?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyConsume(String code, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("code", code));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyConsume?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyConsumePhone(String phone, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("phone", phone));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyConsumePhone?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyNickName(String nickName, String challenge, String validate, String seccode, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nick_name", nickName));
        params.add(new ParameterBean("challenge", challenge));
        params.add(new ParameterBean("validate", validate));
        params.add(new ParameterBean("seccode", seccode));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyNickName?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyNickName(Context context, String nickName, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nick_name", nickName));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyNickName?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyNickName(String onlineName, String code, DefaultStringCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("online_name", onlineName));
        params.add(new ParameterBean("code", code));
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyNickName?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void verifyRegTran(String nickName, String password, String token, GeeTestResultBean geeTestResultBean, RegTranBean regTranBean, DefaultCallback callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nick_name", nickName));
        params.add(new ParameterBean("password", password));
        params.add(new ParameterBean("token", token));
        params.add(new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge()));
        params.add(new ParameterBean("geetest_validate", geeTestResultBean.getValidate()));
        params.add(new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode()));
        if (regTranBean != null) {
            params.add(new ParameterBean("room_id", regTranBean.getRoomId()));
            params.add(new ParameterBean("cate_id", regTranBean.getCateId()));
            params.add(new ParameterBean("tag_id", regTranBean.getTagId()));
            params.add(new ParameterBean("vid", regTranBean.getVid()));
        }
        EncryptionUtil.postRequest(apiBaseUrl, "lapi/app/verifyRegTran?", UserInfoManger.getInstance().getParameters(), params, callback);
    }

    public void addFollow(Context context, String roomId, DefaultStringCallback callback) {
        followRoom(context, roomId, callback);
    }

    public void cancelFollow(Context context, String roomIds, DefaultStringCallback callback) {
        cancelFollowMany(context, roomIds, callback);
    }

    public void getCaptcha(Context context, String deviceId, BitmapCallback callback) {
        getTaskCaptcha(context, deviceId, callback);
    }

    public void getFollowList(Context context, int offset, int limit, DefaultListCallback callback) {
        getFollowList(context, offset, limit, callback, 0);
    }

    public void checkFollowStatus(String authorId, DefaultStringCallback callback) {
        isFollow(authorId, callback);
    }

    public void getCateVideoList(Context context, int offset, int limit, String cateId, DefaultListCallback callback) {
        getCate2VideoList(context, offset, limit, cateId, callback);
    }
}
