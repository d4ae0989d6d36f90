/*
 * Reads a room's reminder tag. parseData takes the data field as JSON text, reads remind_tag from
 * it and wraps that single value in a list for onSuccess. With the Handler constructor, failures
 * go out after AppConfig's delay; the no-argument constructor leaves mHandler null, so onStart and
 * onFailure2 run at once in onError. All hooks are empty, so what they do comes from an override.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;

/**
 * <p>
 * 房间提醒CallBack
 */
public class RoomRemindCallBack extends Callback implements BaseCallback<List<String>> {


    private Handler mHandler;

    public RoomRemindCallBack(Handler handler) {
        mHandler = handler;
    }

    /**
     * mHandler stays null with this constructor, so errors are never delayed.
     */
    public RoomRemindCallBack() {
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

    public void onSuccess(List<String> msgs) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null. Otherwise the data string is parsed a
     * second time as an object, and the list holds one element: the remind_tag value.
     */
    public List<String> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        List<String> data = null;
        if (jsonObject != null) {

            data = new ArrayList<>();

            String remindMsg = jsonObject.getString("data");
            JSONObject msgJson = JSON.parseObject(remindMsg);
            String msg = msgJson.getString("remind_tag");

            data.add(msg);
        }

        return data;
    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        try {
            if (mHandler != null) {

                // Reports the failure later on the Handler's thread, after AppConfig's delay.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onStart();
                        ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                        onFailure2(errorCode.getCode2(), errorCode.getMsg());
                    }
                }, AppConfig.getInstance().getDelayTimeMs());

            } else {

                onStart();
                ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                onFailure2(errorCode.getCode2(), errorCode.getMsg());
            }


        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {

        notifySuccess((List<String>) response);
    }

    /**
     * onStart runs before onSuccess; exceptions from either are printed and swallowed.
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
