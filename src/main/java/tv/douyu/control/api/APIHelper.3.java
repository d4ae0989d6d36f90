package tv.douyu.control.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.ParameterBean;

/**
 * This class builds and sends the app's HTTP requests through OkHttpUtils. Every request carries a
 * "User-Device" header, which is built fresh on each call. Most methods also log the URL they use
 * through MasterLog.
 */
public class APIHelper {


    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public static final int MODE_FOUR = 4;

    public static final int MODE_FIVE = 5;



    /**
     * These hosts are public and mutable, and each method reads them when it is called. A
     * reassignment therefore affects every request made after it.
     */
    public static String ldbPrefix = "ldb";
    public static int counter = 0;
    public static String apiBaseUrl = "https://apiv2.streamcdn.example";
    /**
     * This URL is fixed text, not built from capiHost. Reassigning capiHost at run time does not
     * move the /api/v1 endpoints that use this field.
     */
    private static String capiV1Url = "https://capi.streamcdn.example/api/v1";
    public static String capiHost = "https://capi.streamcdn.example";
    public static String wwwHost2 = "https://www.streamsite.example";
    public static String wwwApiV1Url = "https://www.streamsite.example/api/v1";
    public static String dotCounterUrl = "https://dotcounter.streamcdn.example/deliver/";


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


}
