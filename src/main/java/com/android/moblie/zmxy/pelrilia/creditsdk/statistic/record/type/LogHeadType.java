/*
 * Builds the header record for a log batch: date, user, app id, SDK info and device info, added in
 * that fixed order so the update methods can find user at index 1, app id at 2 and device at 4.
 * The constructor fills placeholders (an empty user, the app id "default", blank device values),
 * and the update methods later overwrite them through LogType.updateLogField, which copies the new
 * value into the existing field object. Empty or null inputs to the updates are ignored, so the
 * placeholder stays.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type;

import android.text.TextUtils;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.DateField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.DeviceField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.SdkDeviceInfo;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.SdkField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.SdkInfo;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.UserField;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field.ZmAppidField;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.Arrays;

public class LogHeadType extends LogType {
    static final String TAG = "LogHeadType";

    @Override
    public void setType() {
        this.type = "Head";
    }

    public LogHeadType() {
        SdkInfo sdkInfo;
        DateField dateField = new DateField();
        addLogField(dateField);
        UserField userField = new UserField("");
        addLogField(userField);
        ZmAppidField zmAppidField = new ZmAppidField("default");
        addLogField(zmAppidField);
        SdkInfo sdkInfoObj = new SdkInfo();
        sdkInfo = sdkInfoObj;
        sdkInfoObj.apiVersion = "1.0";
        // The build label follows CreditSdkConfig.isValidAppId(): RELEASE when it returns true,
        // DEBUG otherwise.
        if (CreditSdkConfig.isValidAppId()) {
            sdkInfo.sdk_build = "RELEASE";
        } else {
            sdkInfo.sdk_build = "DEBUG";
        }
        sdkInfo.sdk_version = "3.0";
        sdkInfo.sdkType = "MINI";
        addLogField(new SdkField(sdkInfo));
        // Device values start blank until updateDeviceInfo supplies real ones.
        SdkDeviceInfo deviceInfo = new SdkDeviceInfo();
        deviceInfo.brand = "";
        deviceInfo.network = "";
        deviceInfo.os = "";
        deviceInfo.osVersion = "";
        deviceInfo.phone = "";
        deviceInfo.screen = "";
        deviceInfo.imei = "";
        deviceInfo.imsi = "";
        addLogField(new DeviceField(deviceInfo));
    }

    /**
     * Replaces the app id at index 2; only the value is copied, so the list keeps its size and
     * order.
     */
    public void updateAppid(String appid) {
        Logger.get().i("LogHeadType", "new Appid " + appid);
        if (this.fields == null) {
            Logger.get().i(TAG, "appid fields is null ");
            return;
        }
        Logger.get().i("LogHeadType", "updateAppidInfo " + Arrays.toString(this.fields.toArray()));
        // An empty or null appid keeps the current value, such as the constructor's "default".
        if (TextUtils.isEmpty(appid)) {
            Logger.get().i(TAG, "appid is empty");
            return;
        }
        ZmAppidField zmAppidField = new ZmAppidField(appid);
        // With fewer than three fields there is no app id slot to update, so the new field is
        // appended instead.
        if (this.fields.size() < 3) {
            addLogField(zmAppidField);
            return;
        }
        // The cast relies on the constructor's order; any other field type at index 2 would throw
        // ClassCastException.
        ZmAppidField sdkAppidField = (ZmAppidField) this.fields.get(2);
        Logger.get().i(TAG, "find appid: " + sdkAppidField.v);
        updateLogField(sdkAppidField, zmAppidField);
    }

    /**
     * Replaces the device value, which is expected at index 4.
     */
    public void updateDeviceInfo(SdkDeviceInfo deviceInfo) {
        if (this.fields != null && deviceInfo != null) {
            Logger.get().d(TAG, "updateDeviceInfo = " + deviceInfo.brand + deviceInfo.screen);
            DeviceField deviceField = new DeviceField(deviceInfo);
            if (this.fields.size() < 5) {
                addLogField(deviceField);
                return;
            }
            // In the constructor's order index 3 is the SdkField and the DeviceField is at index
            // 4.
            DeviceField sdkDeviceInfoField = (DeviceField) this.fields.get(4);
            updateLogField(sdkDeviceInfoField, deviceField);
        }
    }

    /**
     * Replaces the user value at index 1; a null field list, or an empty or null userInfo, leaves
     * the record unchanged.
     */
    public void updateUserInfo(String userInfo) {
        Logger.get().i(TAG, "updateUserInfo " + userInfo);
        if (this.fields != null) {
            Logger.get().i(TAG, "updateUserInfo " + Arrays.toString(this.fields.toArray()));
            if (TextUtils.isEmpty(userInfo)) {
                Logger.get().i(TAG, "user is empty");
                return;
            }
            UserField userField = new UserField(userInfo);
            // With fewer than two fields the user field is appended rather than updated.
            if (this.fields.size() < 2) {
                addLogField(userField);
            } else {
                updateLogField((UserField) this.fields.get(1), userField);
            }
        }
    }
}
