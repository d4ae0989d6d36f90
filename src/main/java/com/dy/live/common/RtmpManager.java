/*
 * Fetches a room's list of RTMP push addresses and walks through it. Both request methods share
 * one callback, which stores the list and FMS code, resets the cursor and calls the listener's
 * onSuccess. getCurrentUrl and nextUrl then return the first and following entries whose id and
 * url are both non-empty. On code 605 the instance calls getOnlineStatus and repeats its last
 * request, using setRoomFlag for instances from create and setRoomPublic for instances from
 * createSecondary. Other failure codes each go to a particular listener method.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AllRtmpBean;
import com.dy.live.bean.RtmpBean;

import java.util.List;

import tv.douyu.base.SoraApplication;

public class RtmpManager {

    private static final String TAG = "ZC_RtmpManager";

    private static final int ERROR_CODE_SERVER = 10;
    private static final int ERROR_CODE_REFRESH = 605;
    private static final int ERROR_CODE_LIMIT = 607;
    private static final int ERROR_CODE_FORBIDDEN = 608;
    private static final int ERROR_CODE_BLOCKED = 609;

    /**
     * Cursor into rtmpList; currentRtmp is the entry it selected, and it stays null until
     * getCurrentUrl or nextUrl picks one.
     */
    private int index;
    private List<RtmpBean> rtmpList;
    private RtmpBean currentRtmp;//记录当前rtmp
    private String fmsCode;

    private DYApiManager apiManager;
    private Context context;
    private RtmpListener listener;
    private boolean forceRefresh;
    private String roomId;
    /**
     * Decides which API call retryAfterRefresh repeats.
     */
    private boolean isSecondary = false;

    public static RtmpManager create() {
        return new RtmpManager();
    }

    public static RtmpManager createSecondary() {
        return new RtmpManager(true);
    }

    private RtmpManager() {
        apiManager = DYApiManager.getInstance();
        context = SoraApplication.getInstance();
    }

    private RtmpManager(boolean isSecondary) {
        apiManager = DYApiManager.getInstance();
        context = SoraApplication.getInstance();
        this.isSecondary = isSecondary;
    }

    /**
     * Needs a loaded list. The first call scans from index past entries with an empty id or url
     * and fixes currentRtmp, and later calls return that same url until nextUrl moves on. For
     * [bad, A, B] it stops at index 1 and returns A's url; if every entry is bad it returns null.
     */
    public String getCurrentUrl() {
        if (currentRtmp == null) {
            while (index <= rtmpList.size() - 1) {
                RtmpBean rtmpBean = rtmpList.get(index);

                if (!TextUtils.isEmpty(rtmpBean.getId()) && !TextUtils.isEmpty(rtmpBean.getUrl())) {
                    currentRtmp = rtmpBean;
                    return currentRtmp.getUrl();
                } else {
                    index++;
                }
            }
        } else {
            return currentRtmp.getUrl();
        }

        return null;
    }

    /**
     * 获取rtmp的id标识
     */
    public String getCurrentId() {
        if (currentRtmp != null) {
            return currentRtmp.getId();
        } else {
            return null;
        }
    }

    /**
     * Moves past the current entry, then scans. Continuing the example: index 2 gives B, the next
     * call reaches index 3 and gives null, and currentRtmp stays B, so getCurrentUrl still returns
     * B.
     */
    public String nextUrl() {
        index++;
        String url = null;
        while (index <= rtmpList.size() - 1) {
            RtmpBean rtmpBean = rtmpList.get(index);
            if (!TextUtils.isEmpty(rtmpBean.getId()) && !TextUtils.isEmpty(rtmpBean.getUrl())) {
                currentRtmp = rtmpBean;
                url = currentRtmp.getUrl();
                break;
            } else {
                index++;
            }
        }
        return url;
    }

    public String getFmsCode() {
        return fmsCode;
    }

    public void requestRtmp(boolean forceRefresh, RtmpListener listener) {
        requestRtmp(null, forceRefresh, listener);
    }


    /**
     * The arguments are stored so that a 605 retry can repeat the same request; each call replaces
     * the listener this instance reports to.
     */
    public void requestRtmp(String roomId, boolean forceRefresh, RtmpListener listener) {
        this.forceRefresh = forceRefresh;
        this.roomId = roomId;
        this.listener = listener;
        apiManager.setRoomFlag(roomId, forceRefresh, rtmpCallback);
    }

    public void requestRtmpForRoom(String roomId, boolean forceRefresh, RtmpListener listener) {
        this.forceRefresh = forceRefresh;
        this.roomId = roomId;
        this.listener = listener;
        apiManager.setRoomPublic(roomId, forceRefresh, rtmpCallback);
    }

    /**
     * One callback serves both request paths and reads the listener current at response time, not
     * the one given when the request was sent.
     */
    private HttpCallback<AllRtmpBean> rtmpCallback = new HttpCallback<AllRtmpBean>() {

        @Override
        public void onSuccess(AllRtmpBean allRtmpBean, String s) {

            // A null or empty response only triggers a toast; the earlier list, cursor and FMS
            // code stay as they were.
            if (allRtmpBean == null || allRtmpBean.getAllRtmpBean().isEmpty()) {
                listener.onToast(context.getResources().getString(R.string.toast_get_rtmp_fail));
                return;
            }

            // A new list is read from its first entry.
            index = 0;
            currentRtmp = null;
            rtmpList = allRtmpBean.getAllRtmpBean();
            fmsCode = allRtmpBean.getFmsCode();
            listener.onSuccess();
        }

        @Override
        public void onFailure(int code, String s) {

            // 605 goes to refresh-and-retry, 607 to onFailure, 608 to a toast with the parsed
            // reason, 609 to onBlocked and 10 to onLimited; any other code shows the raw message
            // as a toast.
            switch (code) {
                case ERROR_CODE_REFRESH:
                    // region 刷新
                    retryAfterRefresh();
                    // endregion
                    break;
                case ERROR_CODE_LIMIT:
                    listener.onFailure(s);
                    break;
                case ERROR_CODE_FORBIDDEN:
                    //s是json数据，解析出原因
                    String errorMsg = JSON.parseObject(s).getString("reason");
                    listener.onToast(errorMsg);
                    break;
                case ERROR_CODE_BLOCKED:
                    listener.onBlocked(s);
                    break;
                case ERROR_CODE_SERVER:
                    listener.onLimited(s);
                    break;
                default:
                    listener.onToast(s);
                    break;
            }
        }
    };

    private void retryAfterRefresh() {
        // The same request is repeated whether the status call succeeds or fails, with the stored
        // room id, flag and listener; each further 605 response starts this cycle again.
        apiManager.getOnlineStatus(new HttpCallback() {

            @Override
            public void onSuccess(Object o, String s) {
                if (isSecondary) {
                    // The retry reuses the room id of the last request.
                    requestRtmpForRoom(roomId, forceRefresh, listener);
                } else {
                    requestRtmp(roomId, forceRefresh, listener);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isSecondary) {
                    requestRtmpForRoom(roomId, forceRefresh, listener);
                } else {
                    requestRtmp(roomId, forceRefresh, listener);
                }
            }
        });
    }

    public interface RtmpListener {
        void onSuccess();

        void onFailure(String msg);

        void onLimited(String msg);

        void onBlocked(String msg);

        void onToast(String msg);
    }
}
