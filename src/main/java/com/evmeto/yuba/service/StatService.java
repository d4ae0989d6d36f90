/*
 * A singleton front for analytics events. Each onEvent overload first logs the event id, any
 * attribute map and a JSON summary of device identifiers, then forwards the same arguments to
 * MobclickAgent. The constants are the event ids that callers pass as eventID. The device summary
 * is rebuilt on every event and is only written to the debug log.
 */
package com.evmeto.yuba.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evmeto.yuba.log.DYLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class StatService {
    private DYLog logger = new DYLog("StatService");

    public static final String ID_PV = "pv";                                        // 页面进入时统计

    public static final String ID_INDEX_CLICK = "index_click";                      // 首页-圈子点击
    public static final String ID_SQUARE_CLICK = "square_click";                    // 用户圈-圈子点击
    public static final String ID_PERSONAL_CLICK = "personal_click";                // 个人圈-圈子点击
    public static final String ID_POST_BTN = "post_btn";                            // 点击发布按钮

    public static final String ID_POST_PUBLISH = "post_publish";                    // 帖子发布
    public static final String ID_LOGIN_CLICK = "login_click";                      // 登录页点击
    public static final String ID_HOT_UPDATE_EXC = "hot_update_exception";          // 热更异常

    private static StatService statService;

    private StatService() {
    }

    /**
     * The method is synchronized and also locks the class inside, so concurrent first calls still
     * produce a single instance.
     */
    public static synchronized StatService getInstance() {
        if (statService == null) {
            synchronized (StatService.class) {
                if (statService == null) {
                    statService = new StatService();
                }
            }
        }
        return statService;
    }

    public void onEvent(Context context, String eventID, String label) {
        // The label is not passed on to the pre-event log; this overload logs only the id and the
        // device info.
        onPreEvent(context, eventID, null);
        MobclickAgent.onEvent(context, eventID, label);
    }

    public void onEvent(Context context, String eventID, Map<String, String> m) {
        onPreEvent(context, eventID, m);
        MobclickAgent.onEvent(context, eventID, m);
    }

    private void onPreEvent(Context context, String eventID, Map<String, String> m) {
        logger.d("StatService:" + eventID);
        if (m != null) {
            logger.d("m:" + m.toString());
        }
        String deviceId = getDeviceInfo(context);
        logger.d("deviceInfo:" + deviceId);
    }
    /**
     * Builds a JSON object with "mac" and "device_id" entries. device_id falls back from the
     * telephony device id to the Wi-Fi MAC, then to Settings.Secure.ANDROID_ID, and each step is
     * taken only when the previous value is null or empty. Any exception, such as a null manager,
     * makes the method return null, which the caller simply logs.
     */
    private static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            String device_id = tm.getDeviceId();
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
