/*
 * Reads one room's launch-reminder setting. parseData parses the data field, takes launch_remind
 * and returns it as the only element of a list, which onResponse hands to onSuccess after onStart.
 * Without a Handler, errors are reported immediately: the URL is logged, the call is cancelled,
 * and then onStart and onFailure2 run. Every hook is empty.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * 单个房间开播提醒CallBack
 */
public class SingleRoomRemindCallback extends Callback implements BaseCallback<List<String>> {

    public SingleRoomRemindCallback() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseData(response);
    }

    public void onSuccess(List<String> msg) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null. Otherwise it returns one element, the
     * launch_remind string, which is itself null if that key is absent.
     */
    public List<String> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        List<String> data = null;
        if (jsonObject != null) {

            String dataStr = jsonObject.getString("data");
            JSONObject info = JSON.parseObject(dataStr);
            String launchReminds = info.getString("launch_remind");
            data = new ArrayList<String>();
            data.add(launchReminds);
        }

        return data;
    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        // Exceptions from onStart or onFailure2 are printed here instead of propagating out of
        // onError.
        try {
            onStart();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {

        notifySuccess((List<String>) response);
    }

    /**
     * onStart precedes onSuccess; exceptions from the hooks are printed and dropped.
     */
    public void notifySuccess(List<String> data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
