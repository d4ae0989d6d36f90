/*
 * POST job that reports speed test results for a device. buildEntity gathers device, app and
 * network fields from ProxyManager, adds an authKey digest and encrypts the JSON array of results.
 * It sends everything as a UTF-8 JSON body to the reportNodeList path on the configured host.
 * onSuccess decrypts the reply, reads success and then node or errorMsg, and logs them. Missing
 * fields, parse errors and other exceptions end handling without throwing.
 */
package com.tm.sdk.speedtest;

import com.tm.core.common.DeviceInfo;
import com.tm.core.base.Logger2;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;
import com.tm.sdk.utils.DigestUtil;
import com.tm.sdk.utils.ProxyConfig;
import com.tm.sdk.utils.TripleDesUtil;

import java.util.List;

import com.tm.sdk.job.BaseJob;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 测速结果上报给服务器的任务类


public class SpeedTestReportJob extends BaseJob {

    private static final String TAG = "SpeedTestReportJob";
    private final List<SpeedTestResult> results;
    /**
     * Optional listener; both result handlers check it for null before touching it.
     */
    private final DeviceInfo callback;

    public SpeedTestReportJob(DeviceInfo callback, List<SpeedTestResult> results) {
        super(SpeedTestReportJob.class.getSimpleName());
        this.callback = callback;
        this.results = results;
    }

    @Override
    protected final String getUrl() {
        // The path is appended directly to whatever getDsHost returns.
        return ProxyConfig.getDsHost() + "/frontoffice/reportNodeList";
    }

    @Override
    protected final void onFailure(int statusCode, String response) {
        if (callback != null) {

        }
    }

    @Override
    protected final void onSuccess(String response) {
        // result becomes true only when the decrypted JSON has success set to true. An early
        // return for a missing field skips the callback check below. A caught exception falls
        // through to that check with the last value of result.
        boolean result = false;
        try {
            // 返回的结果是加密的，先解密
            String rawData = TripleDesUtil.decryptWithKey("APP_KEY_PLACEHOLDER", response);

            Logger2.debug(TAG, "human readable response:" + rawData);

            // 解密之后的字符串转换为JSON，并且获取里面的success字段
            JSONObject json = new JSONObject(rawData);

            // Each branch needs its own field. A reply without success, a success reply without
            // node, or a failure reply without errorMsg is logged, and handling stops.
            if (!json.has("success")) {
                Logger2.error(TAG, "success field not found");
                return;
            }

            // org.json getBoolean also accepts the strings "true" and "false". Any other value
            // throws JSONException, which is caught below.
            result = json.getBoolean("success");

            if (result) {
                // 提取node字段
                if (!json.has("node")) {
                    Logger2.error(TAG, "node field not found");
                    return;
                } else {
                    String node = json.getString("node");
                    Logger2.debug(TAG, "the best node is: " + node);
                }
            } else {
                // 错误信息提取
                if (!json.has("errorMsg")) {
                    Logger2.error(TAG, "errorMsg field not found");
                    return;
                } else {
                    json.getString("errorMsg");
                }
            }

            // 先忽略具体的错误信息

        } catch (JSONException e) {
        } catch (Exception e) {
        }

        if (callback != null) {
            if (result) {
            } else {
            }
        }

    }

    @Override
    protected final String getMethod() {
        return "POST";
    }

    @Override
    protected final HttpEntity buildEntity() {

        // App config, device state and settings are read before the try block. Failures there
        // propagate to the caller instead of being caught below.
        AppConfig2 appConfig   = ProxyManager.getAppConfig();
        DeviceState   deviceState = ProxyManager.getSimInfo();

        String sdkVersion = ProxyManager.getSdkVersion();

        String pkgName   = appConfig.getPackageName();
        String timestamp = DeviceInfoUtil.getTimestampMinute();
        // authKey is the hex MD5 of the timestamp, a fixed salt string and the package name,
        // joined in that order. The timestamp and package name are also sent as their own fields.
        String authKey   = DigestUtil.md5Hex((timestamp + "AUTH_SALT_PLACEHOLDER" + pkgName).getBytes());

        StringEntity entity      = null;
        JSONObject   requestBody = new JSONObject();

        String networkType = ProxyManager.getSettings().getNetworkType();
        String imsiHash    = ProxyManager.getImsiHash();

        try {

            requestBody.put("imei", deviceState.getImei());
            requestBody.put("packageName", pkgName);
            requestBody.put("timestamp", timestamp);
            requestBody.put("authKey", authKey);
            requestBody.put("sdkVersion", sdkVersion);
            requestBody.put("platform", deviceState.getPlatform());
            requestBody.put("appVersion", appConfig.getAppVersion());
            requestBody.put("networkType", networkType);
            // The carrier field carries ProxyManager's IMSI hash, while imsi carries the raw value
            // from the device state.
            requestBody.put("carrier", imsiHash);
            requestBody.put("imsi", deviceState.getImsi());

            // With null results the body goes out without nodeInfoList. An empty list still sends
            // an encrypted empty array.
            if (results != null) {

                JSONArray resultsJson = new JSONArray();

                // 添加nodeInfoList字段
                for (SpeedTestResult result : results) {
                    // toJson gives each entry node, responseTime, responseCode and fromDNS.
                    resultsJson.put(result.toJson());
                }

                String resultsJsonStr = resultsJson.toString();

                Logger2.debug(TAG, "nodeInfoList: " + resultsJsonStr);

                // 将字符串加密后上报
                String encrypedNodeInfo = TripleDesUtil.encryptWithKey("APP_KEY_PLACEHOLDER", resultsJsonStr);
                // nodeInfoList holds the encrypted JSON text as a string, not a nested array.
                requestBody.put("nodeInfoList", encrypedNodeInfo);
            }

            Logger2.debug(TAG, "speed report request: " + requestBody.toString());

            // Any exception while filling or encrypting the body leaves entity null, and
            // buildEntity returns null.
            entity = new StringEntity(requestBody.toString(), "UTF-8");

        } catch (Exception e) {

        }

        return entity;
    }
}
