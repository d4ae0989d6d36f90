/*
 * Collects device, network, app and user details and info() turns them into one JSON string for a
 * log upload. Each getter except the last four queries the system, app or user manager at call
 * time and overwrites its field, so values reflect the moment info() runs rather than when the
 * object was made. Most getters turn null into "" before returning. Only lat and lon can be set
 * from outside; clientType and isRoot keep their initial values.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ManifestUtil;

public class LogUploadReqBean implements Serializable {

    /*uid	用户id
      lat	纬度
      lon	经度
      clientType	客户端类型
      isRoot	是否root 是为1，否则为0
      */

    private String access;
    private String access_subtype;
    private String carrier;
    private String cpu;
    private String imei;
    private String imsi;
    private String device_id;
    private String resolution;
    private String device_model;
    private String brand;
    private String os_version;
    private String app_version;
    private String version_code;
    private String channel;
    private String timestamp;
    private String uid;
    private String lat;
    private String lon;
    /**
     * No method changes this value, so every upload reports "android".
     */
    private String clientType = "android";
    /**
     * Never updated, so uploads always report "0".
     */
    private String isRoot = "0";

    public String info() {
        // Passing true keeps keys in insertion order, so the JSON lists them in the order of the
        // put calls below.
        JSONObject jsonObject = new JSONObject(true);
        // If any getter throws, the remaining keys are skipped and the partially filled object is
        // still logged and returned.
        try {
            jsonObject.put("access_subtype", getAccess_subtype());
            jsonObject.put("access", getAccess());
            jsonObject.put("carrier", getCarrier());
            jsonObject.put("cpu", getCpu());
            jsonObject.put("imei", getImei());
            jsonObject.put("imsi", getImsi());
            jsonObject.put("device_id", getDevice_id());
            jsonObject.put("resolution", getResolution());
            jsonObject.put("device_model", getDevice_model());
            jsonObject.put("brand", getBrand());
            jsonObject.put("os_version", getOs_version());
            jsonObject.put("app_version", getApp_version());
            jsonObject.put("version_code", getVersion_code());
            jsonObject.put("channel", getChannel());
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("uid", getUid());
            jsonObject.put("lat", getLat());
            jsonObject.put("lon", getLon());
            jsonObject.put("clientType", getClientType());
            jsonObject.put("isRoot", getIsRoot());
        } catch (Exception e) {

        }
        // The same JSON is written to the log under the tag "logUpload" before it is returned.
        MasterLog.f("logUpload",jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }

    public String getAccess_subtype() {
        access_subtype = NetUtil.getNetworkSubtypeName(SoraApplication.getInstance());
        // A null subtype name becomes "", so the JSON value is never null.
        if (access_subtype == null) {
            access_subtype = "";
        }
        return access_subtype;
    }

    public String getAccess() {
        access = DeviceUtils.getNetworkType(SoraApplication.getInstance());
        if (access == null) {
            access = "";
        }
        return access;
    }

    public String getCarrier() {
        final TelephonyManager tm = (TelephonyManager) (SoraApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
        carrier = tm.getNetworkOperatorName();
        if (carrier == null) {
            carrier = "";
        }
        return carrier;
    }

    public String getCpu() {
        cpu = android.os.Build.CPU_ABI;
        // Also treats the literal text "null" as missing and replaces it with "".
        if (cpu == null || "null".equals(cpu)) {
            cpu = "";
        }
        return cpu;
    }

    public String getImei() {
        imei = DeviceUtils.getImei(SoraApplication.getInstance());
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public String getImsi() {
        imsi = DeviceUtils.getSubscriberId(SoraApplication.getInstance());
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    public String getDevice_id() {

        // Returned as DeviceUtils gives it, without the null-to-empty replacement the other
        // getters use.
        return DeviceUtils.getDeviceId();
    }

    public String getResolution() {
        final DisplayMetrics displayMetrics = SoraApplication.getInstance().getResources().getDisplayMetrics();
        // Width comes first, e.g. 1080 by 1920 pixels gives "1080*1920".
        resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        return resolution;
    }

    public String getDevice_model() {
        device_model = Build.MODEL;
        if (device_model == null) {
            device_model = "";
        }
        return device_model;
    }

    public String getBrand() {
        brand = Build.MANUFACTURER;
        if (brand == null) {
            brand = "";
        }
        return brand;
    }

    public String getOs_version() {

        os_version = android.os.Build.VERSION.RELEASE;
        if (os_version == null) {
            os_version = "";
        }
        return os_version;
    }

    public String getApp_version() {
        app_version = DeviceUtils.getVersionName(SoraApplication.getInstance());
        if (app_version == null) {
            app_version = "";
        }
        return app_version;
    }

    public String getVersion_code() {
        // The int version code becomes text, e.g. 210 gives "210".
        version_code = DeviceUtils.getVersionCode() + "";
        if (version_code == null) {
            version_code = "";
        }
        return version_code;
    }

    public String getChannel() {
        return ManifestUtil.getChannel();
    }

    public String getTimestamp() {
        // Server time in seconds, read fresh on every call.
        timestamp = SoraApplication.getInstance().getServerTimeSeconds() + "";
        return timestamp;
    }

    public String getUid() {
        // Returned unchanged from UserInfoManger, with no empty-string substitution.
        uid = UserInfoManger.getInstance().getUserId();
        return uid;
    }

    public String getLat() {
        // Null until setLat is called, and likewise for lon.
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getClientType() {
        return clientType;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

}
