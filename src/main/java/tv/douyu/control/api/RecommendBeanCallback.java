/*
 * Loads the recommended live entries the user has applied for and flags the ones listed in
 * down_list. parseData builds RecommendBean items from data.data and sets downloaded to true on
 * each bean whose hashCode equals a down_list integer. It returns the whole list, which reaches
 * onSuccess after onStart. Errors are logged, the call is cancelled, and onStart plus onFailure2
 * run after the configured delay when a Handler was given, or at once when none was.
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
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RecommendBean;

/**
 * <p>
 * 获取用户已申请的直播
 */
public class RecommendBeanCallback extends Callback implements BaseCallback<List<RecommendBean>> {


    /**
     * May be null; onError then skips the delay.
     */
    private Handler mHandler;

    public RecommendBeanCallback(Handler handler) {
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

    public void onSuccess(List<RecommendBean> mails) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null or when data.data parses to a missing
     * or empty list, so an empty result never arrives as an empty list.
     */
    public List<RecommendBean> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        List<RecommendBean> dataList = null;
        if (jsonObject != null) {

            JSONObject data = jsonObject.getJSONObject("data");

            String dataStr = data.getString("data");
            dataStr = TextUtil.toPlainText(dataStr);
            dataList = JSON.parseArray(dataStr, RecommendBean.class);

            String dataStr1 = data.getString("down_list");
            dataStr1 = TextUtil.toPlainText(dataStr1);
            List<Integer> downList = JSON.parseArray(dataStr1, Integer.class);

            if (dataList == null) {
                dataList = new ArrayList<RecommendBean>();
            }
            if (downList == null) {
                downList = new ArrayList<Integer>();
            }

            if (dataList.size() > 0) {
                if (downList.size() > 0) {
                    // Beans are only flagged, never removed, so the list keeps its size: three
                    // beans with one match come back as three, one of them marked downloaded.
                    for (RecommendBean recommendBean : dataList) {
                        for (Integer mDownId : downList) {
                            int id = recommendBean.hashCode();
                            // Integer.hashCode is the int value, so this compares the bean's
                            // hashCode to the id. There is no break, so a duplicate id just sets
                            // the same flag again.
                            if (id == mDownId.hashCode()) {
                                recommendBean.setDownloaded(true);
                            }
                        }
                    }

                }
            } else {
                return null;
            }


        }

        return dataList;
    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        try {
            if (mHandler != null) {

                // Posting with AppConfig's delay defers onStart and onFailure2 to the Handler's
                // thread.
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

        notifySuccess((List<RecommendBean>) response);
    }

    /**
     * Runs onStart and then onSuccess; an exception thrown by either is printed and swallowed.
     */
    public void notifySuccess(List<RecommendBean> data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
