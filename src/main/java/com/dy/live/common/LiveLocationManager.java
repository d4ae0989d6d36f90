/*
 * Wraps the location library in a singleton that reports progress to a single listener as integer
 * states. It reports -1 when a request starts, 1 on success, and 2 or 3 on failure. Every result
 * stops the library's locating, so each request yields one outcome. Success stores the location
 * and clears locateFailed, while failure nulls the location and sets locateFailed. enabled and
 * autoRequest are stored here only for callers to read.
 */
package com.dy.live.common;

import com.dy.live.utils.CommonUtils;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;

public class LiveLocationManager {

    private static LiveLocationManager instance = null;
    /**
     * Holds the last good location; it is null before the first success and again after any
     * failure.
     */
    private LocationInfoBean locationInfo;
    private LiveLocationListener listener;
    private boolean locateFailed = false;

    /**
     * 默认开启
     */
    private boolean autoRequest = true;

    private boolean enabled = true;

    private LiveLocationManager() { }

    public static LiveLocationManager getInstance() {

        // Locking on the class keeps concurrent first calls from creating two instances.
        synchronized (LiveLocationManager.class) {
            if (instance == null) {
                instance = new LiveLocationManager();
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void requestLocation() {


        // The listener has to be set before this call to receive the -1 state.
        if (listener != null) {
            listener.onStateChanged(-1);
        }

        final LocationInfoManager locationInfoManager = LocationInfoManager.getInstance();

        //先停止之前的定位
        locationInfoManager.stopLocation();

        locationInfoManager.setLocationOption(LocationOption.createDefault());

        locationInfoManager.startLocation(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {

                //位置不合法时按失败处理
                boolean illegalLocation = !locationInfoManager.isLegalLocation(locationInfoBean);
                if (illegalLocation) {
                    // An illegal location is passed on with -10003 and the illegal flag set, which
                    // always takes the toast path and reports state 2.
                    onLocationError(-10003, true);
                } else {
                    onLocationReceived(locationInfoBean);
                }
            }

            @Override
            public void onRecevieError(int errorCode, String message) {
                onLocationError(errorCode, false);
            }
        });
    }

    public void stopLocation() {
        LocationInfoManager.getInstance().stopLocation();
        // This also drops the listener, so a caller has to set it again before its next request to
        // see the states.
        setListener((LiveLocationListener) null);
    }

    private void onLocationReceived(LocationInfoBean locationInfoBean) {
        locationInfo = locationInfoBean;

        //成功定位后立刻取消定位
        LocationInfoManager.getInstance().stopLocation();

        locateFailed = false;
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

    /**
     * 根据错误码通知不同的失败状态
     *
     * @param errorCode 错误码
     */
    private void onLocationError(int errorCode, boolean illegalLocation) {

        //定位失败，需要更新界面提示
        LocationInfoManager.getInstance().stopLocation();
        locationInfo = null;
        locateFailed = true;

        // State 3 needs all five conditions: a legal location, a connected network, a code that is
        // not 63 or 162, and a code outside 501–700. Anything else shows the toast and reports 2.
        // For example, code 505 gives the toast and 2, while code 400 with a connected network
        // gives 3.
        if (!illegalLocation && CommonUtils.isNetworkConnected(SoraApplication.getInstance()) && errorCode != 63 && (errorCode < 501 || errorCode > 700) && errorCode != 162) {
            if (listener != null) {
                listener.onStateChanged(3);
            }
        } else {
            ToastUtils.showToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8fd0\u8425\u5546\u7f51\u7edc\u6216\u8005wifi\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u5f00\u542f\uff0c\u5e76\u5c1d\u8bd5\u91cd\u65b0\u8bf7\u6c42\u5b9a\u4f4d");
            if (listener != null) {
                listener.onStateChanged(2);
            }
        }
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    /**
     * 是否定位失败
     */
    public boolean isLocateFailed() {
        return locateFailed;
    }

    /**
     * 只能使用一个Listener
     */
    public void setListener(LiveLocationListener listener) {
        // A new listener replaces the old one rather than being added to it.
        this.listener = listener;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

    public interface LiveLocationListener {

        /**
         * @param state -1——正在定位，1——定位成功，2、3——定位失败
         */
        void onStateChanged(int state);
    }
}
