/*
 * Adapts the shared LiveLocationManager singleton for a UI. The constructor turns auto request on
 * and registers a state listener. That listener turns each state into a tip string for the
 * Callback and copies the current city code into Constant.deviceId. startLocation and
 * toggleLocation then drive requests through the same manager. Because the manager is a singleton,
 * the auto-request flag flipped here is the one ScreenRecorderService checks before it uploads
 * locations.
 */
package com.dy.live.module.livelocation;

import android.text.TextUtils;

import com.dy.live.common.LiveLocationManager;
import com.example.locationlibrary.LocationInfoManager;

import live.Constant;

public class LiveLocationModel implements IModelLiveLocation {
    private LiveLocationManager locationManager;
    private Callback callback;

    public LiveLocationModel(Callback callback) {
        this.callback = callback;
        locationManager = LiveLocationManager.getInstance();
        locationManager.setAutoRequest(true);
        locationManager.setListener(new LiveLocationManager.LiveLocationListener() {

            @Override
            public void onStateChanged(int state) {
                // States other than 1, 2 and 3 keep this in-progress tip.
                String tip = "定位中...";
                switch (state) {
                    case 1:
                        // State 1 shows the city, or an empty tip when the manager holds no
                        // location info yet.
                        tip = locationManager.getLocationInfo() == null ? "" : locationManager.getLocationInfo().getCity();
                        break;
                    case 2:
                        tip = "定位失败";
                        break;
                    case 3:
                        tip = "定位关";
                        // State 3 also raises onLocationOff, but only while the manager reports
                        // itself disabled; toggleLocation disables it before changing anything.
                        if (!locationManager.isEnabled()) {
                            if (LiveLocationModel.this.callback != null) {
                                LiveLocationModel.this.callback.onLocationOff();
                            }
                        }
                        break;
                }

                // Every state, including unknown ones, is forwarded with its tip.
                if (LiveLocationModel.this.callback != null) {
                    LiveLocationModel.this.callback.onLocationStatus(state, tip);
                }

                if (locationManager.getLocationInfo() != null) {
                    // 城市位置id
                    Constant.deviceId = TextUtils.isEmpty(locationManager.getLocationInfo().getCityCode()) ? "" : locationManager.getLocationInfo().getCityCode();
                }
            }
        });
    }

    @Override
    public void startLocation() {
        locationManager.requestLocation();
    }

    /**
     * Disables the manager first. After a failed attempt it forces auto request on and retries.
     * Otherwise it flips auto request, requesting when the flag becomes true, or stopping the
     * location library and reporting state 3 when it becomes false. Example: auto on and no
     * failure gives auto off, stopLocation, then onLocationStatus(3, off tip).
     */
    @Override
    public void toggleLocation() {
        locationManager.setEnabled(false);
        if (locationManager.isLocateFailed()) {
            locationManager.setAutoRequest(true);
            locationManager.requestLocation();
        } else {
            locationManager.setAutoRequest(!locationManager.isAutoRequest());
            if (locationManager.isAutoRequest()) {
                locationManager.requestLocation();
            } else {
                LocationInfoManager.getInstance().stopLocation();
                if (callback != null) {
                    callback.onLocationStatus(3, "定位关");
                }
            }
        }
    }

    /**
     * True exactly in the two cases where toggleLocation would start a request: the last attempt
     * failed, or auto request is currently off.
     */
    public boolean isLocating() {
        return locationManager.isLocateFailed() || !locationManager.isAutoRequest();
    }

    /**
     * Receives each state code with its display tip, plus a separate off notice that comes only
     * from state 3.
     */
    public interface Callback {
        void onLocationStatus(int state, String tip);

        void onLocationOff();
    }
}
