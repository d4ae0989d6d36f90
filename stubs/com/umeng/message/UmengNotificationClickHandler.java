// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message): what a click on a push
// notification does; the stand-in PushAgent shows none, so it is never called.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
