/*
 * Reports the fixed error code 1024 to the ds host's uploadLog path. The URL carries a query with
 * the sdk version prefixed pub_, error=1024 and the network type given to the constructor. The
 * JSON POST body repeats these and adds token and order/auth state from Proxy.getGeneralState(),
 * the build version, a carrier code derived from the IMSI, the device model and the IMSI. Errors
 * reach an optional OrderStatusCallback's onFailure, while success notifies nothing.
 */
package com.tm.sdk.job;

import android.util.Log;

import com.tm.sdk.config.CarrierUtil;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.utils.DeviceInfoUtil;
import com.tm.sdk.utils.ProxyConfig;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 错误码上报类
 */
public class OrderStatusTask extends BaseJob {
    private static final String TAG = "ErrorCodeReportJob";

    public interface OrderStatusCallback {
        void onSuccess();

        void onFailure();
    }

    //网络状态
    private String networkType;
    private OrderStatusCallback listener;

    public OrderStatusTask(String networkType) {
        super(OrderStatusTask.class.getSimpleName());
        this.networkType = networkType;
    }

    /**
     * Builds the query suffix, e.g. version 1.2 and network wifi give
     * ?sdkversion=pub_1.2&error=1024&networkType=wifi; values are not URL-encoded, and a null
     * network type appears as the text null.
     */
    private String buildQuery() {
        StringBuilder builder = new StringBuilder();

        // query string
        builder.append("?");

        try {
            //sdk信息
            builder.append("sdkversion=pub_" + ProxyManager.getSdkVersion());
            builder.append("&error=1024");
            //网络类型
            builder.append("&networkType=" + String.valueOf(networkType));
        } catch (Exception e) {

        }
        return builder.toString();
    }

    @Override
    protected final String getUrl() {
        // The query is rebuilt on every call, so it reflects the sdk version at that moment.
        return ProxyConfig.getDsHost() + "/frontoffice/uploadLog" + buildQuery();
    }

    @Override
    protected final void onError(int error, String msg) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    public final void setListener(OrderStatusCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSuccess(String result) {

    }

    @Override
    protected final String getMethod() {
        return "POST";
    }

    @Override
    protected final HttpEntity getEntity() {
        HttpEntity entity = null;

        String sdkVersion = ProxyManager.getSdkVersion();
        Log.i(TAG, "the sdk version is :" + sdkVersion);

        String ndkVersion = ProxyManager.getBuildVersion();

        String imsi = Proxy.getImsi();
        // These lookups sit outside the try, so an exception from them leaves getEntity instead of
        // producing a null entity.
        String carrier = CarrierUtil.toCarrierCode(imsi);

        try {
            JSONObject body = new JSONObject();
            //sdk版本信息
            body.put("sdkVersion", "pub_" + sdkVersion);
            // When general state is null, token, isXiaowo and both order/auth fields are left out
            // of the body entirely.
            if (Proxy.getGeneralState() != null) {
                body.put("token", Proxy.getGeneralState().getToken());
                body.put("isXiaowo", Proxy.getGeneralState().getIsXiaowo());

                String xiaowoOrderStatus = "";
                String xiaowoAuthResult = "";
                // Order status and auth result are filled only when isXiaowo is 1; for any other
                // value both are sent as empty strings, e.g. a stored status 3 with isXiaowo 0
                // still sends "".
                if (Proxy.getGeneralState().getIsXiaowo() == 1) {
                    xiaowoOrderStatus = String.valueOf(Proxy.getGeneralState().getInt("generalXiaowoOrderStatus", 0));
                    xiaowoAuthResult = Proxy.getGeneralState().getXiaowoAuthResult();
                }

                body.put("xiaowoOrderStatus", xiaowoOrderStatus);
                body.put("xiaowoAuthResult", xiaowoAuthResult);
            }

            //ndk版本信息
            body.put("ndkVersion", ndkVersion);
            //网络类型
            body.put("networkType", networkType);
            //运营商
            body.put("carrier", carrier);
            //设备名称
            body.put("deviceName", DeviceInfoUtil.getDeviceModel());
            // Sent as a JSON number, while the query string carries the same 1024 as text.
            body.put("errorCode", 1024);
            body.put("imsi", imsi);

            entity = new StringEntity(body.toString(), "UTF-8");
        } catch (Exception e) {

        }
        return entity;
    }
}
