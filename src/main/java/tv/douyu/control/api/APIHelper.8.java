package tv.douyu.control.api;

import air.tv.douyu.king.R;
import android.content.Context;
import android.text.TextUtils;

import com.dy.live.bean.GetPasteBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.data.MusicListBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.JdKeplerUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AnchorRelateInfoBean;
import tv.douyu.model.bean.GetFansBadgeNameBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.TopicListBean;
import tv.douyu.model.bean.VideoHomeListBean;

/**
 * APIHelper 帮助类
 */
public class APIHelper {

    public final static int MODE_NONE = 0;
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    public final static int MODE_FOUR = 4;
    public final static int MODE_FIVE = 5;


    public static String apiBaseUrl = "https://apiv2.videocdn.example";
    public static String mobileDevHost = "https://mobiledev.devnet.example";
    public static String mobileLiveHost = "https://mobilelive.devnet.example";
    public static String mobileTrunkHost = "https://mobiletrunk.devnet.example";
    private static String capiV1Url = "https://capi.videocdn.example/api/v1";
    public static String capiHost = "https://capi.videocdn.example";
    public static String gouHost = "https://gou.liveplatform.example";
    public static String wwwHost2 = "https://www.liveplatform.example";
    public static String wwwApiUrl = "https://www.liveplatform.example/api/v1";
    public static String dotCounterUrl = "https://dotcounter.videocdn.example/deliver/";
    public static String devDotDeliverUrl = "https://dot.devnet.example/deliver/";
    public static String ucpUrl = "https://ucp.videocdn.example/ucp.do";
    public static String ucpTestUrl = "http://10.1.100.16:8086/ucp.do";
    public static String vodStreamUrl = "https://vdot.videocdn.example/vodStream.do";
    public static String vodStreamDebugUrl = "http://10.1.100.13:7580/vodStream.do";
    public static String dotBaseUrl = "https://dot.videocdn.example";
    public static String debugHost = "http://10.1.100.15:8860";
    public static String confHost = "https://mconf.videocdn.example";
    public static String webConfLiveHost = "https://webconflive.devnet.example";

    public static int defaultPageSize = 8;
    public static String bizType = "27";
    public static String vmobileHost = "https://vmobile.liveplatform.example";

    public static String html5VodDevHost = "https://html5voddev.devnet.example";
    public static String html5VodLiveHost = "https://html5vodlive.devnet.example";
    public static String html5VodTrunkHost = "https://html5vodtrunk.devnet.example";

    private static String homeHost = APIHelper.wwwHost2;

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
        parameters.add(new ParameterBean("token", UserInfoManger.getInstance().getAuthToken()));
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
        parameters.add(new ParameterBean("token", UserInfoManger.getInstance().getAuthToken()));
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


}
