/*
 * Maps the HTTP outcome of a getUserFlowInfo request onto a single FlowListener call. The body is
 * parsed by ResponseParser.parseFlowInfo. Every failure path (null stream, empty body, parse
 * failure or exception) reports code 1, false and null.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import com.unicom.xiaowo.inner.ipflow.callback.FlowListener;
import com.unicom.xiaowo.inner.ipflow.http.ResponseCallback;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.model.ApiResponse;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

import java.io.InputStream;

/**
 * 用户流量信息查询回调
 */
final class FlowInfoCallback implements ResponseCallback {

    final FlowListener listener;

    FlowInfoCallback(FlowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(InputStream inputStream) {

        if (inputStream != null) {
            String txt = StreamUtil.readString(inputStream);
            if (!txt.equals("")) {
                ApiResponse response = ResponseParser.parseFlowInfo(txt);
                if (response != null) {
                    // The parser sets data only when rescode is "0000". A parsed response with
                    // another rescode therefore still reports code 0, but with isFreeFlow false.
                    if (response.getData() != null) {
                        listener.onFlowResult(0, true, response);
                    } else {
                        listener.onFlowResult(0, false, response);
                    }
                } else {
                    listener.onFlowResult(1, false, null);
                }
            } else {
                listener.onFlowResult(1, false, null);
            }
        } else {
            listener.onFlowResult(1, false, null);
        }
    }

    @Override
    public final void onFailure(Exception e) {
        listener.onFlowResult(1, false, null);
        SdkLogger.error("get user flow info response on error");
    }
}
