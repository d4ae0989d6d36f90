/*
 * Posts local chat notifications from one shared presenter and keeps their ids so they can all be
 * cancelled together later. imNotify returns early while one of this package's message screens is
 * in front or a stored short-time flag is set. Otherwise it takes the title from a key=value
 * content string and posts with vibration and sound according to stored prefs. getNotifySetting
 * and commitNotifySetting fetch and post the server-side push settings and report results to
 * mMvpView. The constructor hands clearAllNotification to LocalBridge, so the clear hook exists
 * only once getInstance has been called.
 */
package com.evmeto.message.presenter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.interfaces.OnClearNotificationListener;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.NotifySetting;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.presenter.iview.NotifySettingView;
import com.evmeto.message.receiver.NotificationReceiver;
import com.evmeto.message.utils.TransformerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifySettingPresenter extends BasePresenter<NotifySettingView> {
    private static final String TAG = LoginEvent.class.getName();
    private static final String SESSION_MSG = "sessionList";
    private static final String STRANGER_MSG = "strangerList";
    private static final String FRIEND_APPLY = "friendApply";

    private static final int NOTIFICATION_FRIENDAPPLY_ID=201;
    private static final int NOTIFICATION_SESSION_ID=202;
    private static final int NOTIFICATION_STRANGER_ID=203;

    /**
     * Ids of posted notifications, stored as decimal strings; imNotify adds one per posted
     * notification and only clearAllNotification empties it.
     */
    private List<String > mList = new ArrayList();

    private static NotifySettingPresenter mInstance;

    /**
     * Lazily builds the single instance under a class lock; the first call also registers the
     * clear-notification listener through the constructor.
     */
    public static NotifySettingPresenter getInstance() {
        if (mInstance == null) {
            synchronized (NotifySettingPresenter.class) {
                if (mInstance == null) {
                    mInstance = new NotifySettingPresenter();
                }
            }
        }
        return mInstance;
    }

    private NotifySettingPresenter() {
        // LocalBridge calls back with its own Context, which clearAllNotification uses to reach
        // the NotificationManager.
        LocalBridge.setOnClearNotificationListener(new OnClearNotificationListener() {
            @Override
            public void clearNotification(Context context) {
                clearAllNotification(context);
            }
        });
    }


    public void imNotify(Context context,String type ,String content, String message) {
        if(isInMessage()){
            return;
        }
        // A true "im_anchor_use_short_time" pref suppresses every notification, before any title
        // parsing or id tracking happens.
        boolean bool= DataManager.getSharePrefreshHelper().getBoolean("im_anchor_use_short_time");
        if(bool){
            return;
        }
        // Default title, kept when content is empty or has no title pair.
        String  title= "斗鱼";
        // content holds key=value pairs separated by '|'
        if(!TextUtils.isEmpty(content)){
            // For example, "a=1|title=Hi|b=2" splits into three pairs and "title=Hi" sets title to
            // "Hi"; only the first title pair counts, and "title=a=b" yields "a" because the value
            // stops at the next '='.
            String[] contents=content.split("\\|");
            for (String content1:contents){
                String[] same=content1.split("=");
                if(same.length>=2&&"title".equals(same[0])){
                    title=same[1];
                    break;
                }
            }
        }


        // The cast keeps the low 32 bits of the clock, so the id may be negative. It serves as
        // both the notification id and the PendingIntent request code, so two posts in the same
        // millisecond share one id: the later one replaces the earlier notification, and
        // FLAG_CANCEL_CURRENT replaces its intent.
        int id= (int) System.currentTimeMillis();
        mList.add(String.valueOf(id));
        Intent intent =new Intent(context,NotificationReceiver.class);
        // Tapping the notification broadcasts to NotificationReceiver with the message type under
        // "msgType".
        intent.putExtra("msgType",type);
        PendingIntent pendingIntent= PendingIntent.getBroadcast(context,id,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        // Lollipop and later get a separate small icon; older versions reuse the large-icon
        // drawable.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notificationBuilder.setSmallIcon(R.drawable.im_umeng_push_notification_default_small_icon);
        }else {
            notificationBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_large_icon);
        }

        notificationBuilder.setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setOngoing(false)
                .setContentIntent(pendingIntent) ;
        Notification notification=notificationBuilder.build();
        // Vibration and sound are OR-ed into defaults after build, each gated by its own stored
        // pref.
        if(DataManager.getSharePrefreshHelper().getTrueBoolean("im_notify_shock")) {
            notification.defaults|=Notification.DEFAULT_VIBRATE;
        }
        if(DataManager.getSharePrefreshHelper().getTrueBoolean("im_notify_sound")) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        setNotify(context,id,notification);

    }
    private void setNotify(Context context,int id ,Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id,notification);
    }
    public void getNotifySetting() {
        Map<String ,String >params =new HashMap<>();
        // Headers are derived from the path, the params and the method; params stays empty for
        // this GET.
        Map<String ,String >headers =new HeaderHelper().getHeaderMap("/message/notice/settings",params,"GET");
        DataManager.getApiHelper().getNotifySetting(headers,params)
                .compose(TransformerUtil.<NotifySetting>defaultScheduler())
                .subscribe(new DefaultSubscriber<NotifySetting>() {
                    @Override
                    public void onSuccess(NotifySetting o) {
                        mMvpView.onNotifySuccess(o);
                    }

                    @Override
                    public void onFail(int result) {
                        mMvpView.onNotifyFail(result);
                    }
                });

    }

    public void commitNotifySetting(final String  which, final String  isOn) {
        Map<String ,String >params =new HashMap<>();
        String key;
        // Only these two setting names map to server fields; any other value returns without a
        // request, so the view gets neither callback.
        if("im_notify_session".equals(which)){
            key="notice_msg_push";
        }else if("im_notify_stranger".equals(which)){
            key="notice_strange_msg_push";
        }else {
            return;
        }
        params.put(key,isOn);
        // Headers are computed after params is filled, so they cover the single key being posted.
        Map<String ,String >headers =new HeaderHelper().getHeaderMap("/message/notice/settings",params,"POST");
        DataManager.getApiHelper().commitNotifySetting(headers,params)
                .compose(TransformerUtil.<List<Void>>defaultScheduler())
                .subscribe(new DefaultSubscriber<List<Void>>() {
                    @Override
                    public void onSuccess(List<Void> o) {
                        // which and isOn are echoed back so the view knows which toggle the result
                        // belongs to.
                        mMvpView.onUpdateSuccess(which, isOn);
                    }

                    @Override
                    public void onFail(int result) {
                        mMvpView.onUpdateFail(which,isOn,result);
                    }
                });
    }


    public boolean isInMessage() {
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected; its top activity decides the answer.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName name = tasks.get(0).topActivity;
            // True for any activity class in this package except the three settings screens, so
            // notifications still appear while the user is on those screens.
            if (name.getClassName().contains("com.evmeto.message")
                    && !name.getClassName().contains("com.evmeto.message.views.SettingActivity")
                    && !name.getClassName().contains("com.evmeto.message.views.ShieldUserActivity")
                    && !name.getClassName().contains("com.evmeto.message.views.NotifySettingActivity")
                    ) {
                return true;
            }
        }
        return false;
    }

    public void clearAllNotification(Context context) {
        if(mList.size()==0){
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for(String string:mList){
            // Each stored string is parsed back to the int id it was made from, including negative
            // ids.
            notificationManager.cancel(Integer.valueOf(string));
        }
        // Clearing after cancelling keeps later calls from cancelling ids that imNotify no longer
        // tracks.
        mList.clear();
    }
}
