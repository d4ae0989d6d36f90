/*
 * Runs a polling loop that checks for new messages and reschedules itself. isHasNewMessage sends a
 * GET request with the encoded user id, and both its success and failure paths end in
 * pollingRequest, which posts the next step on the supplied Handler. The top activity's module
 * chooses what is posted: inside this module or the host app, the service's mTasks runs after its
 * short or long interval; otherwise mNullTasks checks again after ten seconds without making a
 * request.
 */
package com.evmeto.message.presenter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.Polling;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.subscriber.BackgroundSubscriber;
import com.evmeto.message.service.MessageService;
import com.evmeto.message.service.MsgBinderServiceManager;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed on Void because results go to MsgBinderServiceManager, not to a view.
 */
public class PollingPresenter  extends BasePresenter<Void> {
    private static final String TAG = PollingPresenter.class.getName();
    /**
     * Supplies shortTime, longTime and the mTasks runnable that is posted for the next poll.
     */
    private MessageService mMessageService;
    /**
     * Every scheduled poll and every ten-second recheck is posted on this handler.
     */
    private Handler mHandler;

    public PollingPresenter(MessageService service,Handler handler){
        mMessageService = service;
        mHandler = handler;
    }

    /**
     * 轮询接口是否有新消息
     */
    public void isHasNewMessage(){
        Map<String,String> params = new HashMap<>();
        params.put("uid", LocalBridge.getUserIdEncode());
        // The header map is built from the path, the method and the same params, so params must be
        // filled before this call.
        Map<String, String> head = new HeaderHelper().getHeaderMap("/new/message", params, "GET");
        DataManager.getApiHelper().isHasNewMessage(head,params)
                .compose(TransformerUtil.<Polling>defaultScheduler())
                .subscribe(new BackgroundSubscriber<Polling>() {
                    @Override
                    public void onSuccess(Polling response) {
                        onPollSuccess(response);
                    }

                    @Override
                    public void onFail(int i) {
                        onPollFail();
                    }
                });
    }

    private void onPollSuccess(Polling response){
        try {
            DYLog.d(TAG, "轮循接口成功");
            // The try block means an exception while forwarding the notification still reaches
            // pollingRequest, so the polling chain continues.
            MsgBinderServiceManager.getInstance().postYubaNotification(response.yubaNoti);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pollingRequest();
    }

    /**
     * A failed request still schedules the next poll, so network errors do not end the loop.
     */
    private void onPollFail(){
        DYLog.d(TAG, "轮循接口失败");
        pollingRequest();
    }

    /**
     * 下一次轮循接口
     */
    private void pollingRequest() {
        // Any positive result means the top activity belongs to this module or the host app.
        if (isInMessage() > 0) {
            // The short interval is used in the message module (1) or when the stored flag
            // im_anchor_use_short_time is true. For example, a result of 2 with the flag false
            // posts after longTime.
            long time = (isInMessage() == 1) || DataManager.getSharePrefreshHelper().getBoolean("im_anchor_use_short_time") ? mMessageService.shortTime : mMessageService.longTime;
            DYLog.d(TAG, time + "");
            mHandler.postDelayed(mMessageService.mTasks, time);
        } else {
            // Outside the app no request is made. After 10000 ms, mNullTasks calls pollingRequest
            // again to recheck the foreground module.
            mHandler.postDelayed(mNullTasks, 10000);
        }
    }

    /**
     * This task only re-enters pollingRequest, so while another app is in front it loops every ten
     * seconds without a network call.
     */
    private Runnable mNullTasks = new Runnable() {
        @Override
        public void run() {
            pollingRequest();
        }
    };

    /**
     * 当前栈顶 Activity 所属模块
     *
     * @return 1代表消息模块, 2代表主程序其他页面，0代表其他
     */
    private int isInMessage() {
        // Returns 1 when the top class name contains "com.evmeto.message", 2 for "tv.douyu" or
        // "com.dy", else 0; an empty task list also gives 0.
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its topActivity class name decides the module.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName component = list.get(0).topActivity;
            if (component.getClassName().contains("com.evmeto.message")) {
                return 1;
            } else if (component.getClassName().contains("tv.douyu") || component.getClassName().contains("com.dy")) {
                return 2;
            }
        }
        return 0;
    }
}
