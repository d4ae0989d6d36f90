/*
 * Turns the home page's category list into RecoGameBean entries, one for each element of the
 * "data" array. Each entry carries its title, category id, icons and flags, a nested GameBean with
 * the same fields plus count and icon, and its room list parsed as LiveBean. The constructor takes
 * a Handler so that failures can be delivered after AppConfig's delay; when the handler is null
 * they are delivered at once. In both cases onComplete runs before onFailure2, and on success
 * onComplete runs before onSuccess.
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
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;

public class HomeGameBeanCallback extends Callback implements BaseCallback<List<RecoGameBean>> {
    /**
     * Read only by onError to delay failure delivery; it may be null.
     */
    private Handler handler;

    public HomeGameBeanCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure2(String status, String message) {

    }

    public void onSuccess(List<RecoGameBean> list) {

    }

    public List<RecoGameBean> parseResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            JSONArray array = jsonObject.getJSONArray("data");
            // Entries keep the server's order. An empty "data" array yields an empty list, not
            // null.
            List<RecoGameBean> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                RecoGameBean gameBean = new RecoGameBean();
                JSONObject object = array.getJSONObject(i);
                gameBean.setTitle(object.getString("tag_name"));
                // tag_id becomes the category id. Below, it is copied into both cate_id and tag_id
                // of the nested GameBean.
                gameBean.setCate_id(object.getString("tag_id"));
                gameBean.setSmallIconUrl(object.getString("small_icon_url"));
                gameBean.setPush_vertical_screen(object.getString("push_vertical_screen"));
                // push_nearby is set only when it is present and non-empty. Otherwise the bean
                // keeps its own default, and that default is then copied into the nested GameBean.
                if (!TextUtils.isEmpty(object.getString("push_nearby"))){
                    gameBean.setPush_nearby(object.getString("push_nearby"));
                }
                // The nested GameBean takes its title, id and vertical flag from gameBean rather
                // than from the JSON, so the two beans hold the same values.
                GameBean tempGameBean = new GameBean();
                tempGameBean.setTagName(gameBean.getTitle());
                tempGameBean.setCate_id(gameBean.getCate_id());
                tempGameBean.setTag_id(gameBean.getCate_id());
                tempGameBean.setPush_vertical_screen(gameBean.getPush_vertical_screen());
                // count arrives as a string and is converted with NumberUtils.toInt before it is
                // stored.
                tempGameBean.setCount(NumberUtils.toInt(object.getString("count")));
                tempGameBean.setIcon(object.getString("icon_url"));
                tempGameBean.setPush_nearby(gameBean.getPush_nearby());
                tempGameBean.setShowHot(object.getString("has_corner_icon"));
                gameBean.setGameBean(tempGameBean);
                // room_list is read back as JSON text from each element and then parsed separately
                // into LiveBean items.
                gameBean.setRoomlist(JSON.parseArray(object.getString("room_list"), LiveBean.class));
                list.add(gameBean);
            }
            return list;
        } else {
            return null;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    @Override
    public void onError(final Call call, final Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onComplete();
                        ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                        onFailure2(errorCode.getCode2(), errorCode.getMsg());
                    }
                }, AppConfig.getInstance().getDelayTimeMs());
            } else {
                onComplete();
                ErrorCode errorCode = ErrorCode.fromCallException(call, e);
                onFailure2(errorCode.getCode2(), errorCode.getMsg());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object result) {
        dispatchSuccess((List<RecoGameBean>) result);
    }

    public void dispatchSuccess(List<RecoGameBean> result) {
        try {
            onComplete();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
