/*
 * Counts the recommended live entries that are still available for sign-up. parseData reads
 * data.data as RecommendBean items and data.down_list as integers. It removes each bean whose
 * hashCode equals one of those integers and returns how many beans remain. onResponse passes that
 * Integer to onSuccess after onStart. Errors are logged, the call is cancelled, and onStart plus
 * onFailure2 run immediately.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RecommendBean;

/**
 * <p>
 * 获取可报名直播
 */
public class RecommendBeanAvailableCallback extends Callback implements BaseCallback<Integer> {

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

    public void onSuccess(Integer mails) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Null means either that no response object was parsed or that the data list was empty before
     * filtering. A list that filtering empties gives 0, so callers must tell null from 0.
     */
    public Integer parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        Integer count = null;
        if (jsonObject != null) {

            JSONObject data = jsonObject.getJSONObject("data");

            String dataStr = data.getString("data");
            dataStr = TextUtil.toPlainText(dataStr);
            List<RecommendBean> dataList = JSON.parseArray(dataStr, RecommendBean.class);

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
                    // Removal goes through the Iterator so the list can shrink while it is being
                    // walked without a ConcurrentModificationException.
                    Iterator<RecommendBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        RecommendBean recommendBean = iterator.next();
                        for (Integer mDownId : downList) {
                            int id = recommendBean.hashCode();
                            // Integer.hashCode is the int value itself, so a bean is dropped when
                            // its hashCode equals a down_list id. With four beans and one match,
                            // count becomes 3.
                            if (id == mDownId.hashCode()) {
                                iterator.remove();
                                // The break is required: if down_list held a duplicate id, a
                                // second iterator.remove for the same element would throw
                                // IllegalStateException. It also stops comparing a bean that is
                                // already gone.
                                break;
                            }
                        }
                    }

                }

                count = dataList.size();
            } else {
                return null;
            }


        }

        return count;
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

        notifySuccess((Integer) response);
    }

    /**
     * Runs onStart and then onSuccess; exceptions from either hook are printed and dropped.
     */
    public void notifySuccess(Integer data) {
        try {
            onStart();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
