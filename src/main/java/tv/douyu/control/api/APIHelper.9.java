package tv.douyu.control.api;
import android.text.TextUtils;
import com.dy.video.bean.TinyVideoInfo;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.CateTagListBean;
import tv.douyu.model.bean.MomentPreviewTransBean;
import tv.douyu.model.bean.NewRoomConfigInfoBean;
import tv.douyu.model.bean.NewStartConfigInfoBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VideoListBean;

/**
 * Builds the app's HTTP requests. The host fields are public, static and read on every call, so
 * reassigning one redirects every later request that uses it.
 */
public class APIHelper {

    /**
     * Number of MODE_ values, MODE_NONE (0) through MODE_FIVE (5), so it can size an array indexed
     * by mode.
     */
    public static final int MODE_COUNT = 6;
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
    private static APIHelper instance = null;
    public static String apiBaseUrl = "https://apiv2.streamcdn.example";
    public static String mobileTrunkHost = "https://mobiletrunk.devsite.example";
    public static String capiHost = "https://capi.streamcdn.example";
    public static String yubaHost = "https://mapi-yuba.streamsite.example";
    public static String gouHost = "https://gou.streamsite.example";
    public static String wwwHost2 = "https://www.streamsite.example";
    public static String dotBaseUrl = "https://dot.streamcdn.example";
    public static String confHost = "https://mconf.streamcdn.example";
    public static String webConfLiveHost = "https://webconflive.devsite.example";
    public static String webConfHost = "https://webconf.devsite.example";
    public static String webConfTrunkHost = "https://webconftrunk.devsite.example";
    public static int defaultPageSize = 8;
    public static String bizType = "27";
    public static String vmobileHost = "https://vmobile.streamsite.example";
    public static String html5VodDevHost = "https://html5voddev.devsite.example";
    public static String passportBaseUrl = "https://passport.streamsite.example";
    public static String passportLiveOriginHost = "https://passportlive.devsite.example";
    public static String passportDevOriginHost = "https://passportdev.devsite.example";
    public static String passportOriginHost = "https://passport.devsite.example";
    public static String yubaMobileUrl = "https://yubam.streamsite.example";
    public static String mdevHost = "http://mdev.devsite.example";
    public static String mdevAltHost = "http://mdev.devsite.example";
    public static String h5StgBaseUrl = "http://h5stg.devsite.example";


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
}
