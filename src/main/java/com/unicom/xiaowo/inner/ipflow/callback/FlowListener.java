/*
 * Receives the flow-info outcome: an error code, a free-flow flag, and the parsed response or
 * null.
 */
package com.unicom.xiaowo.inner.ipflow.callback;

/**
 * 查询用户流量信息回调接口
 */
public interface FlowListener {

    void onFlowResult(int errorCode, boolean isFreeFlow, Object data);

}
