/*
 * Builds the follow-reminder list. parseData maps each element of the data array to a
 * RemindFollowListBean, renaming server keys to bean fields: owner to nick, game_tag_name to game
 * name, remind_status to launch remind, and owner_avatar_big to avatar. The list reaches onSuccess
 * through onResponse and notifySuccess, with onStart run first. Failures are logged, the call is
 * cancelled, and onStart plus onFailure2 run after AppConfig's delay on mHandler, or immediately
 * when no Handler was given.
 */
package tv.douyu.control.api;

import android.os.Handler;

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
import tv.douyu.model.bean.RemindFollowListBean;

/**
 * 关注提醒列表CallBack
 */
public class RemindFollowListBeanCallback extends Callback implements BaseCallback<List<RemindFollowListBean>> {


    /**
     * May be null; failures are then reported without delay.
     */
    private Handler mHandler;

    public RemindFollowListBeanCallback(Handler handler) {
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

    public void onSuccess(List<RemindFollowListBean> data) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null, and an empty list for an empty data
     * array. Every element becomes a bean with no filtering, so two entries give two beans in
     * server order. A missing data array leaves jsonArray null, and size() throws out of
     * parseNetworkResponse.
     */
    public List<RemindFollowListBean> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        List<RemindFollowListBean> data = null;
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            data = new ArrayList<RemindFollowListBean>();
            for (int i = 0; i < jsonArray.size(); i++) {
                RemindFollowListBean bean = new RemindFollowListBean();
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                String nickname = object.getString("owner");
                String gameName = object.getString("game_tag_name");
                String remindStatus = object.getString("remind_status");
                String avatarBig = object.getString("owner_avatar_big");
                bean.setId(id);
                bean.setNick(nickname);
                bean.setGameName(gameName);
                // remind_status is stored as the raw string, with no conversion here.
                bean.setLaunchRemind(remindStatus);
                bean.setAvatar(avatarBig);
                data.add(bean);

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

                // Deferred by AppConfig's delay onto the Handler's thread.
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

        notifySuccess((List<RemindFollowListBean>) response);
    }

    /**
     * Runs onStart and then onSuccess; exceptions are printed rather than rethrown.
     */
    public void notifySuccess(List<RemindFollowListBean> data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
