/*
 * Reads the login reply into a UserBean. fastjson maps the "data" object, and then the avatar
 * sizes, the "pp" value and the level fields are filled in by hand. Success runs onComplete and
 * then onSuccess. Failure runs onComplete and then onFailure2, which forwards to onFailure.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.UserBean;

public class LoginCallback extends Callback implements BaseCallback<UserBean> {

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    public void onSuccess(UserBean bean) {

    }

    @Override
    public void onFailure2(String status, String message) {
        onFailure(status, message);
    }

    public UserBean parseResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Without "uid", the reply counts as a success with an empty UserBean rather than
            // null. Only a null result from ErrorCode.parseResponse gives null.
            if (data.containsKey("uid")) {
                UserBean bean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                // The avatar field holds a JSON string with "big", "middle" and "small" keys. It
                // is parsed again to fill the three size fields.
                JSONObject avatar = JSON.parseObject(bean.getAvatar());
                // pp is copied into pwd only when present; otherwise pwd stays as fastjson mapped
                // it.
                if (data.containsKey("pp")) {
                    bean.setPwd(data.getString("pp"));
                }
                bean.setAvatar_big(avatar.getString("big"));
                bean.setAvatar_middle(avatar.getString("middle"));
                bean.setAvatar_small(avatar.getString("small"));
                // userlevel is optional. When present, cur_score, next_level_score, lv and is_full
                // fill the level fields, and is_full counts as true only for the exact string "1".
                if (jsonObject.getJSONObject("data").containsKey("userlevel")) {
                    JSONObject levelInfo = jsonObject.getJSONObject("data").getJSONObject("userlevel");
                    bean.setCurrent_score(levelInfo.getString("cur_score"));
                    bean.setNext_score(levelInfo.getString("next_level_score"));
                    bean.setLever(levelInfo.getInteger("lv"));
                    bean.setFullLever(TextUtils.equals("1", levelInfo.getString("is_full")));
                }
                return bean;
            } else {
                return new UserBean();
            }
        } else {
            return null;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object result) {
        dispatchSuccess((UserBean) result);
    }

    public void dispatchSuccess(UserBean result) {
        try {
            onComplete();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
