/*
 * Turns each DYApi call into an HTTP request through OkHttpUtils and hands the reply to the
 * caller's callback. Most methods take a fresh token map from getCommonParams and add their own
 * fields. They then pass it to signUrl or buildSignedUrl, which adds aid, client_sys and time to
 * the query and asks DanmukuClient to build the signed endpoint string. That string is appended to
 * LiveTooParameters.HOST_URL, and the same map is posted as form fields through postRequestFull.
 * The video and hand-tour calls sign through EncryptionUtil instead and send aid, auth and time as
 * headers to APIHelper.API_HOST. Each map must be complete before it is signed, because only the
 * fields present at signing go into buildRequest.
 */
package com.dy.live.api;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.VerticalYZCateFirstBean;
import com.dy.live.utils.LiveTooParameters;
import com.dy.live.utils.ShardPreUtils;
import com.dy.video.bean.UpLoadVideoInfoBean;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import live.Constant;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.ParameterBean;

/**
 * Holds no instance state: every call builds its own maps. Calls share only the singletons they
 * read, namely the application clock, the user token managers and shared preferences.
 */
public class DYApiImpl implements DYApi {

    /**
     * Used as the log tag only by getAttachRoomInfo.
     */
    private static final String TAG_LOG = "ZC_DYApiImpl";
    /**
     * Put into every query built by buildSignedUrl as aid, next to client_sys and time.
     */
    private static final String APP_ID = "dytoolm1";
    private static final String CLIENT_SYS = "ANDROID";
    private static final String DEFAULT_VERSION = "12";

    // Adds the common query parameters and lets the client sign them together with the post body.
    private String buildSignedUrl(String endpoint, Map<String, String> extraParams, Map<String, String> postBody) {
        // Stays null unless a non-empty post body is given; it is handed to buildRequest as the
        // post-value array.
        String[] values = null;

        // When extraParams is non-null, the caller's own map receives aid, client_sys and time.
        // getPagedList and getAppConfig pass their token map here, so those three keys then also
        // travel with that map.
        Map<String, String> params = extraParams != null ? extraParams : new LinkedHashMap<>();
        params.put("aid", APP_ID);
        params.put("client_sys", CLIENT_SYS);
        // Taken from the application clock at signing time, so each signed URL carries the moment
        // it was built.
        params.put("time", String.valueOf(
                SoraApplication.getInstance().getCurrentTime()));

        // keys and encodedVals are parallel arrays in the map's iteration order. A LinkedHashMap
        // keeps insertion order, while the HashMap from getAttachRoomInfo yields hash order.
        String[] keys = new String[params.size()];
        String[] encodedVals = new String[params.size()];
        params.keySet().toArray(keys);
        int idx = 0;
        // Walks the same key set so that index i in keys always pairs with index i in encodedVals.
        for (String key : params.keySet()) {
            keys[idx] = key;
            String val = params.get(key);
            // Query values are URL-encoded here, so a space becomes '+'. Post values below stay
            // raw. URLEncoder.encode throws on a null value, so every query value must be
            // non-null.
            encodedVals[idx] = URLEncoder.encode(val);
            idx++;
        }

        String[] postKeys = null;
        // An empty or null post body leaves both postKeys and values null. keySet and values are
        // read from the same map, so their orders line up pair by pair.
        if (postBody != null && postBody.size() > 0) {
            postKeys = new String[postBody.size()];
            String[] postVals = new String[postBody.size()];
            postBody.keySet().toArray(postKeys);
            postBody.values().toArray(postVals);
            values = postVals;
        }

        // Returns the endpoint string that callers append straight after a host and path prefix.
        // Each endpoint therefore carries its own trailing '?'.
        return DanmukuClient.getInstance(SoraApplication.getInstance()).buildRequest(
                SoraApplication.getInstance(),
                endpoint,
                keys, encodedVals, postKeys, values,
                LiveTooParameters.SIGN_KEY, 3);
    }

