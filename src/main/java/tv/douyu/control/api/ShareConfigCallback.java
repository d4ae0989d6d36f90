/*
 * Builds the share configuration. parseData binds the data object onto a ShareConfig, then sets
 * system_time, probability, switch_on and experience explicitly and rebuilds the events list by
 * hand, giving each ShareEvent its article strings. The result reaches onSuccess through
 * onResponse and notifySuccess after onStart. Errors are logged, the call is cancelled, and
 * onStart plus onFailure2 run immediately.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.ShareConfig;
import tv.douyu.model.bean.ShareEvent;

/**
 * <p>
 * 获取分享配置
 */
public class ShareConfigCallback extends Callback implements BaseCallback<ShareConfig> {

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

    public void onSuccess(ShareConfig mails) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    public ShareConfig parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        ShareConfig configInfo = null;
        if (jsonObject != null) {

            // data is read twice: once as a JSONObject for the explicit fields and once as a
            // string for the bean binding.
            JSONObject data = jsonObject.getJSONObject("data");

            configInfo = JSON.parseObject(jsonObject.getString("data"), ShareConfig.class);
            // These setters run after the binding, so their values replace whatever the binding
            // put in the same fields.
            configInfo.setSystem_time(data.getString("system_time"));
            configInfo.setProbability(data.getString("probability"));
            configInfo.setSwitch_on(data.getString("switch_on"));
            configInfo.setExperience(data.getString("experience"));
            JSONArray eventArray = data.getJSONArray("events");
            List<ShareEvent> eventList = new ArrayList<>();
            // A missing events array leaves eventArray null and size() throws; an empty array
            // gives an empty event list.
            for (int i = 0; i < eventArray.size(); i++) {
                JSONObject object = eventArray.getJSONObject(i);
                ShareEvent eventInfo = new ShareEvent();
                eventInfo.setEvent_id(object.getString("event_id"));
                eventInfo.setTip_content(object.getString("tip_content"));
                eventInfo.setGit_content(object.getString("git_content"));
                eventInfo.setCount(object.getString("count"));
                eventInfo.setType(object.getString("type"));
                // Each article entry is read as a string, so an event with two articles gets a
                // two-item list in the same order. A missing article array throws just as a
                // missing events array does.
                JSONArray articleArray = object.getJSONArray("article");
                List<String> articleList = new ArrayList<>();
                for (int j = 0; j < articleArray.size(); j++) {
                    articleList.add(articleArray.getString(j));
                }
                eventInfo.setArticles(articleList);
                eventList.add(eventInfo);
            }

            // The hand-built list replaces any events the binding produced.
            configInfo.setEvents(eventList);

        }

        return configInfo;
    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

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

        notifySuccess((ShareConfig) response);
    }

    public void notifySuccess(ShareConfig data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
