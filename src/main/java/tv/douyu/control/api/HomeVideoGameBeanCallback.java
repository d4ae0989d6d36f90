/*
 * Turns the video home page's category list into RecoVideoGameBean entries, one for each element
 * of "data". Each entry carries its title, category id, icon and vertical flag, a nested
 * VideoGameBean, and its video list parsed as VideoInfoBean. The Handler given to the constructor
 * lets onError post failure delivery after AppConfig's delay; when it is null, onComplete and
 * onFailure2 run at once. Success runs onComplete and then onSuccess.
 */
package tv.douyu.control.api;

import android.os.Handler;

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
import tv.douyu.model.bean.RecoVideoGameBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;

/**
 * 视频首页游戏列表
 */
public class HomeVideoGameBeanCallback extends Callback implements BaseCallback<List<RecoVideoGameBean>> {
    /**
     * Read only by onError; null means failures are delivered at once.
     */
    private Handler handler;

    public HomeVideoGameBeanCallback(Handler handler) {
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

    public void onSuccess(List<RecoVideoGameBean> list) {

    }

    public List<RecoVideoGameBean> parseResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            JSONArray array = jsonObject.getJSONArray("data");
            List<RecoVideoGameBean> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                RecoVideoGameBean gameBean = new RecoVideoGameBean();
                JSONObject object = array.getJSONObject(i);
                // The keys here are cate_name, cate_id, cate_src and is_vertical, which fill the
                // same setters as title, id, small icon and vertical flag.
                gameBean.setTitle(object.getString("cate_name"));
                gameBean.setCate_id(object.getString("cate_id"));
                gameBean.setSmallIconUrl(object.getString("cate_src"));
                gameBean.setPush_vertical_screen(object.getString("is_vertical"));

                VideoGameBean tempGameBean = new VideoGameBean();
                // Only the first entry gets type_cate 1; later entries keep the VideoGameBean
                // default.
                if (i == 0) {
                    tempGameBean.setType_cate(1);
                }
                // Name, id and vertical flag come from gameBean, so the nested bean matches the
                // outer one. icon_src is read from the JSON, separately from cate_src above.
                tempGameBean.setCateName(gameBean.getTitle());
                tempGameBean.setCate_id(gameBean.getCate_id());
                tempGameBean.setIs_vertical(gameBean.getPush_vertical_screen());
                tempGameBean.setIcon_src(object.getString("icon_src"));
                gameBean.setGameBean(tempGameBean);
                // video_list is read as JSON text and then parsed into VideoInfoBean items.
                gameBean.setVideoList(JSON.parseArray(object.getString("video_list"), VideoInfoBean.class));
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
            // The delay is read from AppConfig when the failure happens. errorCode is built inside
            // the Runnable from the captured call and exception.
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
        dispatchSuccess((List<RecoVideoGameBean>) result);
    }

    public void dispatchSuccess(List<RecoVideoGameBean> result) {
        try {
            onComplete();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