    /**
     * Passes no extra query fields, so only aid, client_sys and time go on the query side, and the
     * body map is signed as post data.
     */
    private String signUrl(String endpoint, Map<String, String> postBody) {
        return buildSignedUrl(endpoint, null, postBody);
    }

    /**
     * Builds "deviceId|vVERSION" and Base64-encodes it. For example, id "abc" and version "1.2"
     * give "abc|v1.2" before encoding. Several methods put the result in User-Device in place of
     * the EncryptionUtil default.
     */
    public static String getDeviceDataHeader() {
        String rawHeader = DeviceUtils.getDeviceId3() + "|v" + Constant.VERSION_NAME;
        MasterLog.c("HEADER", "DVData is " + rawHeader);
        // NO_WRAP keeps the output free of line breaks, which an HTTP header value cannot contain.
        // getBytes uses the platform default charset.
        String encoded = new String(Base64.encode(rawHeader.getBytes(), Base64.NO_WRAP));
        MasterLog.c("HEADER", "Base64 DVData is " + encoded);
        return encoded;
    }

    /**
     * The four post wrappers fill the unused slots of postRequestFull with null. A null headers
     * map still ends up with a User-Device header there.
     */
    private void postRequest(String url, Map<String, String> params, Callback callback) {
        postRequestFull(url, params, null, null, null, callback);
    }

    private void postRequestTagged(String url, Map<String, String> params, Object tag, Callback callback) {
        postRequestFull(url, params, null, null, tag, callback);
    }

    private void postRequestWithHeaders(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        postRequestFull(url, params, headers, null, null, callback);
    }

    private void postRequestWithFiles(String url, Map<String, String> params, Map<String, String> headers, Map<String, File> files, Callback callback) {
        postRequestFull(url, params, headers, files, null, callback);
    }

