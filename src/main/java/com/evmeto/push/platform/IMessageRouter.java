/*
 * Callback contract through which a platform-specific push receiver hands the service process id,
 * client id, parsed messages, online state and command results on to the app.
 */
package com.evmeto.push.platform;

import android.content.Context;

import com.evmeto.push.model.Message;

/**
 * 消息路由
 *
 * getui、jpush、umeng... push message 路由
 * 分别实现以上消息的路由，向外暴露使用 IMessageRouter 接口
 */

public interface IMessageRouter {
    void onReceiveServicePid(Context context, int pid);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessageData(Context context, Message msg);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, int code);
}
