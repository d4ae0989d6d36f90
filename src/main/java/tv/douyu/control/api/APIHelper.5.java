package tv.douyu.control.api;

import android.content.Context;
import android.text.TextUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;
import java.util.ArrayList;
import java.util.List;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.GeeTestResultBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RegTranBean;

/**
 * Endpoint roots and shared constants for the app's HTTP calls. The roots are public static and
 * not final, so a request builds its URL from whatever value they hold when it runs. bizType goes
 * out as biz_type on the passport calls.
 */
public class APIHelper {
    /**
     * TYPE_FIRST to TYPE_SIXTH are the consecutive ints 0 to 5.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public static final int TYPE_FOURTH = 3;
    public static final int TYPE_FIFTH = 4;
    public static final int TYPE_SIXTH = 5;
    public static String ldbValue = "ldb";
    public static boolean firstFlag = false;
    public static boolean secondFlag = false;
    public static String apiBaseUrl = "https://apiv2.video.example";
    public static String mobileTrunkUrl = "https://mobiletrunk.video.example";
    private static String capiV1Url = "https://capi.video.example/api/v1";
    public static String capiHost = "https://capi.video.example";
    private static String passportUrl = "https://passport.video.example/";
    public static String wwwHost2 = "https://www.video.example";
    public static String vodStreamUrl = "https://vdot.video.example/vodStream.do";
    public static String bizType = "27";

    /**
     * Both values appear twice: once in the list passed to EncryptionUtil.a for the query string,
     * and once as form fields. Change them together so the two stay identical.
     */
    public void requestShortToken(String longToken, DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        parameterBeanList.add(new ParameterBean("long_token", longToken));
        parameterBeanList.add(new ParameterBean("biz_type", bizType));
        String queryString = EncryptionUtil.a("app/getShortToken?", null, parameterBeanList);
        MasterLog.g("devlog9", "getShortToken url:" + passportUrl + queryString);

        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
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
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        String queryString = EncryptionUtil.a("my_info?", null, parameterBeanList);
        MasterLog.g("devlog9", "getUserInfo url:" + capiV1Url + "/" + queryString);

        OkHttpUtils
                .post()
                .tag(context)
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("token", UserInfoManger.a().k())
                .build()
                .execute(callback);
    }