    private void postRequestFull(String url, Map<String, String> params, Map<String, String> headers, Map<String, File> files, Object tag, Callback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        // params may be null, as in getHandTourList and uploadAppInfo; the form then has no
        // fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }

        // Every caller in this class that passes headers has already put User-Device, so for them
        // the containsKey branch does not fire.
        if (headers != null) {
            builder.headers(headers);
            if (!headers.containsKey("User-Device")) {
                headers.put("User-Device", EncryptionUtil.buildUserDeviceHeader());
            }
        } else {
            // Without caller headers, each POST still gets a User-Device header, built by
            // EncryptionUtil rather than getDeviceDataHeader.
            Map<String, String> defaultHeaders = new HashMap<>();
            defaultHeaders.put("User-Device", EncryptionUtil.buildUserDeviceHeader());
            builder.headers(defaultHeaders);
        }

        // A tag is set only when one is given; postRequestTagged is the only path that passes one.
        if (tag != null) {
            builder.tag(tag);
        }

        // Each file goes under its map key as the form field name, with the file's own name as the
        // upload filename. A null File fails at getName().
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
            }
        }

        // execute hands the response or the error to the given callback.
        builder.build().execute(callback);
    }

    /**
     * The GET chain mirrors the POST one, except that it adds no default User-Device header.
     */
    private void getRequest(String url, Callback callback) {
        getRequestWithParams(url, null, callback);
    }

    private void getRequestWithParams(String url, Map<String, String> params, Callback callback) {
        getRequestWithHeaders(url, params, null, callback);
    }

    private void getRequestWithHeaders(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        getRequestFull(url, params, headers, (Object) null, callback);
    }

    private void getRequestFull(String url, Map<String, String> params, Map<String, String> headers, Object tag, Callback callback) {
        GetBuilder builder = OkHttpUtils.get().url(url);

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }

        // Headers are attached only when given; a null map sends none.
        if (headers != null) {
            builder.headers(headers);
        }

        if (tag != null) {
            builder.tag(tag);
        }

        builder.build().execute(callback);
    }

    @Override
    public void getAvatarStatus(HttpCallback callback) {
        // The token map is signed as the post body and then posted unchanged, so signing and
        // sending see the same fields.
        Map<String, String> params = getCommonParams();
        String signed = signUrl("getAvatarAudit?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void requestData(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("my_info?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        Map<String, String> headers = new HashMap<>();
        // Because User-Device is already present, postRequestFull keeps this value instead of the
        // EncryptionUtil default.
        headers.put("User-Device", getDeviceDataHeader());
        postRequestWithHeaders(url, params, headers, callback);
    }

    @Override
    public void getAttachRoomInfo(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        Map<String, String> extra = new HashMap<>();
        // ne goes into the signed query, while the token map is the signed post body and the form.
        extra.put("ne", "1");
        String signed = buildSignedUrl("my_room?", extra, params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        // Logs the full signed URL, signature included.
        MasterLog.f(TAG_LOG, "my_room? url = " + url);
        postRequest(url, params, callback);
    }

    @Override
    public void notifyAnchorLeave() {
        Map<String, String> params = getCommonParams();
        // Fire-and-forget call: the empty callback below discards both the reply and any failure.
        // notifyAnchorComeBack and refreshRoom do the same.
        String signed = signUrl("applivecompanion/onCloseRoom?", params);
        // Uses the "/api/" prefix without "v1/"; the applivecompanion endpoints all use this
        // prefix.
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String tag) { }

            @Override
            public void onFailure(int errorCode, String errorMessage) { }
        });
    }

    @Override
    public void notifyAnchorComeBack() {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/offCloseRoom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String tag) { }

            @Override
            public void onFailure(int errorCode, String errorMessage) { }
        });
    }

    @Override
    public void refreshRoom() {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/refreshroom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String tag) { }

            @Override
            public void onFailure(int errorCode, String errorMessage) { }
        });
    }

    @Override
    public void setRoomFlag(String roomFlag, boolean isVertical, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // mobile is sent only for a non-empty roomFlag. is_vertical is sent only when true and is
        // absent otherwise, not "0".
        if (!TextUtils.isEmpty(roomFlag)) {
            params.put("mobile", roomFlag);
        }
        if (isVertical) {
            params.put("is_vertical", "1");
        }
        String signed = signUrl("get_rtmplist?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void setRoomPublic(String roomFlag, boolean isVertical, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        if (!TextUtils.isEmpty(roomFlag)) {
            params.put("mobile", roomFlag);
        }
        if (isVertical) {
            params.put("is_vertical", "1");
        }
        String signed = signUrl("obilegame/get_rtmplist?", params);
        // "/api/ncm" and "obilegame/..." join without a slash, so the path reads
        // "/api/ncmobilegame/get_rtmplist?".
        String url = LiveTooParameters.HOST_URL + "/api/ncm" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getOnlineStatus(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // getOnlineStatus and getUserSettings hit the same endpoint with code=1. getUserSettings
        // also adds poiid.
        params.put("code", "1");
        String signed = signUrl("zhubo_closeroom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getUserSettings(HttpCallback callback) {
        // Read from shared preferences on each call and posted as stored.
        String poi = ShardPreUtils.getInstance().getString("location_poiid");
        Map<String, String> params = getCommonParams();
        params.put("code", "1");
        params.put("poiid", poi);
        String signed = signUrl("zhubo_closeroom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void submitCateInfo(String roomFlag, String streamCode, String cateInfo, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // rtmp_id and fms_val are posted unchecked; shiftRoomCate and submitRoomSetting send the
        // same pair.
        params.put("rtmp_id", streamCode);
        params.put("fms_val", cateInfo);
        if (!TextUtils.isEmpty(roomFlag)) {
            params.put("mobile", roomFlag);
        }
        String signed = signUrl("start_liveroom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void shiftRoomCate(String roomFlag, String streamCode, String cateInfo, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("rtmp_id", streamCode);
        params.put("fms_val", cateInfo);
        if (!TextUtils.isEmpty(roomFlag)) {
            params.put("mobile", roomFlag);
        }
        String signed = signUrl("obilegame/start_liveroom?", params);
        // Same "/api/ncm" join as setRoomPublic, giving "/api/ncmobilegame/start_liveroom?".
        String url = LiveTooParameters.HOST_URL + "/api/ncm" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getRoomByPair(String cateId, String cid, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("cateId", cateId);
        params.put("cid3", cid);
        String signed = signUrl("applivecompanion/updateVerticalCate?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void submitRoomSetting(String roomFlag, String streamCode, String cateId, String cateDesc, HttpCallback callback) {
        // Same endpoint as submitCateInfo, but it always sends is_vertical=1 and adds cate_id.
        Map<String, String> params = getCommonParams();
        params.put("rtmp_id", streamCode);
        params.put("fms_val", cateDesc);
        params.put("is_vertical", "1");
        params.put("cate_id", cateId);
        if (!TextUtils.isEmpty(roomFlag)) {
            params.put("mobile", roomFlag);
        }
        String signed = signUrl("start_liveroom?", params);
        String url = LiveTooParameters.HOST_URL + "/api/v1/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getRoomNameCheck(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/remind/query?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        Map<String, String> headers = new HashMap<>();
        // Replaces the default device header with getDeviceDataHeader; getRefreshSwitch and
        // uploadFiles do the same.
        headers.put("User-Device", getDeviceDataHeader());
        postRequestWithHeaders(url, params, headers, callback);
    }

    @Override
    public void getRefreshSwitch(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/remind/send?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        postRequestWithHeaders(url, params, headers, callback);
    }

    @Override
    public void getLiveStatus(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/getAppCoverImageStatus?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getCateList(HttpCallbackArray callback) {
        Map<String, String> params = getCommonParams();
        Map<String, String> extra = new HashMap<>();
        // Always asks for the first page, 30 items from offset 0. Both values are signed in the
        // query rather than posted.
        extra.put("limit", "30");
        extra.put("offset", "0");
        String signed = buildSignedUrl("applivecompanion/getVerticalCate?", extra, params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void uploadFiles(File photoBig, File photoSmall, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/uploadAppCover?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        // Both images are sent as multipart parts named photoBig and photoSmall; neither file is
        // covered by the signature.
        Map<String, File> files = new HashMap<>();
        files.put("photoBig", photoBig);
        files.put("photoSmall", photoSmall);
        postRequestWithFiles(url, params, headers, files, callback);
    }

    @Override
    public void updateRoomCate(String title, String name, String roomFlag, HttpCallback callback) {
        // Empty title or name reports code -1 through onFailure at once and sends nothing.
        // roomFlag is not checked. bindRoomTriple applies the same two checks.
        if (TextUtils.isEmpty(title)) {
            callback.onFailure(-1, "分类数据错误");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        }
        Map<String, String> params = getCommonParams();
        // title goes out as tag_id, name as qq and roomFlag as id.
        params.put("tag_id", title);
        params.put("qq", name);
        params.put("id", roomFlag);
        String signed = signUrl("applivecompanion/applySubmit?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void updateRoomTitle(String title, String roomFlag, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("tag_id", title);
        params.put("id", roomFlag);
        String signed = signUrl("applivecompanion/update_room_cate?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getHandTourList(HttpCallbackArray callback) {
        // Unsigned and without a token; only the default User-Device header goes with it.
        String url = LiveTooParameters.HOST_URL + "/api/applivecompanion/getColumnList";
        postRequest(url, null, callback);
    }

    @Override
    public void getPagedList(String columnId, String shortName, HttpCallbackArray callback, boolean showVertical) {
        Map<String, String> params = getCommonParams();
        // showVertical becomes "1" or "0" and is always present.
        params.put("showVertical", showVertical ? "1" : "0");
        params.put("relate", "1");
        params.put("column_id", columnId);
        params.put("short_name", shortName);
        // The whole map, token included, is signed as query fields with no post body. Since params
        // is passed as extraParams, it also gains aid, client_sys and time, and all of it is
        // posted below.
        String signed = buildSignedUrl("getColumnDetail?", params, null);
        String url = LiveTooParameters.HOST_URL + "/CateList/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getSubCateList(String channelId, HttpCallbackArray callback) {
        // channelId is appended raw, without URL-encoding or signing, so it must already be
        // query-safe.
        String url = LiveTooParameters.HOST_URL + "/CateList/getchild?tagId=" + channelId;
        postRequest(url, null, callback);
    }

    @Override
    public void getRoomStatus(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/get_room_show_details?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getRoomInfo(String roomStatus, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("show_detail", roomStatus);
        String signed = signUrl("applivecompanion/update_room_show_details?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/getVerifyRoomName?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getRoomTags(String roomName, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // The new room name is posted as roomname.
        params.put("roomname", roomName);
        String signed = signUrl("applivecompanion/setNewRoomName?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void uploadAppInfo(ApplicationInfo appInfo, StringCallback callback) {
        String path = null;
        try {
            // A channel other than "market" selects a per-channel path. For example, channel "abc"
            // gives "/api/android/check_update/10/abc".
            String channel = ManifestUtil.getChannel();
            if (channel != null && !channel.equals("market")) {
                path = "/api/android/check_update/10/" + URLEncoder.encode(channel, "utf-8");
            } else {
                // A null or "market" channel, or an exception while reading or encoding it, leaves
                // path null, and the base path is used.
                path = null;
            }
        } catch (Exception e) {
        }
        if (path == null) {
            path = "/api/android/check_update/10";
        }
        String url = LiveTooParameters.HOST_URL + path;
        postRequest(url, null, callback);
    }

    @Override
    public void reportEvent(String eventData) {
        // Sends no token: only multi and v=2.0 are signed and posted, to a fixed host outside
        // HOST_URL, and the reply is discarded.
        Map<String, String> params = new HashMap<>();
        params.put("multi", eventData);
        params.put("v", "2.0");
        String signed = signUrl("fish?", params);
        String url = "https://dotcounter.example/deliver/" + signed;
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        postRequestWithHeaders(url, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String tag) { }

            @Override
            public void onFailure(int errorCode, String errorMessage) { }
        });
    }

    @Override
    public String getUserToken() {
        // Sends no request; it only returns a fixed page URL under HOST_URL. getDeviceId does the
        // same.
        return LiveTooParameters.HOST_URL + "/api/applivecompanion/coverRules";
    }

    @Override
    public String getDeviceId() {
        return LiveTooParameters.HOST_URL + "/api/applivecompanion/applyAgree";
    }

    @Override
    public void getAnchorInfo(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        String signed = signUrl("applivecompanion/closeAnchorPoi?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void reportLocation(LocationInfoBean location, HttpCallback callback) {
        // A null location returns without calling the callback, so the caller gets no reply at
        // all.
        if (location == null) {
            return;
        }
        Map<String, String> params = getCommonParams();
        // Coordinates are turned into text with String.valueOf; city is posted as returned.
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("city", location.getCity());
        String signed = signUrl("applivecompanion/createAnchorPoi?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getAppConfig(HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // The token map is signed as query fields and sent as a plain GET, with no body and no
        // User-Device header.
        String signed = buildSignedUrl("applivecompanion/liveFeedback?", params, null);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        MasterLog.f("jdoe", "feedback url = " + url);
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void requestRaw(StringCallback callback) {
        // No token and no post body. The path sits at the host root rather than under "/api/", and
        // the device header is added explicitly because GET adds none.
        String signed = signUrl("wb_share/config?", null);
        String url = LiveTooParameters.HOST_URL + "/" + signed;
        OkHttpUtils.get()
                .url(url)
                .addHeader("User-Device", getDeviceDataHeader())
                .build()
                .execute(callback);
    }

    @Override
    public void getVerticalList(HttpCallbackArray callback) {
        // Neither a token nor a body; only aid, client_sys and time are signed.
        String signed = buildSignedUrl("lapi/live/app/reward?", null, null);
        String url = LiveTooParameters.HOST_URL + "/" + signed;
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callback) {
        List<ParameterBean> getParams = new ArrayList<>();
        List<ParameterBean> postParams = new ArrayList<>();
        // One timestamp feeds both the signature and the time header, so the server sees the same
        // value that was signed.
        String time = String.valueOf(SoraApplication.getInstance().getCurrentTime());
        // The query string and the auth signature are built from the same empty parameter lists;
        // the signature travels in the auth header, not the URL.
        String query = EncryptionUtil.buildQueryString("video/cate/getCate1AndCate2?", getParams);
        String auth = EncryptionUtil.buildSignedUrlWithTime("video/cate/getCate1AndCate2?", getParams, postParams, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("aid", "wzry");
        headers.put("auth", auth);
        headers.put("time", time);
        String url = APIHelper.API_HOST + "/" + query;
        MasterLog.f("rroe", "getVideoCateInfo  url = " + url);
        OkHttpUtils.get().url(url).headers(headers).build().execute(callback);
    }

    @Override
    public void getVideoFirstCateList(HttpCallbackArray<VideoFirstCateBean> callback) {
        List<ParameterBean> getParams = new ArrayList<>();
        List<ParameterBean> postParams = new ArrayList<>();
        // Same scheme as getVideoCateList, aimed at a different endpoint.
        String time = String.valueOf(SoraApplication.getInstance().getCurrentTime());
        String query = EncryptionUtil.buildQueryString("video/cate/getShortVideoCates?", getParams);
        String auth = EncryptionUtil.buildSignedUrlWithTime("video/cate/getShortVideoCates?", getParams, postParams, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("aid", "wzry");
        headers.put("auth", auth);
        headers.put("time", time);
        String url = APIHelper.API_HOST + "/" + query;
        MasterLog.f("rroe", "getShortVideoCate  url = " + url);
        OkHttpUtils.get().url(url).headers(headers).build().execute(callback);
    }

    @Override
    public void getVideoIndent(String filename, long fileSize, HttpCallback callback) {
        List<ParameterBean> getParams = new ArrayList<>();
        // The token appears both in the signed query list and in the signed post list.
        getParams.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        List<ParameterBean> postParams = new ArrayList<>();
        // This post list must match the addParams calls below in names and values, since the
        // signature is computed from it. A change to one needs the same change to the other.
        postParams.add(new ParameterBean("is_normal", "1"));
        postParams.add(new ParameterBean("fname", filename));
        postParams.add(new ParameterBean("fsize", String.valueOf(fileSize)));
        postParams.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        String time = String.valueOf(SoraApplication.getInstance().getCurrentTime());
        String query = EncryptionUtil.buildQueryString("videonc/MyUpload/getTokenAndUrl?", getParams);
        String auth = EncryptionUtil.buildSignedUrlWithTime("videonc/MyUpload/getTokenAndUrl?", getParams, postParams, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("aid", "wzry");
        headers.put("auth", auth);
        headers.put("time", time);
        String url = APIHelper.API_HOST + "/" + query;
        MasterLog.f("rroe", "getVideoTokenAndUrl url = " + url);
        // The form fields repeat postParams exactly so that the body matches what was signed.
        OkHttpUtils.post()
                .url(url)
                .addParams("is_normal", "1")
                .addParams("fname", filename)
                .addParams("fsize", String.valueOf(fileSize))
                .addParams("token", UserInfoManger.getInstance().getToken())
                .headers(headers)
                .build()
                .execute(callback);
    }

    @Override
    public void uploadVideoInfo(UpLoadVideoInfoBean videoInfo, HttpCallback callback) {
        // A null info returns without calling the callback.
        if (videoInfo == null) {
            return;
        }
        List<ParameterBean> getParams = new ArrayList<>();
        getParams.add(new ParameterBean("token", UserInfoManger.getInstance().getToken()));
        List<ParameterBean> postParams = new ArrayList<>();
        // Mirrors the addParams calls below, apart from the cover file. upload_src is sent as a
        // file and is not in the signature.
        postParams.add(new ParameterBean("awakenid", videoInfo.getAwakenid()));
        postParams.add(new ParameterBean("title", videoInfo.getVideo_title()));
        postParams.add(new ParameterBean("cid1", String.valueOf(videoInfo.getCid1())));
        postParams.add(new ParameterBean("cid2", String.valueOf(videoInfo.getCid2())));
        postParams.add(new ParameterBean("content", videoInfo.getContent()));
        String time = String.valueOf(SoraApplication.getInstance().getCurrentTime());
        String query = EncryptionUtil.buildQueryString("Videonc/Myupload/saveAwaken?", getParams);
        String auth = EncryptionUtil.buildSignedUrlWithTime("Videonc/Myupload/saveAwaken?", getParams, postParams, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("aid", "wzry");
        headers.put("auth", auth);
        headers.put("time", time);
        // Logs the signed post list and the URL.
        MasterLog.f("jdoe", "UserAddRtmp  post param = " + postParams);
        String url = APIHelper.API_HOST + "/" + query;
        MasterLog.f("jdoe", "UserAddRtmp url = " + url);
        OkHttpUtils.post()
                .url(url)
                .addParams("awakenid", videoInfo.getAwakenid())
                .addParams("title", videoInfo.getVideo_title())
                .addParams("cid1", String.valueOf(videoInfo.getCid1()))
                .addParams("cid2", String.valueOf(videoInfo.getCid2()))
                .addParams("content", videoInfo.getContent())
                .addFile("upload_src", videoInfo.getCoverFile().getName(), videoInfo.getCoverFile())
                .headers(headers)
                .build()
                .execute(callback);
    }

    @Override
    public void getReplaySwitch(HttpCallback<ReplaySwitchBean> callback) {
        Map<String, String> params = getCommonParams();
        String signed = buildSignedUrl("applivecompanion/getReplaySwitch?", params, null);
        // Uses LIVE_API_HOST rather than HOST_URL. The token goes only in the signed query of this
        // GET.
        String url = APIHelper.LIVE_API_HOST + "/api/" + signed;
        MasterLog.f("jdoe", "GetReplaySwitch url = " + url);
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void getHandTourCateFirst(HttpCallbackArray<HandTourCateFirstBean> callback) {
        // EncryptionUtil.getRequest does both the signing and the request here. null means no
        // query fields beyond its own.
        EncryptionUtil.getRequest(APIHelper.API_HOST, "live/HandTour/getCate1List?", null, callback);
    }

    @Override
    public void getHandTourSeconds(String cateId, HttpCallbackArray<HandTourSecondBean> callback) {
        List<ParameterBean> params = new ArrayList<>();
        // The parent category id is sent as cid; getHandTourThirds uses the same form.
        params.add(new ParameterBean("cid", cateId));
        EncryptionUtil.getRequest(APIHelper.API_HOST, "live/HandTour/getCate2List?", params, callback);
    }

    @Override
    public void getHandTourThirds(String cateId, HttpCallbackArray<HandTourThirdBean> callback) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cid", cateId));
        EncryptionUtil.getRequest(APIHelper.API_HOST, "live/HandTour/getCate3List?", params, callback);
    }

    @Override
    public void bindRoomPair(String title, String roomFlag, HttpCallback callback) {
        Map<String, String> params = getCommonParams();
        // Same fields as updateRoomTitle without validation, sent to a different endpoint.
        params.put("tag_id", title);
        params.put("id", roomFlag);
        String signed = signUrl("applivecompanion/updateMobileGameLiveCate?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void bindRoomTriple(String title, String name, String roomFlag, HttpCallback callback) {
        if (TextUtils.isEmpty(title)) {
            callback.onFailure(-1, "分类数据错误");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        }
        Map<String, String> params = getCommonParams();
        params.put("tag_id", title);
        params.put("qq", name);
        params.put("id", roomFlag);
        // Same checks and fields as updateRoomCate, sent to a different endpoint.
        String signed = signUrl("applivecompanion/ydapplySubmit?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        postRequest(url, params, callback);
    }

    @Override
    public void getVerticalCateFirst(HttpCallbackArray<VerticalYZCateFirstBean> callback) {
        // No token; only the common query fields are signed for this GET.
        String signed = signUrl("applivecompanion/getVerticalCid1List?", null);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void submitRoomDetail(String mobile, String streamCode, String rtmpKey, String roomIds, String inputStreams, HttpCallback callback) {
        // Packs the pair into two-element JSON arrays. For example, mobile "a" and streamCode "b"
        // give stream_code ["a","b"], and room_id is [rtmpKey, roomIds] in the same way.
        JSONArray streamArray = new JSONArray();
        streamArray.add(0, mobile);
        streamArray.add(1, streamCode);
        JSONArray roomArray = new JSONArray();
        roomArray.add(0, rtmpKey);
        roomArray.add(1, roomIds);
        Map<String, String> params = getCommonParams();
        params.put("stream_code", streamArray.toJSONString());
        params.put("room_id", roomArray.toJSONString());
        // inputStreams is posted as given, without JSON wrapping.
        params.put("input_stream_list", inputStreams);
        // The endpoint already starts with "v1/", so with the "/api/" prefix the path becomes
        // "/api/v1/mixedRelation?".
        String signed = signUrl("v1/mixedRelation?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        MasterLog.f("linkpk", "requestLinkPkMixedRelation url= " + url);
        // Only the key names are logged, not the values.
        MasterLog.f("linkpk", "requestLinkPkMixedRelation params = " + params.keySet().toString());
        postRequest(url, params, callback);
    }

    @Override
    public void updateRoomFull(String mobile, String streamCode, String rtmpKey, String roomIds, String inputStreams, HttpCallback callback) {
        // Builds the same body as submitRoomDetail and sends it to operateMixed.
        JSONArray streamArray = new JSONArray();
        streamArray.add(0, mobile);
        streamArray.add(1, streamCode);
        JSONArray roomArray = new JSONArray();
        roomArray.add(0, rtmpKey);
        roomArray.add(1, roomIds);
        Map<String, String> params = getCommonParams();
        params.put("stream_code", streamArray.toJSONString());
        params.put("room_id", roomArray.toJSONString());
        params.put("input_stream_list", inputStreams);
        String signed = signUrl("v1/operateMixed?", params);
        String url = LiveTooParameters.HOST_URL + "/api/" + signed;
        MasterLog.f("linkpk", "requestLinkPkOperateMixed url= " + url);
        MasterLog.f("linkpk", "requestLinkPkOperateMixed params = " + params.keySet().toString());
        postRequest(url, params, callback);
    }

    private Map<String, String> getCommonParams() {
        // Each call returns a new LinkedHashMap, so callers can add fields freely, and token
        // always comes first in iteration order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", UserInfoManger.getInstance().getApiToken());
        return params;
    }

    // Joins the string values of a JSON object as key=value pairs and Base64-encodes the result.
    private String buildBase64Query(String json) {
        String result = "";
        // A null or empty input, or JSON that parses to null, yields "".
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        JSONObject obj = JSON.parseObject(json);
        if (obj == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            // Only String values are kept; numbers, booleans and nested objects are skipped. For
            // example, {"a":"1","b":2} gives "a=1".
            if (val instanceof String) {
                sb.append(key).append("=").append((String) val);
                sb.append("&");
            }
        }
        // Removes the trailing '&'. If no value was a string, the builder stays empty and "" is
        // returned.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            try {
                // Encodes the UTF-8 bytes without line breaks. On an exception the error is logged
                // and "" is returned.
                result = Base64.encodeToString(sb.toString().getBytes("utf-8"), Base64.NO_WRAP);
            } catch (Exception e) {
                MasterLog.a(e);
            }
        }
        return result;
    }
}
