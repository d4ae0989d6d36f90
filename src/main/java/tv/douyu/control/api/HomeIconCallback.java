/*
 * Builds the HomeIconBean for the home screen's configurable icons from a body parsed directly as
 * JSON. It picks the section that matches the device's density bucket. From that section's
 * "normal" and "select" objects it reads the menu icon keys, the tab icon paths (through
 * BottomTabBarManager), the logo and a top icon. A null bean comes back when the "isOn" switch is
 * not 1. Delivery goes through deliverBean after onComplete; failures print the stack trace and go
 * to onFailure2.
 */
package tv.douyu.control.api;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.BottomTabBarManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.HomeIconBean;

public class HomeIconCallback extends Callback implements BaseCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure2(String status, String message) {

    }

    public void deliverBean(HomeIconBean bean) {

    }

    public HomeIconBean parseResponse(Response response) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(response.body().string());
        // bucket 1 selects "low", 2 selects "middle", and any other value selects "high"; e.g. a
        // bucket of 0 or 3 both read "high".
        int bucket = DeviceUtils.getDensityBucket(SoraApplication.getInstance());

        if (jsonObject != null) {
            HomeIconBean homeIconBean = new HomeIconBean();
            int apiIsOn = NumberUtils.toInt(jsonObject.getString("isOn"));
            // NumberUtils.toInt turns "1" into 1. Any other result skips the icon data and returns
            // null.
            if (apiIsOn == 1) {
                JSONObject data;
                if (bucket == 1) {
                    data = jsonObject.getJSONObject("low");
                } else if (bucket == 2) {
                    data = jsonObject.getJSONObject("middle");
                } else {
                    data = jsonObject.getJSONObject("high");
                }
                JSONObject normal = data.getJSONObject("normal");
                JSONObject select = data.getJSONObject("select");
                // menuKeys holds three entries in a fixed order, scan, search and history, all
                // read from "normal".
                List<String> list = new ArrayList<>();
                list.add(normal.getString("scan"));
                list.add(normal.getString("search"));
                list.add(normal.getString("history"));
                homeIconBean.menuKeys = list;
                // Both "normal" and "select" are handed to BottomTabBarManager, which builds the
                // tab icon paths from them.
                homeIconBean.iconPaths = BottomTabBarManager.getInstance().getIconPaths(normal, select);
                homeIconBean.logoUrl = normal.getString("dy_logo");
                // Android 4.4 (KITKAT) and newer get "top2"; older releases get "top1".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    homeIconBean.topIconUrl = normal.getString("top2");
                } else {
                    homeIconBean.topIconUrl = normal.getString("top1");
                }
                return homeIconBean;
            }
        }
        return null;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(Call call, Exception e) {
        call.cancel();
        e.printStackTrace();
        try {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Object homeIconBean) {
        deliverBean((HomeIconBean) homeIconBean);
    }

    public void dispatchSuccess(HomeIconBean result) {
        try {
            onComplete();
            deliverBean(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object homeIconBean) {
        dispatchSuccess((HomeIconBean) homeIconBean);
    }
}
