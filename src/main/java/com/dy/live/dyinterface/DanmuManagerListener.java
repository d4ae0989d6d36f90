/*
 * Listener receiving danmu manager results as int codes; the message, event and status calls also
 * carry an untyped Object payload.
 */
package com.dy.live.dyinterface;

public interface DanmuManagerListener {
    void onCode(int code);

    void onMessage(int onFinishCode, Object data);

    void onEventData(int type, int code, Object data);

    void onEventWithValue(int type, int code, double valueBefore, Object data);

    void onStatusData(int top, int code, Object data);
}
