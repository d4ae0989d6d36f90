/*
 * Builds a JSON log record from device data, stored SDK preferences and a caller-supplied LogInfo,
 * then posts it as a UTF-8 body to a log server path. buildCommonParams fills the shared device
 * and account fields, and sendLog adds the event fields before sending. Both read the same
 * SdkPrefs, which the constructor creates. The host depends on the stored debug mode, and the path
 * is appended unchanged.
 */
package com.unicom.xiaowo.inner.ipflow.log;

import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.http.HttpPoster;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.support.SdkPrefs;
import com.unicom.xiaowo.inner.ipflow.model.LogInfo;
import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class LogReporter {

    private SdkPrefs config;
    public LogReporter(Context context) {
        config = new SdkPrefs(context);
    }

    /**
     * Any exception while filling fields is swallowed, so the returned object may hold only the
     * keys put before the failure; it is never null.
     */
    private JSONObject buildCommonParams(Context context) {
        JSONObject _params = new JSONObject();

        try {
            _params.put("androidOS", DeviceInfo.getOsType());
            // Sent as a string: "0" when DeviceInfo reports "3/4G", and "1" for any other network
            // type.
            _params.put("networkType", String.valueOf(DeviceInfo.getNetworkType(context).equals("3/4G") ? 0 : 1));
            _params.put("userCode", config.getPhoneNumNotEncry());
            _params.put("cpid", config.getCpid());
            _params.put("appid", config.getAppid());
            _params.put("imei", DeviceInfo.getImei(context));
            _params.put("logtype", 1);
            _params.put("UA", "");
            _params.put("imsi", config.getImsi1());
            _params.put("reqTime", DeviceInfo.currentTimestamp());
        } catch (Exception ex) {
            // do nothing
        }
        return _params;
    }

    public void sendLog(Context context, LogInfo logInfo, String path) {

        // 生成json对象
        JSONObject _params = buildCommonParams(context);
        // If a put fails, the error is logged and the record is still sent with the fields added
        // so far.
        try {
            _params.put("openType", logInfo.getOpenType());
            _params.put("isFirst", logInfo.getIsFirst());
            _params.put("pushID", logInfo.getPushId());
            _params.put("visitType", logInfo.getVisitType());
            _params.put("buttonClick", logInfo.getButtonClick());
            _params.put("name", logInfo.getName());
            _params.put("clickEvent", logInfo.getClickEvent());
            _params.put("mainType", logInfo.getMainType());
            _params.put("loadingType", logInfo.getLoadingType());
            _params.put("isFreePackage", logInfo.getIsFreePackage());
            _params.put("isSuccess", logInfo.getIsSuccess());
            _params.put("isAutoLogin", logInfo.getIsAutoLogin());
            _params.put("isAutoGet", logInfo.getIsAutoGet());
            _params.put("ext1", logInfo.getExt1());
            _params.put("ext2", logInfo.getExt2());
            _params.put("ext3", logInfo.getExt3());
            _params.put("ext4", logInfo.getExt4());
            _params.put("ext5", logInfo.getExt5());
            _params.put("ext6", logInfo.getExt6());
            _params.put("ext7", logInfo.getExt7());
            _params.put("ext8", logInfo.getExt8());
            _params.put("isCache", logInfo.getIsCache());
        } catch (Exception e) {
            SdkLogger.error("sendLog catch error, errorMsg:" + (e != null ? e.getMessage() : ""));
        }

        SdkLogger.debug("sendLog, param:" + _params.toString());
        try {
            ByteArrayEntity entity = new ByteArrayEntity(_params.toString().getBytes("UTF-8"));
            // Debug mode 1 selects the first log host and any other value selects the second. The
            // path is appended with no separator, relying on the base ending in a slash.
            String url = (config.getDebugMode() == 1 ? "http://203.0.113.2:8060/logserver/woflow/"
                    : "http://log-service.example:8061/logserver/woflow/") + path;
            HttpPoster.postLog(url, entity);
        } catch (UnsupportedEncodingException e) {
            SdkLogger.error("sendLog catch error, errorMsg:" + (e != null ? e.getMessage() : ""));
        }
    }
}
