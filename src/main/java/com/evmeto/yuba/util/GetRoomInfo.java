package com.evmeto.yuba.util;

import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells whether a link in a post is a live room: getRoomInf finds the room id in the link,
 * requestRoomInfo asks the server and hands the answer (null when it is not a live room, or the
 * request failed) to the one listener set last.
 */
public class GetRoomInfo {

    private static final int SUCCESS = 200;

    private static GetInfoListener listener;

    public interface GetInfoListener {
        void getInfoListener(RoomInfo roomInfo);
    }

    public static void setGetInfoListener(GetInfoListener getInfoListener) {
        listener = getInfoListener;
    }

    /**
     * The room id of a link whose path is one number ("http://host/123456"), else null.
     */
    public static String getRoomInf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<String> segments = Uri.parse(url).getPathSegments();
        if (segments == null || segments.size() != 1) {
            return null;
        }
        String id = segments.get(0);
        return TextUtils.isDigitsOnly(id) && id.length() > 0 ? id : null;
    }

    public static void requestRoomInfo(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        Map<String, String> headers = new HeaderHelper().getHeaderMap(YubaApplication.mApplication,
                StringConstant.REQUEST_ROOM_INFO, params, StringConstant.TYPE_GET);
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .requestRoomInfo(headers, params)
                .enqueue(new BaseCallback<HttpResult<RoomInfo>>() {
                    @Override
                    public void onResponses(HttpResult<RoomInfo> result) {
                        deliver(result.status_code == SUCCESS ? result.data : null);
                    }

                    @Override
                    public void onFailure() {
                        deliver(null);
                    }
                });
    }

    private static void deliver(RoomInfo roomInfo) {
        if (listener != null) {
            listener.getInfoListener(roomInfo);
        }
    }
}
