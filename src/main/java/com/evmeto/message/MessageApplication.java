/*
 * Holds the module's application-wide references and starts its background parts. getInstance
 * creates one shared instance on first use. init stores the Application and its context in static
 * fields that other classes read, binds the message service, and only in the process with the
 * named package continues: it initializes IM, runs login and, if LocalBridge reports a logged-in
 * user, resets a preference flag and starts MessageService.
 */
package com.evmeto.message;

import android.app.Application;
import android.content.Context;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.utils.SystemUtil;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.IMManager;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.service.MessageService;
import com.evmeto.message.service.MsgBinderServiceManager;

public class MessageApplication {
    /**
     * Both static fields stay null until init runs.
     */
    public static Application mApplication;
    public static Context context;
    private static MessageApplication mInstance;

    private MessageApplication() {
    }

    public static MessageApplication getInstance() {
        if (mInstance == null) {
            mInstance = new MessageApplication();
        }

        return mInstance;
    }

    public void init(Application mApplication) {
        MessageApplication.mApplication = mApplication;
        context = mApplication.getApplicationContext();
        MsgBinderServiceManager.getInstance().binderService(mApplication);
        String mainPackage = SystemUtil.getProcessName(context);
        // Every other process stops after binding the service.
        if ("air.tv.douyu.king".equals(mainPackage)) {
            IMManager.getInstance().init();
            LoginEvent.getInstance().Login();
            if (LocalBridge.isLogin()) {
                // The short-time flag is cleared before MessageService starts.
                DataManager.getSharePrefreshHelper().setBoolean("im_anchor_use_short_time", false);
                MessageService.start();
            }

        }
    }

}
