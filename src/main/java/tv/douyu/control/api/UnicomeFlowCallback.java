/*
 * Reads an HTTP response body as a string and hands it to hooks that subclasses override. On
 * success, processResult calls onComplete and then handleData with the body. On error, the failed
 * URL is logged, the call is cancelled, onComplete runs, and the mapped error code and message go
 * to onFailure2. Exceptions thrown inside these hooks are caught and printed rather than passed
 * up.
 */
package tv.douyu.control.api;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

public class UnicomeFlowCallback extends Callback implements BaseCallback<String>{

    @Override
    public void onStart() {}

    @Override
    public void onComplete() {}

    @Override
    public void onFailure2(String errorCode, String errorMsg) {}

    @Override
    public void onResponse(Object response) {
        processResult((String) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return readBody(response);
    }

    public String readBody(Response response) throws Exception {
        // A null response gives a null body, which processResult passes on to handleData
        // unchanged.
        return response != null ? response.body().string() : null;
    }

    @Override
    public void onError(Call call, final Exception e) {
        MasterLog.logErrorWithTag("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromCallException(call, e);
            onFailure2(errorCode.getCode2(), errorCode.getMsg());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void processResult(final String body) {
        try {
            onComplete();
            handleData(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleData(String body) {}
}
