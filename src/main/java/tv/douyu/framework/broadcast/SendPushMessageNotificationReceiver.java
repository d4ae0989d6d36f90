/*
 * Reacts to a tap on a push notification. After checking the action and reading the
 * NotificationBean extra, it opens a link in a browser, a room or a video according to the jump
 * type. It then sends one click dot with the push's ids and whichever target was opened.
 */
package tv.douyu.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NotificationBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * 点击推送通知（action com.evmeto.msgpush.notification_clicked）：按 NotificationBean 的跳转类型打开
 * 链接（1，浏览器）、房间（2，竖屏房间带封面 cover）或视频（3，flag 为竖屏、cover 为封面），并打点。
 */
public class SendPushMessageNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "SendPushMessageNotificationReceiver";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.evmeto.msgpush.notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            return;
        }
        // Without the bean there is nothing to open and no dot is sent.
        NotificationBean notification = (NotificationBean) intent.getSerializableExtra("NotificationBean");
        if (notification == null) {
            return;
        }
        String jumpType = notification.getJumpType();
        String jumpTo = notification.getJumpTo();
        MasterLog.g(TAG, "push clicked, type " + jumpType + ", to " + jumpTo);
        // The dot defaults to an empty jurl and "0" for rid and vid. The branch taken overwrites
        // the field for what it opens, so jump type 2 to room 123 sends rid 123 with jurl empty
        // and vid 0.
        Map<String, String> map = new HashMap<>();
        map.put("bid", notification.getBid());
        map.put("booth_id", "5");
        map.put("ruleset_id", notification.getRulesetId());
        map.put("con_id", notification.getConId());
        map.put("jurl", "");
        map.put("rid", "0");
        map.put("vid", "0");
        // Jump types are compared as strings. An unknown type opens nothing but still sends the
        // dot.
        if ("1".equals(jumpType)) {
            map.put("jurl", jumpTo);
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpTo));
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browser);
        } else if ("2".equals(jumpType)) {
            map.put("rid", jumpTo);
            // A vertical room opens the mobile player with the cover extra, and any other room
            // opens the regular player.
            if (intent.getBooleanExtra("is_vertical", false)) {
                MobilePlayerActivity.start(context, jumpTo, intent.getStringExtra("cover"), Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                PlayerActivity.start(context, jumpTo, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if ("3".equals(jumpType)) {
            map.put("vid", jumpTo);
            // Videos take the cover and flag extras, with flag defaulting to false when missing.
            DYVodActivity.startVod(context, jumpTo, intent.getStringExtra("cover"), intent.getBooleanExtra("flag", false));
        }
        PointManager.getInstance().sendDotWithRid("click_athena_msgpush|com_module", DotUtil.mapToJson(map));
    }
}
