/*
 * Handles the response of the private-letter list request. parseNetworkResponse hands the body to
 * parseData, which builds PersonalLetterModel items from data.record and stamps each one with
 * data.pages. The library then passes that list to onResponse, which runs onComplete and then
 * onSuccess. On an error, the URL is logged, the call is cancelled, and onComplete plus onFailure2
 * run, either at once or after the configured delay on mHandler. onStart, onComplete, onSuccess
 * and onFailure2 are empty here, so anything they do comes from an override.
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
import tv.douyu.model.bean.PersonalLetterModel;

/**
 * <p>
 * 私信CallBack
 */
public class PersonalLetterCallBack extends Callback implements BaseCallback<List<PersonalLetterModel>> {

    /**
     * May be null; onError then reports the failure immediately instead of posting it.
     */
    private Handler mHandler;

    public PersonalLetterCallBack(Handler handler) {

        this.mHandler = handler;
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

    public void onSuccess(List<PersonalLetterModel> mails) {
    }

    @Override
    public void onFailure2(String code2, String msg) {
    }

    /**
     * Returns null when ErrorCode.parseResponse yields null, and otherwise never returns null. A
     * missing data object or an unparsable record is caught and becomes an empty list, so a bad
     * payload reaches onSuccess as no letters rather than as an error.
     */
    public List<PersonalLetterModel> parseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(response);

        List<PersonalLetterModel> data = null;
        if (jsonObject != null) {

            JSONObject data0 = null;
            try {
                data0 = jsonObject.getJSONObject("data");

                String recordStr = data0.getString("record");

                recordStr = TextUtil.toPlainText(recordStr);

                data = JSON.parseArray(recordStr, PersonalLetterModel.class);
            } catch (Exception e) {
                data = null;
            }

            if (data == null) {
                data = new ArrayList<PersonalLetterModel>();
            }

            // Every letter gets the same page count: with pages 3 and two records, both models get
            // pages 3. When the list is empty the loop body never runs, so data0 is not read even
            // if it is null.
            for (PersonalLetterModel personalLetterModel : data) {

                personalLetterModel.pages = data0.getInteger("pages");
            }


        }

        return data;

    }

    @Override
    public void onError(final Call call, final Exception e) {

        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        // Exceptions thrown by the hooks are printed and swallowed, so they never escape onError.
        try {
            if (mHandler != null) {

                // The failure is posted with AppConfig's delay, so onComplete and onFailure2 run
                // later on the Handler's thread rather than inside onError.
                mHandler.postDelayed(new Runnable() {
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


        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {

        notifySuccess((List<PersonalLetterModel>) response);
    }

    /**
     * Runs onComplete before onSuccess; an exception from either hook is printed and dropped.
     */
    public void notifySuccess(List<PersonalLetterModel> data) {
        try {
            onComplete();
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
