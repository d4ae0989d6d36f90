/*
 * Turns the HTTP outcome of a chkUser request into one CheckUserListener call with an error code.
 * A non-empty body is parsed by ResponseParser.parseCheckUser, and its rescode becomes the code.
 * An empty or unparseable body gives 1, a null stream gives 5, a socket timeout gives 2, and any
 * other failure gives 1.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.http.ResponseCallback;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * 判断用户是否免单接口查询回调
 */
final class CheckUserCallback implements ResponseCallback {

    final CheckUserListener listener;

    CheckUserCallback(CheckUserListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(InputStream inputStream) {

        if (inputStream != null) {
            String txt = StreamUtil.readString(inputStream);
            if (!txt.equals("")) {
                CheckUserResult result = ResponseParser.parseCheckUser(txt);
                if (result != null) {
                    // The server's rescode string is parsed as an integer, so "0000" arrives as 0,
                    // and the full result is passed along with it.
                    listener.onCheckUserResult(Integer.valueOf(result.getCode()), result);
                } else {
                    listener.onCheckUserResult(1, null);
                }
            } else {
                listener.onCheckUserResult(1, null);
            }
        } else {
            SdkLogger.debug("check user response FAILED");
            listener.onCheckUserResult(5, null);
        }
    }

    @Override
    public final void onFailure(Exception e) {
        if (e instanceof SocketTimeoutException) {
            listener.onCheckUserResult(2, null);
        } else {
            listener.onCheckUserResult(1, null);
            SdkLogger.error("check user response on error");
        }
    }
}