    /**
     * 请求直播间礼物列表
     */
    public void getRewardList(Context context, DefaultListCallback callback) {
        // Both list arguments are null, so nothing beyond the path goes into this call.
        String queryString = EncryptionUtil.a("lapi/live/app/reward?", null, null);
        MasterLog.g("devlog9", "getRewardList url:" + capiHost + "/" + queryString);
        OkHttpUtils
                .get()
                .tag(context)
                .url(capiHost + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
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
        ParameterBean bean6 = new ParameterBean("geetest_challenge", geeTestResultBean.a());
        parameterBeanList.add(bean6);
        ParameterBean bean7 = new ParameterBean("geetest_validate", geeTestResultBean.b());
        parameterBeanList.add(bean7);
        ParameterBean bean8 = new ParameterBean("geetest_seccode", geeTestResultBean.c());
        parameterBeanList.add(bean8);
        String queryString = EncryptionUtil.a("app/loginCheck?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("areaCode", areaCode)
                .addParams("phoneNum", phoneNum)
                .addParams("biz_type", bizType)
                .addParams("geetest_challenge", geeTestResultBean.a())
                .addParams("geetest_validate", geeTestResultBean.b())
                .addParams("geetest_seccode", geeTestResultBean.c())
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
        parameterBeanList.add(new ParameterBean("did", DeviceUtils.b()));
        // substring(1, length) drops the first character of path, e.g. "/x/y" becomes "x/y?". path
        // must be non-null and non-empty, because "".substring(1, 0) throws. The list is the
        // second argument here, with null third, unlike the request methods.
        String queryString = EncryptionUtil.a(path.substring(1, path.length()) + "?", parameterBeanList, null);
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
        String cpsid = ManifestUtil.d();
        List<ParameterBean> parameterBeanList = new ArrayList<>();
        ParameterBean bean1 = new ParameterBean("nickname", nickname);
        parameterBeanList.add(bean1);
        ParameterBean bean2 = new ParameterBean("password", password);
        parameterBeanList.add(bean2);
        ParameterBean bean3 = new ParameterBean("pwdStrength", pwdStrength);
        parameterBeanList.add(bean3);
        ParameterBean bean5 = new ParameterBean("biz_type", bizType);
        parameterBeanList.add(bean5);
        ParameterBean bean6 = new ParameterBean("geetest_challenge", geeTestResultBean.a());
        parameterBeanList.add(bean6);
        ParameterBean bean7 = new ParameterBean("geetest_validate", geeTestResultBean.b());
        parameterBeanList.add(bean7);
        ParameterBean bean8 = new ParameterBean("geetest_seccode", geeTestResultBean.c());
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
        String queryString = EncryptionUtil.a("app/registerCheck?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(passportUrl + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("pwdStrength", pwdStrength)
                .addParams("biz_type", bizType)
                .addParams("cpsid", cpsid)
                .addParams("geetest_challenge", geeTestResultBean.a())
                .addParams("geetest_validate", geeTestResultBean.b())
                .addParams("geetest_seccode", geeTestResultBean.c())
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
        String queryString = EncryptionUtil.a("getThreeCate?", list);
        MasterLog.g("APIHelper", "requestThreeType url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .build()
                .execute(callback);
    }


    public void requestFirstRecharge(DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("token", UserInfoManger.a().k()));
        // Here the token list is the second argument and the third is null, the reverse of most
        // calls in this class.
        String queryString = EncryptionUtil.a("dy_mobilepay/member_pay_info?", list, null);
        MasterLog.g("devlog9", "requestFirstRecharge url:" + capiHost + "/api/" + queryString);
        OkHttpUtils
                .get()
                .url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .build()
                .execute(callback);
    }


    public void getProducts(DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("biz_no", "gold"));
        // This overload takes the base URL and the callback itself, and returns nothing here. The
        // fixed biz_no "gold" goes in the second list.
        EncryptionUtil.a(apiBaseUrl, "payapi/products?", parameterBeanList, parameterBeans, callback);
    }

    public RequestCall requestRechargeUserIcon(String nickName, DefaultStringCallback defaultStringCallback) {
        List<ParameterBean> list = UserInfoManger.a().j();
        // toname is added to the list from UserInfoManger.a().j() and is also sent as a form
        // field.
        list.add(new ParameterBean("toname", nickName));
        String queryString = EncryptionUtil.a("dy_mobilepay/get_user?", null, list);
        MasterLog.g("APIHelper", "requestRechargeUserIcon url:" + capiHost + "/api/" + queryString);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(capiHost + "/api/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("token", UserInfoManger.a().k())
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
                .addHeader("User-Device", EncryptionUtil.a())
                .build()
                .execute(callback);
    }

    /**
     * 通过房间号获取电台直播间信息
     */
    public void getRadioRoomInfo(String roomId, DefaultCallback callback) {
        // roomId becomes a path segment rather than a parameter, e.g. ".../getVerticalInfo/123?".
        String queryString = EncryptionUtil.a("lapi/live/app/getVerticalInfo/" + roomId + "?", null, null);
        MasterLog.g("devlog9", "getRadioRoomInfo url:" + capiHost + queryString);
        OkHttpUtils
                .get()
                .url(capiHost + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .build()
                .execute(callback);
    }


    public void getMyRoomInfo(DefaultCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        String queryString = EncryptionUtil.a("my_room??", null, parameterBeanList);
        MasterLog.g("devlog9", "getMyRoomInfo url:" + capiV1Url + "/" + queryString);

        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("token", UserInfoManger.a().k())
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
            List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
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
            String queryString = EncryptionUtil.a("set_userinfo_custom?", null, parameterBeanList);
            MasterLog.g("APIHelper", "modifyUserInfo url:" + capiV1Url + queryString);
            // The URL is set after the optional fields, which is possible because the builder was
            // created first.
            builder.url(capiV1Url + "/" + queryString)
                    .addHeader("User-Device", EncryptionUtil.a())
                    .addParams("token", UserInfoManger.a().k())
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
        EncryptionUtil.a(apiBaseUrl, "Live/Roomlist/getCate3RoomList?", parameterBeanList, callback);
    }


    public RequestCall getUserStatus(DefaultCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        String queryString = EncryptionUtil.a("getStatus?", null, parameterBeanList);
        MasterLog.g("APIHelper", "getUserStatus url:" + capiV1Url + "/" + queryString);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("token", UserInfoManger.a().k())
                .build();
        // Executed, then returned, so the caller can cancel it.
        requestCall.execute(defaultCallback);
        return requestCall;
    }

    /**
     * 获取昵称修改费用
     */
    public void getModifyNicknameCost(Context context, DefaultCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        // The Context argument is not passed on.
        EncryptionUtil.a(apiBaseUrl, "livenc/user/getModifyNicknameCost?", parameterBeanList, callback);
    }

    /**
     * 获取语音验证码
     */
    public void getModifyNicknameVoiceCaptcha(Context context, String newNickName, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        // The new nickname goes out under the key "new".
        parameterBeans.add(new ParameterBean("new", newNickName));
        EncryptionUtil.a(apiBaseUrl, "livenc/user/getModifyNicknameVoiceCaptcha?", parameterBeanList, parameterBeans, callback);
    }

    /**
     * 修改昵称
     */
    public void modifyNickname(Context context, String newNickName, String captcha, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("new", newNickName));
        // This sends the same "new" key as the captcha request, plus the captcha that request
        // produced.
        parameterBeans.add(new ParameterBean("captcha", captcha));
        EncryptionUtil.a(apiBaseUrl, "livenc/user/modifyNickname?", parameterBeanList, parameterBeans, callback);
    }

    public void mobileSearch(Context context, String sk, int tag, int cate2Id, int offset, int size, DefaultCallback defaultCallback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("sk", sk));
        list.add(new ParameterBean("offset", String.valueOf(offset)));
        list.add(new ParameterBean("limit", String.valueOf(size)));
        // tag and cate2Id are path segments, e.g. tag 1 and cate2Id 0 give "mobileSearch/1/0?".
        // Only sk, offset and limit go in the list.
        String queryString = EncryptionUtil.a("mobileSearch/" + tag + "/" + cate2Id + "?", list);
        MasterLog.g("APIHelper", "mobileSearch url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .get()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .build()
                .execute(defaultCallback);
    }

    /**
     * 发送验证邮件
     */
    public void sendVerifyEmail(String email, DefaultStringCallback callback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        parameterBeanList.add(new ParameterBean("email", email));
        // email is in both the query list and the form. The token is also added to the form.
        String queryString = EncryptionUtil.a("send_verify_email?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("email", email)
                .addParams("token", UserInfoManger.a().k())
                .build()
                .execute(callback);
    }

    /**
     * 绑定邮箱
     */
    public void bindVerifyEmail(String email, String captcha, DefaultStringCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        parameterBeanList.add(new ParameterBean("email", email));
        parameterBeanList.add(new ParameterBean("captcha", captcha));
        String queryString = EncryptionUtil.a("bind_verify_email?", null, parameterBeanList);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("email", email)
                .addParams("captcha", captcha)
                .addParams("token", UserInfoManger.a().k())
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
        String queryString = EncryptionUtil.a("getRoomWabSaleDataV2/" + roomId + "?", list);
        MasterLog.g("APIHelper", "getRoomGoodsData url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("wab_item_scope", "1,2,3,4")
                .build()
                .execute(callback);
    }

    public void checkHasWabPower(Context context, String roomId, DefaultCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("room_id", roomId));
        // roomId appears twice, as a path segment and as the room_id parameter.
        String queryString = EncryptionUtil.a("roomExtraInfo/" + roomId + "?", list);
        MasterLog.g("APIHelper", "checkhasWabPower url:" + capiV1Url + "/" + queryString);
        OkHttpUtils
                .post()
                .url(capiV1Url + "/" + queryString)
                .tag(context)
                .addHeader("User-Device", EncryptionUtil.a())
                .addParams("wab_item_scope", "1,2,3,4")
                .build()
                .execute(callback);
    }

    /**
     * This only builds the URL and sends nothing. The list is the second argument, like
     * buildScanUrl.
     */
    public String getRecruitAnchorH5Url() {
        List<ParameterBean> list = UserInfoManger.a().j();
        String queryString = EncryptionUtil.a("welcome/jump/5?", list, null);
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
                .addHeader("User-Device", EncryptionUtil.a())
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
        EncryptionUtil.a(apiBaseUrl, "video/VideoRoomList/hotVideo?", list, callback);
    }

    /**
     * 个人中心 直播推荐
     */
    public void getLiveRec(String cid2, DefaultListCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cid2", cid2));
        EncryptionUtil.a(apiBaseUrl, "video/VideoRoomList/liveRec?", list, callback);
    }


    /**
     * 视频分区 人气排行榜
     */
    public void getHotVideoList(int page, CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        // page is sent under the name "clicknum", e.g. 2 becomes "2".
        list.add(new ParameterBean("clicknum", page + ""));
        list.add(new ParameterBean("token", UserInfoManger.a().k()));
        EncryptionUtil.a(apiBaseUrl, "video/Video/getHotVideoList1?", list, callback);
    }

    /**
     * 视频首页 上侧滑动专栏
     */
    public void getTopSlide(final DefaultListCallback callback) {
        // No parameters are passed, so only the path is sent.
        EncryptionUtil.a(apiBaseUrl, "video/Home/getTopSlide?", null, callback);
    }

    /**
     * 视频首页 分类热门视频
     */
    public void getCateHotVideoList(CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("token", UserInfoManger.a().k()));
        EncryptionUtil.a(apiBaseUrl, "video/Video/getCateHotVideoList1?", list, callback);
    }

    /**
     * 视频首页 专栏推荐
     */
    public void getColumnRec(DefaultListCallback callback) {
        EncryptionUtil.a(apiBaseUrl, "video/Home/getColumnRec?", null, callback);
    }

    /**
     * 视频首页 热门作者
     */
    public void getHotAuthors(CustomCallback callback) {
        EncryptionUtil.a(apiBaseUrl, "video/Home/getHotAuthors?", null, callback);
    }

    /**
     * 视频分类的一级菜单
     */
    public void getVideoHomeCate(DefaultListCallback callback) {

        EncryptionUtil.a(apiBaseUrl, "video/Cate/getVideoHomeCate1?", null, callback);
    }

    /**
     * 视频分类的二级菜单
     */
    public void getVideoCate2(String cid1, CustomCallback callback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("cid1", cid1));
        EncryptionUtil.a(apiBaseUrl, "video/Cate/getVideoCate2?", list, callback);
    }

    /**
     * 视频搜索 热门搜索词汇
     */
    public void getTodayTopData(int limit, DefaultListCallback defaultCallback) {
        List<ParameterBean> list = new ArrayList<>();
        list.add(new ParameterBean("limit", limit + ""));
        EncryptionUtil.a(apiBaseUrl, "video/search/getTodayTopData?", list, defaultCallback);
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
        EncryptionUtil.a(apiBaseUrl, "video/search/getData?", list, defaultCallback);
    }

    /**************************
     * 个人中心
     */
    /**
     * 主播信息
     */
    public void getMyVideoBaseInfo(DefaultCallback defaultCallback) {
        List<ParameterBean> list = UserInfoManger.a().j();
        EncryptionUtil.a(apiBaseUrl, "Videonc/MyVideo/getBaseInfo?", list, defaultCallback);
    }

    /**
     * 已发布的视频列表
     */
    public void getReleasedVideoList(int offset, DefaultCallback defaultCallback) {
        // The page size is fixed at 10, so offset should step by 10: the third page is offset 20.
        List<ParameterBean> list = UserInfoManger.a().j();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", 10 + ""));
        EncryptionUtil.a(apiBaseUrl, "Videonc/MyVideo/getReleasedVideoList?", list, defaultCallback);
    }


    /**
     * 视频列表 --- 可以取消
     */
    public RequestCall getContributedVideoList(int offset, DefaultCallback defaultCallback) {
        List<ParameterBean> list = UserInfoManger.a().j();
        list.add(new ParameterBean("offset", offset + ""));
        list.add(new ParameterBean("limit", 10 + ""));
        // The call is returned so the caller can cancel it. It uses the same fixed page size of 10
        // as getReleasedVideoList.
        RequestCall call = EncryptionUtil.a(apiBaseUrl, "Videonc/MyVideo/getContributedVideoList?", list, defaultCallback);
        return call;
    }

    /**
     * 删除视频
     */
    public void delVideo(String hash_id, String point_id, String status, DefaultStringCallback defaultStringCallback) {
        // If any of hash_id, point_id or status is empty, nothing is sent and the callback is
        // never invoked.
        if (!TextUtils.isEmpty(hash_id) && !TextUtils.isEmpty(point_id) && !TextUtils.isEmpty(status)) {
            List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
            List<ParameterBean> list2 = new ArrayList<>();
            list2.add(new ParameterBean("hash_id", hash_id));
            list2.add(new ParameterBean("point_id", point_id));
            list2.add(new ParameterBean("status", status));
            EncryptionUtil.a(apiBaseUrl, "Videonc/MyVideo/delVideo?", parameterBeanList, list2, defaultStringCallback);
        }
    }

    /**
     * 上传视频  获取 token
     */
    public void getNewTokenAndUrl(String token, DefaultCallback defaultCallback) {
        // The upload token goes out as upload_token, and is_normal is always "1".
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("upload_token", token));
        parameterBeans.add(new ParameterBean("is_normal", 1 + ""));
        EncryptionUtil.a(apiBaseUrl, "videonc/MyUpload/getNewTokenAndUrl?", parameterBeanList, parameterBeans, defaultCallback);
    }

    /**
     * 关注up
     */
    public void addFollow(String id, DefaultStringCallback defaultStringCallback) {
        // The user's own parameters and the up_id go in separate lists. cancelFollow and isFollow
        // use the same layout.
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.a(apiBaseUrl, "Videonc/Myfollow/addFollow?", parameterBeanList, parameterBeans, defaultStringCallback);
    }

    /**
     * 取消关注
     */
    public void cancelFollow(String id, DefaultStringCallback defaultStringCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.a(apiBaseUrl, "Videonc/Myfollow/cancelFollow?", parameterBeanList, parameterBeans, defaultStringCallback);
    }

    /**
     * 判断是否关注up
     */
    public void isFollow(String id, DefaultStringCallback defaultCallback) {
        List<ParameterBean> parameterBeanList = UserInfoManger.a().j();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        parameterBeans.add(new ParameterBean("up_id", id));
        EncryptionUtil.a(apiBaseUrl, "Videonc/Myfollow/isFollow?", parameterBeanList, parameterBeans, defaultCallback);
    }

}
