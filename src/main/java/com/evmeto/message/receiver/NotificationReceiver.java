/*
 * Turns a received broadcast into a MessageActivity launch that forwards the intent's msgType
 * extra; which start overload is used depends on whether a named app process is alive.
 */
package com.evmeto.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.message.log.DYLog;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.views.MessageActivity;

//收到广播之后启动MessageActivity
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the process check fails, the three-argument start is used, which passes one extra
        // fixed string along with msgType.
        if (SystemUtil.isAppLive(context, "air.tv.douyu.king:msg")) {
            DYLog.i("NotificationReceiver", "the app process is alive");
            MessageActivity.start(context, intent.getStringExtra("msgType"));
        } else {
            DYLog.i("NotificationReceiver", "the app process is dead");
            MessageActivity.start(context, intent.getStringExtra("msgType"), "startDouyuMain");
        }
    }
}
