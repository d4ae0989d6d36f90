/*
 * Reads the game-center list. The whole body is parsed as JSON, and the array under data.root
 * becomes a list of CpsH5GameBean, which reaches deliverList after onComplete. The body is read
 * directly rather than through ErrorCode.parseResponse. On failure, onError cancels the call,
 * prints the stack trace, runs onComplete and then onFailure2.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.CpsH5GameBean;

public class GameCenterPresentBeanCallBack extends Callback implements BaseCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure2(String status, String message) {

    }

    public void deliverList(List<CpsH5GameBean> list) {

    }

    public List<CpsH5GameBean> parseResponse(Response response) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(response.body().string());

        // A null object or a missing "data" key both end in null, and onResponse still passes that
        // null to deliverList.
        if (jsonObject != null) {
            MasterLog.a(jsonObject.toString());
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                return JSON.parseObject(data.getString("root"), new TypeReference<List<CpsH5GameBean>>() {
                });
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
    public void onSuccess(Object cpsH5GameBeen) {
        deliverList((List<CpsH5GameBean>) cpsH5GameBeen);
    }

    public void dispatchSuccess(List<CpsH5GameBean> CpsH5Game) {
        try {
            onComplete();
            deliverList(CpsH5Game);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object cpsH5Game) {
        dispatchSuccess((List<CpsH5GameBean>) cpsH5Game);
    }
}
