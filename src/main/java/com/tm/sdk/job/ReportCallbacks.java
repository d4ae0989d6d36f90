/*
 * Uploads a gzip access log as a multipart POST to the upload URL from the network settings' log
 * report config, read when the job is constructed. getEntity gathers device, app, network, token
 * and DNS details into text parts, signs them with an MD5 authKey, and attaches the log bytes
 * given at construction as the file accesslog.gzip. An optional LogReportListener receives the
 * error message on failure and a bare onSuccess otherwise.
 */
package com.tm.sdk.job;

import android.os.Build;
import android.text.TextUtils;

import com.tm.core.base.Logger2;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.DeviceInfo;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;
import com.tm.sdk.utils.DigestUtil;
import com.tm.sdk.utils.TripleDesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 日志上报任务
 */
public class ReportCallbacks extends BaseJob {
    private static final String TAG = "LogReportJob";

    public interface LogReportListener {
        void onFailure(String msg);

        void onSuccess();
    }

    // monitor progress
    private LogReportListener listener;

    /**
     * Captured once in the constructor, so a later change to the log report config does not reach
     * a job that already exists.
     */
    private final String uploadUrl;
    /**
     * Sent as the reportFirstTime text part, e.g. true becomes "true".
     */
    private final boolean reportFirstTime;
    private final byte[] logData;


    public ReportCallbacks(byte[] logdata, boolean firstTime) {
        super(ReportCallbacks.class.getSimpleName());

        logData = logdata;
        reportFirstTime = firstTime;
        uploadUrl = ProxyManager.getNetworkSettings().getLogReportConfig().getUploadUrl();
    }

    @Override
    public final String getUrl() {
        return uploadUrl;
    }

    @Override
    protected final void onError(int error, String msg) {
        if (listener != null) {
            listener.onFailure(msg);
        }
    }

    public final void setListener(LogReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSuccess(String result) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {

        MultipartBody entity = null;

        try {
            DeviceState settings = ProxyManager.getSimInfo();
            AppConfig2 appConfig = ProxyManager.getAppConfig();

            // The raw IMEI and IMSI are not sent; each first passes through
            // TripleDesUtil.substitute.
            String imei = TripleDesUtil.substitute(settings.getImei());

            String imsi = TripleDesUtil.substitute(settings.getImsi());

            String scPackageName = appConfig.getPackageName();
            String netWorkType = ProxyManager.getSettings().getNetworkType();
            // This IMSI hash is what goes into the carrier part below.
            String token = ProxyManager.getImsiHash();
            String time = DeviceInfoUtil.getTimestampMinute();
            // authKey is the MD5 hex of time + secret + package name, using the platform default
            // charset; the same time string is sent as timestamp, pairing each key with the value
            // it was built from.
            String sign = DigestUtil.md5Hex((time + "YOUR_AUTH_SECRET" + scPackageName).getBytes());


            String timoKey = "";
            // The token is sent only when the current token has a non-empty value and has not
            // expired; otherwise an empty string is sent.
            if(!TextUtils.isEmpty(ProxyManager.getTokenInfo().getCurrentToken().getValue()) && !ProxyManager.getTokenInfo().getCurrentToken().isExpired()){
                timoKey = ProxyManager.getTokenInfo().getCurrentToken().getValue();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("imei", imei);
            params.put("packageName", scPackageName);
            params.put("networkType", netWorkType);
            params.put("carrier", token);
            params.put("viaProxy", String.valueOf(ProxyManager.isWorking()));
            params.put("serviceType", String.valueOf(ProxyManager.getNetworkSettings().getServiceType()));
            params.put("timestamp", time);
            params.put("authKey", sign);
            params.put("platform", settings.getPlatform());
            params.put("appVersion", appConfig.getAppVersion());
            params.put("cpu", String.valueOf(DeviceInfoUtil.getCpuInfo()));
            params.put("memory", String.valueOf(DeviceInfoUtil.getMemoryInfo()));
            params.put("resolution", settings.getResolution());
            params.put("sdkVersion", ProxyManager.getSdkVersion());
            params.put("reportFirstTime", String.valueOf(reportFirstTime));
            params.put("model", Build.MANUFACTURER + " " + DeviceInfoUtil.getDeviceModel());
            params.put("type", "tm-sdk");
            params.put("codec", "gzip");
            params.put("imsi", imsi);
            params.put("token", timoKey);

            //获取dns
            ProxyManager.getDnsInfo();
            // getDnsInfo's return value is discarded; the DNS servers are then read from
            // DeviceInfo and sent as one JSON array string.
            params.put("dnsList", toJsonArray(DeviceInfo.getDnsServers()).toString());
            // 日志中不输出凭据
            Map<String, String> logParams = new HashMap<String, String>(params);
            // Removing keys from the copy leaves params intact for the upload itself.
            logParams.remove("token");
            logParams.remove("authKey");
            Logger2.debug(TAG, "Log report content: " + logParams.toString());

            entity = new MultipartBody();

            Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
            Map.Entry<String, String> entry = null;
            while (itr.hasNext()) {
                entry = itr.next();

                entity.addText(entry.getKey(), entry.getValue());
            }
            // Log bytes follow all text parts; any exception while building returns null rather
            // than a partial body.
            entity.addFile("filename", "accesslog.gzip", logData, true);
        } catch (Exception e) {
            entity = null;
        }
        return entity;
    }
}
