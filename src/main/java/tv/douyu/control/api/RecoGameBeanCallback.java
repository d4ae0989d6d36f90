/*
 * Turns the recommended-game response into RecoGameBean items, each carrying a GameBean built from
 * its tag fields and its parsed room list. parseNetworkResponse feeds parseData, and the resulting
 * list reaches onSuccess through onResponse and notifySuccess. Here onStart, not onComplete, runs
 * before both onSuccess and onFailure2, so onStart is the hook that sees both outcomes. When a
 * Handler was given, failures are posted after the configured delay; otherwise they are reported
 * immediately.
 */
package tv.douyu.control.api;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;

/**
 * 游戏列表CallBack
 */
public class RecoGameBeanCallback extends Callback implements BaseCallback<List<RecoGameBean>> {


    /**
     * May be null; failures are then reported at once inside onError.
     */
    private Handler mHandler;

    public RecoGameBeanCallback(Handler handler) {
        mHandler = handler;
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

    public void onSuccess(List<RecoGameBean> data) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null. A missing data array leaves jsonArray
     * null, so size() throws and the exception leaves parseNetworkResponse instead of producing a
     * list.
     */
    public List<RecoGameBean> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        List<RecoGameBean> data = null;
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            data = new ArrayList<RecoGameBean>();
            for (int i = 0; i < jsonArray.size(); i++) {
                RecoGameBean recoGameBean = new RecoGameBean();
                JSONObject object = jsonArray.getJSONObject(i);
                recoGameBean.setTitle(object.getString("tag_name"));
                recoGameBean.setCate_id(object.getString("tag_id"));
                recoGameBean.setIcon_url(object.getString("icon_url"));
                recoGameBean.setSmallIconUrl(object.getString("small_icon_url"));
                recoGameBean.setPush_nearby(object.getString("push_nearby"));
                // Entries with an empty or missing tag_id are dropped: of three entries where one
                // has tag_id "", the result holds two. Only kept entries get a GameBean and a room
                // list.
                if (!TextUtils.isEmpty(recoGameBean.getCate_id())) {
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(recoGameBean.getCate_id());
                    gameBean.setTagName(recoGameBean.getTitle());
                    gameBean.setIcon(recoGameBean.getIcon_url());
                    // push_vertical_screen comes straight from the raw entry; the other GameBean
                    // fields are copied from the values just set on recoGameBean.
                    gameBean.setPush_vertical_screen(object.getString("push_vertical_screen"));
                    gameBean.setPush_nearby(recoGameBean.getPush_nearby());
                    recoGameBean.setGameBean(gameBean);
                    // room_list is read as a string and then parsed into LiveBean objects.
                    recoGameBean.setRoomlist(JSON.parseArray(object.getString("room_list"), LiveBean.class));
                    data.add(recoGameBean);
                }
            }
        }

        return data;
    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        try {
            if (mHandler != null) {

                // Deferring by AppConfig's delay makes onStart and onFailure2 run later on the
                // Handler's thread.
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

        notifySuccess((List<RecoGameBean>) response);
    }

    /**
     * Runs onStart and then onSuccess; exceptions from either hook are printed and swallowed.
     */
    public void notifySuccess(List<RecoGameBean> data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
