// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message): what to do with an arriving message. The
// stand-in PushAgent is never connected, so no message arrives and the defaults do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage message) {
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
