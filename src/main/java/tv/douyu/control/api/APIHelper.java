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
     * Persists the mode through the application-wide preferences, so the application instance must
     * already exist.
     */
    private static void saveRunMode(int mode) {

        SPData.getInstance(SoraApplication.getInstance()).spSystem.setRunMode(mode);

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

}
