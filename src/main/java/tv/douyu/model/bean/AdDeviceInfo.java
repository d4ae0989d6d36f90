/*
 * Captures a snapshot of device details in the constructor, each stored as a string under a short
 * JSON key. Values come from DeviceUtils and the Android settings provider, and nothing in this
 * class refreshes them after construction.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.DeviceUtils;

public class AdDeviceInfo implements Serializable {

    @JSONField(name = "ua")
    public String userAgent = "Douyu_Android";
    @JSONField(name = "imei")
    public String imei;
    @JSONField(name = "idfa")
    public String idfa;
    @JSONField(name = "devtype")
    public String deviceType;
    @JSONField(name = "os")
    public String os;
    @JSONField(name = "osv")
    public String osv;
    @JSONField(name = "nt")
    public String network;                  // 网络类型

    @JSONField(name = "op")
    public String operator;                 // 运营商

    @JSONField(name = "w")
    public String width;

    @JSONField(name = "h")
    public String height;
    @JSONField(name = "addid")
    public String addid;                    //android_id

    public AdDeviceInfo(Context context) {
        this.imei = DeviceUtils.getImei(context);
        // These are fixed values: idfa is always empty, and devtype and os are constants, so only
        // the remaining fields vary per device.
        this.idfa = "";
        this.deviceType = "0";
        this.os = "Android";
        this.osv = DeviceUtils.getOsVersion();
        this.network = DeviceUtils.getNetworkTypeCode(context);
        // Numeric results are converted with String.valueOf because every field here is a String.
        this.operator = String.valueOf(DeviceUtils.getSimOperatorType(context));
        this.width = String.valueOf(DeviceUtils.getScreenWidth(context));
        this.height = String.valueOf(DeviceUtils.getScreenHeight(context));
        this.addid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
