/*
 * Connects a third-party push SDK (the IPush in push) to page navigation, the remind-switch config
 * and server-side remind tags. One shared instance registers a callback with the SDK in startPush.
 * A changed token triggers a server fetch of the remind switch, which applyPushSwitch turns into
 * starting the SDK or a delayed stop, and an online event syncs the uid alias and the tags.
 * Incoming messages are either routed at once to a live, video or web page, or parked in a
 * one-slot static queue while the splash screen shows, for consumePendingMessage to drain. Tag add
 * and delete first fetch the server's current tag string, merge it off the main thread with
 * PushUtil, then pass the result to the SDK; those Rx subscriptions and the delayed stop sit in a
 * static composite that reset clears.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.push.hook.IPush;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.hook.ITagRemindsCallback;
import com.evmeto.push.hook.impl.DyPush;
import com.evmeto.push.model.Message;
import com.evmeto.push.utils.Platform;
import com.evmeto.push.utils.PushUtil;
import com.evmeto.push.utils.RomUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.UmTagBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * Lazily created singleton. The static queue and composite outlive any one instance, while reset
 * drops the instance so the next getInstance builds a new DyPush and empties the queue.
 */
public class DYPushManager {

    public static final String TAG = DYPushManager.class.getSimpleName();

    /**
     * Created only inside the synchronized getInstance; reset sets it back to null.
     */
    private static DYPushManager instance;

    /**
     * ShardPreUtils key holding the last device token seen; saveDeviceToken compares against it to
     * detect a change.
     */
    private static final String DEVICE_TOKEN_KEY = "device_token";

    /**
     * Every alias and tag method below returns early when this is null or push.pushEnable is
     * false, so calls made before the SDK is running are dropped, not deferred.
     */
    private IPush push;        // 推送实例

    /**
     * Starts as Platform.GETUI and is replaced by the platform passed to onToken; it is read only
     * to pick sdk_type in the two report methods.
     */
    private Platform platform; //厂商

    /**
     * Compared with config.getLaunchRemind. applyPushSwitch treats only VALUE_OFF as off, so null
     * or any other string enables push, while alias and tag syncing in onServiceState and
     * enablePush require exactly VALUE_ON.
     */
    private static final String VALUE_OFF = "0";
    private static final String VALUE_ON = "1";

    /**
     * Holds the launch-remind switch; written by updateUserConfig and read by applyPushSwitch,
     * onServiceState and enablePush.
     */
    private Config config;

    /**
     * The latest timer from stopPushDelayed; enablePush unsubscribes it, so an enable within 2.5 s
     * of a disable keeps the SDK running.
     */
    private Subscription pendingStopSubscription; // 延迟停止推送的订阅

    // 消息类型
    private static final String TYPE_LIVE = "1";    // 直播
    /**
     * Values of Message.getMsgType, matched in routeMessage and the report methods; they are
     * separate from the channel values "1" to "4" switched on in onTransmissionMsg.
     */
    private static final String TYPE_VIDEO = "2";   // 视频
    private static final String TYPE_H5 = "3";      // url

    // 最大队列容量
    private static final int QUEUE_CAPACITY = 1;

    // 初始化
    private static Queue<Message> pendingMessages;// 待处理消息队列
    /**
     * Collects the subscriptions from stopPushDelayed, batchAddTag and batchDeleteTag so that
     * reset can cancel them together.
     */
    private static CompositeSubscription subscriptions; // rx 订阅链集合

    static {
        // offer on a full LinkedBlockingQueue returns false instead of blocking, so with capacity
        // 1 only the first waiting message is kept: enqueue A succeeds, enqueue B returns false
        // and B is lost, and consumePendingMessage later routes only A.
        pendingMessages = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
        subscriptions = new CompositeSubscription();
    }

    /**
     * initQueue empties the static queue, so constructing a new instance discards any message
     * still waiting.
     */
    private DYPushManager() {
        this.platform = Platform.GETUI;
        this.config = Config.getInstance(SoraApplication.getInstance());
        this.push = new DyPush(false, Platform.GETUI);
        initQueue();
    }

    public static synchronized DYPushManager getInstance() {
        if (instance == null) {
            instance = new DYPushManager();
        }
        return instance;
    }

    /**
     * 初始化第三方SDK
     */
    public void startPush(Context context) {
        if (push == null) {
            push = new DyPush(false, Platform.GETUI);
        }
        // Registers a fresh callback on every call; tokens, service state and messages all arrive
        // through it. push is recreated here only when it is null.
        push.start(context, createPushCallback());

    }

    /**
     * 重置
     */
    public static void reset() {
        // Static, so it runs without an instance. It empties the queue and cancels tracked Rx
        // work, but it does not stop or reset the SDK held by the instance it drops.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }
        // Clearing cancels the tracked subscriptions but keeps the composite usable, so anything
        // added to it afterwards still runs.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }

        instance = null;
    }

    /**
     * 初始化推送回调
     */
    private IPushCallback createPushCallback() {
        // Handed to the SDK in startPush; each method uses the context the SDK supplies and reads
        // or writes this instance's fields.
        return new IPushCallback() {
            @Override
            public boolean requestPermission(Context context) {
                // Answers the SDK with the result of PermissionUtils.hasPermissions for
                // PUSH_PERMISSIONS in the given context.
                return PermissionUtils.hasPermissions(context, PermissionUtils.PUSH_PERMISSIONS);
            }

            @Override
            public void onReceivePid(Context context, int pid, Platform platform) {
                MasterLog.g(TAG, "[onReceivePid] PID : " + pid);
            }

            @Override
            public void onToken(Context context, String token, Platform platform) {
                MasterLog.f(TAG, ">>>>>>>>>>>>>>>>>>>>> onToken <<<<<<<<<<<<<<<<<<<< ");
                MasterLog.g(TAG, "[onToken] device token : " + token);
                MasterLog.g(TAG, "[onToken] platform : " + platform);

                // Set before the token check, so later reports use the newest platform even when
                // the token itself is unchanged.
                DYPushManager.this.platform = platform;
                // Work happens only when the token differs from the stored one: a logged-in user
                // gets the remind switch fetched and applied, otherwise all SDK tags are reset. If
                // T1 is stored and T1 arrives again, only the platform field changes.
                if (saveDeviceToken(token)) {
                    if (UserInfoManger.getInstance().isLogin()) {
                        // 1. 用户登录
                        fetchRemindSwitch(context);
                    } else {
                        // 2. 用户未登录 进入非登录状态下，重置Tag
                        // 删除Tags
                        clearRemindTags(context);
                    }
                }

            }

            @Override
            public void onServiceState(Context context, boolean state, Platform platform) {
                MasterLog.e(TAG, "[onServiceState] online: " + (state ? "online" : "offline"));

                // Runs only when the SDK reports online and the switch is exactly VALUE_ON. It
                // binds the user's uid as an alias of type dy_uid and replaces the SDK tags with
                // the server's list.
                if (state && config != null && TextUtils.equals(VALUE_ON, config.getLaunchRemind())) {
                    // 开关打开：同步别名、Tag
                    addAlias(context, UserInfoManger.getInstance().getInfo("uid"), "dy_uid");
                    fetchTagReminds(context);
                }
            }

            @Override
            public void onTransmissionMsg(Context context, Message message) {
                if (context == null || message == null) {
                    return;
                }

                MasterLog.f(TAG, ">>>>>>>>>>>>>>>>>>>>> onTransmissionMsg <<<<<<<<<<<<<<<<<<<< ");

                MasterLog.e(TAG, "[onTransmissionMsg] message: " + message.toString());
                MasterLog.e(TAG, "[onTransmissionMsg] message Channel: " + message.getChannel());
                String currentBrand = RomUtil.getDeviceBrand();
                MasterLog.e(TAG, "[onTransmissionMsg] message Brand: " + currentBrand);
                MasterLog.e(TAG, "[onTransmissionMsg] Running Activity : " + getTopActivityName(context));

                // Activity 栈为空时 App 未运行，转向闪屏
                int activitySize = DYActivityManager.getInstance().getActivityCount();
                MasterLog.e(TAG, "[onTransmissionMsg] activitySize: " + activitySize);

                // Channel decides the handling. Channel 1: splash on top queues it; no tracked
                // activity queues it and launches the splash; otherwise it is routed now. Channel
                // 2 never launches the splash; it only queues behind a visible splash or routes.
                // Channels 3 and 4 skip the splash check and choose only by the activity count.
                // Any other channel returns before reporting.
                switch (message.getChannel()) {
                    case "1":
                    {
                        // 闪屏在前台时先入队，稍后消费
                        if (TextUtils.equals(getTopActivityName(context), SplashActivity.class.getName())) {
                            // The offer result is ignored. If a message is already waiting, this
                            // one is dropped yet still reported below.
                            enqueueMessage(message);
                        } else {
                            if (activitySize == 0) { // APP未运行
                                // 开启闪屏
                                launchSplashWithMessage(context, message);
                            } else { // APP正在运行
                                routeMessage(context, message);
                            }
                        }
                    }

                    break;
                    case "2":
                    {
                        if (TextUtils.equals(getTopActivityName(context), SplashActivity.class.getName())) {
                            enqueueMessage(message);
                        } else {
                            routeMessage(context, message);
                        }
                    }
                    break;
                    case "3":
                    case "4":
                    {
                        if (activitySize == 0) {
                            launchSplashWithMessage(context, message);
                        } else {
                            routeMessage(context, message);
                        }
                    }

                    break;
                    default:
                        return;
                }

                // 上报展示和点击
                reportShowRemind(message);
                // Both show and click events go out once per delivered message, at delivery time,
                // whether the message was routed, queued or used to launch the splash.
                reportClickRemind(message);
            }

            @Override
            public void onReceiveAction(Context context, int action) {
                MasterLog.e(TAG, "[onReceiveAction] action: " + action);
            }
        };
    }

    // 以Message的信息启动闪屏
    private void launchSplashWithMessage(Context context, Message message) {
        // With a null context nothing is queued or launched. The message is queued before the
        // splash starts so consumePendingMessage can find it; if the slot is already taken, the
        // splash still starts and the earlier message remains the one waiting.
        if (context != null) {
            enqueueMessage(message);
            Intent intent = new Intent(context, SplashActivity.class);
            // The context may not be an Activity, and Android requires this flag to start an
            // activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 初始化消息队列
     */
    private void initQueue() {
        // Called from the constructor. The static block has already created the queue, so normally
        // this only clears it.
        if (pendingMessages == null) {
            pendingMessages = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
        } else {
            pendingMessages.clear();
        }

    }

    /**
     * 插入消息队列
     *
     * @param message
     * @return
     */
    private boolean enqueueMessage(Message message) {
        // Recreates the queue if it is missing, then offers without blocking; returns false when
        // the single slot is taken.
        if (pendingMessages == null) {
            pendingMessages = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
        }
        return pendingMessages.offer(message);
    }

    /**
     * 取出消息队列并消费
     */
    public void consumePendingMessage(Context context) {
        // Removes and routes at most one message per call. Nothing is reported here, because
        // onTransmissionMsg already reported it.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            routeMessage(context, pendingMessages.poll());
        }
    }

    /**
     * 根据通知栏中的消息，路由到相应的页面
     *
     * @param context
     * @param message
     */
    private void routeMessage(Context context, Message message) {
        // Shared by immediate delivery and queue draining. It finishes at most one conflicting
        // page on top, then starts the target page.
        if (context == null || message == null) return;

        // Taken from DYActivityManager rather than from the system task list used in
        // onTransmissionMsg. It decides which player or web page is finished before the new page
        // starts.
        Activity topActivity = DYActivityManager.getInstance().getTopActivity();

        String type = TextUtil.toSafeString(message.getMsgType());
        String jump = TextUtil.toSafeString(message.getJump());
        String ac = TextUtil.toSafeString(message.getAc());
        String vsrc = TextUtil.toSafeString(message.getVsrc());

        // Messages without a type or jump target are ignored. Depending on type, jump is passed as
        // the live target, the video target or the URL.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(jump)) return;

        switch (type) {
            case TYPE_LIVE:
                // 开播跳转播放
                if (topActivity instanceof VideoPlayerActivity
                        || topActivity instanceof DYVodActivity) { // 栈顶正在播放视频
                    // A video page on top only gets BaseEvent(19) posted to it. It is not
                    // finished, and the live page still starts below.
                    EventBus.getDefault().post(new BaseEvent(19));
                }
                // ac equal to "1" picks the mobile player; anything else, including empty, picks
                // the PC player. Only the opposite kind of player on top is finished: a
                // PlayerActivity before opening MobilePlayerActivity, and the reverse.
                if (TextUtils.equals(ac, "1")) { // 移动直播
                    if (topActivity instanceof PlayerActivity) { // 如果是PC直播 关闭它
                        DYActivityManager.getInstance().finishActivity(topActivity);
                    }
                    // An empty vsrc starts the mobile player with an empty source string instead.
                    if (!TextUtils.isEmpty(vsrc)) {
                        MobilePlayerActivity.start(context, jump, vsrc);
                    } else {
                        MobilePlayerActivity.start(context, jump, "");
                    }
                } else { // PC 直播
                    if (topActivity instanceof MobilePlayerActivity) { // 如果是移动直播 关掉它
                        DYActivityManager.getInstance().finishActivity(topActivity);
                    }
                    PlayerActivity.start(context, jump);
                }
                break;
            case TYPE_VIDEO:
                // 视频跳转详情
                if (topActivity instanceof PlayerActivity || topActivity instanceof MobilePlayerActivity) {
                    DYActivityManager.getInstance().finishActivity(topActivity);
                }
                if (!TextUtils.isEmpty(vsrc)) {
                    // The boolean argument is true only when ac is exactly "1". startWithSource is
                    // used only when vsrc is non-empty.
                    DYVodActivity.startWithSource(context, jump, vsrc, TextUtils.equals(ac, "1"));
                } else {
                    DYVodActivity.start(context, jump, TextUtils.equals(ac, "1"));
                }
                break;
            case TYPE_H5:
                // 跳转url
                Bundle pushBundle = new Bundle();
                // The page always opens with openMode false, and the jump value is passed as url.
                pushBundle.putBoolean("openMode", false);
                pushBundle.putString("url", jump);

                Intent intent = new Intent(context, PushH5WebViewActivity.class);
                intent.putExtras(pushBundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A pushed web page already on top is finished first, so a second pushed URL
                // replaces it instead of stacking on it.
                if (topActivity instanceof PushH5WebViewActivity) { // 如果是H5 先关掉它
                    DYActivityManager.getInstance().finishActivity(topActivity);
                }
                context.startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 保存设备的token
     *
     * @param token
     */
    private boolean saveDeviceToken(String token) {

        // Returns true and stores the token only when it differs from the stored value. A repeat
        // of the stored token returns false and writes nothing.
        boolean needUpload = false;

        if (!TextUtils.equals(token, ShardPreUtils.getInstance().getString(DEVICE_TOKEN_KEY))) {
            ShardPreUtils.getInstance().putString(DEVICE_TOKEN_KEY, token);
            needUpload = true;
        }
        return needUpload;
    }

    /**
     * 根据服务端返回的开关值，设置厂商推送
     */
    public void applyPushSwitch(Context context) {
        // Only VALUE_OFF disables: tags are reset, the SDK stop is scheduled and RemindManager
        // stops. null or any other value enables push and starts RemindManager. Requires config to
        // be non-null.
        if (TextUtils.equals(VALUE_OFF, config.getLaunchRemind())) {
            disablePush(context);
            RemindManager.stop();
        } else {
            enablePush(context);
            RemindManager.start();
        }

    }

    /**
     * 获取开播提醒开关
     */
    public void fetchRemindSwitch(final Context context) {
        // A non-null success response is written to config and applied at once. On failure or a
        // null response, config and SDK state stay as they were, apart from whatever
        // DefaultCallback does.
        APIHelper.getInstance().getRemindSwitch(context, new DefaultCallback<RemindSwitchBean>() {

            @Override
            public void onSuccess2(RemindSwitchBean response) {
                if (response != null) {
                    updateUserConfig(response.getLaunchRemind());
                    applyPushSwitch(context);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    /**
     * 刷新设备tag
     */
    public void refreshTagReminds(final Context context) {
        // Public entry to the same server fetch that onServiceState and enablePush use to
        // overwrite the SDK tags.
        fetchTagReminds(context);
    }

    /**
     * 获取 Tag，有则更新，无则重置
     */
    private void fetchTagReminds(final Context context) {

        // A null response or an empty tag string clears all SDK tags; otherwise the server string
        // overwrites them through updateTags. On failure the SDK tags are left unchanged.
        APIHelper.getInstance().getTagReminds(context, new DefaultCallback<UmTagBean>() {

            @Override
            public void onSuccess2(UmTagBean response) {
                if (response == null || TextUtils.isEmpty(response.getRemindTags())) {
                    resetTags(context);
                    return;
                }

                MasterLog.c(TAG, "remind switch:" + response.getRemindTags());
                String tag = response.getRemindTags();
                updateTags(context, tag);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f(TAG, "getTagReminds onFailure:" + code + ", " + msg);
            }
        });
    }

    private void fetchTagRemindsWith(final Context context, final ITagRemindsCallback callback) {

        // Never touches SDK tags itself. A non-null response passes its tag string, possibly
        // empty, to callback; a null response or a failure never calls it, so the pending add or
        // delete is skipped.
        APIHelper.getInstance().getTagReminds(context, new DefaultCallback<UmTagBean>() {

            @Override
            public void onSuccess2(UmTagBean response) {
                if (response != null) {
                    MasterLog.c(TAG, "remind switch:" + response.getRemindTags());
                    String tag = response.getRemindTags();
                    if (callback != null) {
                        callback.tagReminds(tag);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.c(TAG, "onFailure errorCode: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * 更新用户开关
     */
    public void updateUserConfig(String value) {
        // A null value keeps the stored switch, but config is saved either way.
        if (value != null) {
            config.setLaunchRemind(value);
        }
        config.save();
    }

    public void enablePush(Context context) {
        // Cancels any delayed stop first, so a timer started by an earlier disablePush cannot shut
        // the SDK down after this enable.
        if (pendingStopSubscription != null) {
            pendingStopSubscription.unsubscribe();
            pendingStopSubscription = null;
        }
        if (push != null) {
            // A stopped SDK is only started here; alias and tags are then synced by onServiceState
            // once the SDK reports online. A running SDK is synced now, but only when the switch
            // is VALUE_ON.
            if (!push.pushEnable(context)) {
                push.startPush(context, new IPushResultCallback() {
                    @Override
                    public void onSuccess() {
                        MasterLog.e(TAG, "[startPush] enabled success");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        MasterLog.e(TAG, "[startPush] enabled failed");
                    }
                });
            } else {
                if (config != null && TextUtils.equals(VALUE_ON, config.getLaunchRemind())) {
                    addAlias(context, UserInfoManger.getInstance().getInfo("uid"), "dy_uid");
                    fetchTagReminds(context);
                }
            }
        }
    }

    public void disablePush(Context context) {
        // Tags are reset at once while the SDK is still enabled. The stop follows 2.5 s later
        // through stopPushDelayed, and enablePush can cancel it in between.
        if (push != null && push.pushEnable(context)) {
            push.resetTag(new IPushTrackCallback() {
                @Override
                public void onMessage(boolean success, String message) {
                    MasterLog.e(TAG, "[resetTag]: " + success + ", " + message);
                }
            });
        }
        stopPushDelayed(context);
    }

    /**
     * 停止推送服务 延迟 2.5s
     */
    private void stopPushDelayed(final Context context) {
        // Fires once on the main thread after 2500 ms and checks pushEnable again, so an SDK that
        // has already stopped is left alone.
        Subscription subscribe = Observable.timer(2500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (push != null && push.pushEnable(context)) {
                            MasterLog.f(TAG, "[stopPushDelay] start");
                            push.stopPush(context, new IPushResultCallback() {
                                @Override
                                public void onSuccess() {
                                    MasterLog.f(TAG, "[stopPushDelay] disable success");
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    MasterLog.f(TAG, "[stopPushDelay] disable failed");
                                }
                            });
                        }
                    }
                });

        // Kept in the field so enablePush can cancel it, and in the composite so reset cancels it
        // too. A second disablePush overwrites the field with the newer timer.
        pendingStopSubscription = subscribe;
        if (subscriptions != null) {
            subscriptions.add(subscribe);
        }
    }

    /**
     * 增加别名
     *
     * @param alias
     * @param aliasType
     */
    private void addAlias(Context context, String alias, String aliasType) {
        // Skipped unless the SDK is enabled. The alias is whatever getInfo returns for uid, and
        // the SDK result is only logged.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        push.addAlias(alias, aliasType, new IPushTrackCallback() {
            @Override
            public void onMessage(boolean success, String message) {
                MasterLog.f(TAG, "addAlias " + success + ", " + message);
            }
        });
    }

    /**
     * 删除别名
     *
     * @param alias
     * @param aliasType
     */
    /** Alias of disablePush. */
    public void stopPush(Context context) {
        disablePush(context);
    }

    /** Alias of removeAlias (the uid tag of the logged-in user). */
    public void deleteTag(Context context, String alias, String aliasType) {
        removeAlias(context, alias, aliasType);
    }

    public void removeAlias(Context context, String alias, String aliasType) {
        // Same enabled check as addAlias; the outcome of the removal is only logged.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        push.removeAlias(alias, aliasType, new IPushTrackCallback() {
            @Override
            public void onMessage(boolean success, String message) {
                MasterLog.f(TAG, "removeAlias " + success + ", " + message);
            }
        });
    }

    /**
     * 添加tag
     */
    public void addRemindTag(final Context context, final String addedTag) {
        // Skipped when the SDK is disabled or the tag fails PushUtil.isValidTagAndAlias. Otherwise
        // the add runs as a chain: fetch the server's current tags, merge addedTag in with
        // PushUtil.addTag on an io thread, then send the merged string to the SDK on the main
        // thread.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        // 本地实现 Tag 添加
        if (PushUtil.isValidTagAndAlias(addedTag)) {
            // 获取最新提醒标签
            fetchTagRemindsWith(context, new ITagRemindsCallback() {
                @Override
                public void tagReminds(String tags) {
                    batchAddTag(context, tags, addedTag);
                }
            });
        }
    }

    /**
     * 本地批量生成Tag
     */
    private void batchAddTag(final Context context, final String remindTags, final String addedTag) {
        // Emits a single value. The isUnsubscribed check skips the merge if the subscription was
        // cancelled, for example by reset, before it ran.
        Subscription tagSubscription = Single.create(
                new Single.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        addTagAsync((SingleSubscriber) o);
                    }

                    private void addTagAsync(SingleSubscriber<? super String> subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            String res = PushUtil.addTag(remindTags, addedTag);
                            subscriber.onSuccess(res);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        // Back on the main thread, the merged string goes to pushAddTags.
                        onBatchAddResult((String) value);
                    }

                    private void onBatchAddResult(String tags) {
                        pushAddTags(context, tags);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors from the merge are only logged, and the SDK tags stay unchanged.
                        MasterLog.f(TAG, "[batchAddTag] onMessage: " + error.toString());
                    }
                });
        if (subscriptions != null) {
            // Tracked so that reset cancels a merge that is still pending.
            subscriptions.add(tagSubscription);
        }
    }

    /**
     * 本地实现 Tag 添加后推送
     *
     * @param tags
     */
    private void pushAddTags(final Context context, String tags) {
        // An empty merge result returns here, so the SDK is told nothing and its tags stay
        // unchanged. A non-empty result is passed to push.addTag as is.
        if (push == null || !push.pushEnable(context) || TextUtils.isEmpty(tags)) {
            return;
        }

        if (!TextUtils.isEmpty(tags)) { // 还有tag 更新
            push.addTag(tags, new IPushTrackCallback() {
                @Override
                public void onMessage(boolean success, String message) {
                    MasterLog.e(TAG, "[pushAddTagsAfterBatch] : " + success + ", " + message);
                }
            });
        } else { // 数目为空 重置
            push.resetTag(new IPushTrackCallback() {
                @Override
                public void onMessage(boolean success, String message) {
                    MasterLog.e(TAG, "[pushAddTagsAfterBatch]: " + success + ", " + message);
                }
            });
        }


    }

    /**
     * 删除tag
     */
    public void deleteRemindTag(final Context context, final String deleteTag) {
        // Mirrors addRemindTag: the deletion is computed from the server's current list by
        // PushUtil.deleteTag, off the main thread.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        if (PushUtil.isValidTagAndAlias(deleteTag)) {
            fetchTagRemindsWith(context, new ITagRemindsCallback() {
                @Override
                public void tagReminds(String tags) {
                    batchDeleteTag(context, tags, deleteTag);
                }
            });
        }
    }

    /**
     * 本地实现 Tag 删除功能
     */
    private void batchDeleteTag(final Context context, final String remindTags, final String deleteTag) {
        // The inner method named addTagAsync here runs PushUtil.deleteTag, and its result feeds
        // pushDeleteTags on the main thread.
        Subscription subscription = Single.create(new Single.OnSubscribe() {
            @Override
            public void call(Object o) {
                addTagAsync((SingleSubscriber) o);
            }

            private void addTagAsync(SingleSubscriber<? super String> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    String res = PushUtil.deleteTag(remindTags, deleteTag);
                    subscriber.onSuccess(res);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        onBatchDeleteResult((String) value);
                    }

                    private void onBatchDeleteResult(String tags) {
                        pushDeleteTags(context, tags);
                    }

                    @Override
                    public void onError(Throwable error) {
                        MasterLog.f(TAG, "[batchDelTag] : " + error.toString());
                    }
                });

        if (subscriptions != null) {
            // Tracked in the shared composite so reset cancels it along with the add chains.
            subscriptions.add(subscription);
        }
    }

    /**
     * 本地实现 Tag 删除后推送
     */
    private void pushDeleteTags(final Context context, String tags) {
        // Unlike pushAddTags, an empty result is acted on: an empty string resets all SDK tags
        // instead of calling deleteTag. A non-empty result is passed to push.deleteTag as is.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        if (!TextUtils.isEmpty(tags)) { // 还有tag 更新
            push.deleteTag(tags, new IPushTrackCallback() {
                @Override
                public void onMessage(boolean success, String message) {
                    MasterLog.e(TAG, "[pushDelTagsAfterBatch]: " + success + ", " + message);
                }
            });
        } else {
            push.resetTag(new IPushTrackCallback() {
                @Override
                public void onMessage(boolean success, String message) {
                    MasterLog.e(TAG, "[pushDelTagsAfterBatch]: " + success + ", " + message);
                }
            });
        }
    }

    /**
     * 重置 Tag
     **/
    public void resetTags(final Context context) {
        // Public. fetchTagReminds also calls it when the server returns no tags; skipped while the
        // SDK is disabled.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        // 直接清除 TAG
        push.resetTag(new IPushTrackCallback() {
            @Override
            public void onMessage(boolean success, String message) {
                MasterLog.g(TAG, "[resetTag] : " + success + ", " + message);
            }
        });
    }

    /**
     * 更新tags
     *
     * @param tags
     */
    private void updateTags(final Context context, String tags) {
        // Overwrites the SDK's tag set with the server string in one call, rather than adding or
        // deleting single tags.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        // 直接覆盖到 TAG
        push.updateTag(tags, new IPushTrackCallback() {
            @Override
            public void onMessage(boolean success, String message) {
                MasterLog.g(TAG, "[updateTag] : " + success + ", " + message);
            }
        });

    }

    /**
     * 清除推送Tags
     */
    private void clearRemindTags(final Context context) {

        // Used from onToken when the user is not logged in. Like resetTags, it calls
        // push.resetTag, differing only in the log label.
        if (push == null || !push.pushEnable(context)) {
            return;
        }

        push.resetTag(new IPushTrackCallback() {
            @Override
            public void onMessage(boolean success, String message) {
                MasterLog.g(TAG, "[closeRemindNotify] : " + success + ", " + message);
            }
        });
    }

    /**
     * 获取栈顶Activity 的类名
     *
     * @param context
     * @return
     */
    private String getTopActivityName(Context context) {
        // Returns an empty string when context is null or no task comes back; the splash
        // comparisons in onTransmissionMsg then fail, so the message is not queued on that basis.
        // Only the first entry of getRunningTasks(1) is read.
        String topActivityClassName;
        if (context == null) {
            topActivityClassName = "";
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runTasks = activityManager.getRunningTasks(1);
            if (runTasks != null && !runTasks.isEmpty()) {
                topActivityClassName = runTasks.get(0).topActivity.getClassName();
            } else {
                topActivityClassName = "";
            }
        }
        return topActivityClassName;
    }

    /**
     * Reports the show remind dot .
     *
     * @param msg Message
     */
    private void reportShowRemind(Message msg) {
        // Params depend on type: live adds p_type ("ac_live" when mid is empty, else "live") and
        // rid; video adds vid; H5 adds url; each adds m_id. Unknown types or an empty type or jump
        // send nothing. For example, type "1", jump "100" and an empty mid give p_type ac_live,
        // rid 100, an empty m_id and sdk_type apush.
        if (msg == null) return;

        String type = TextUtil.toSafeString(msg.getMsgType());
        String jump = TextUtil.toSafeString(msg.getJump());
        String msgId = TextUtil.toSafeString(msg.getMid());
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(jump)) return;

        Map<String, String> params = new HashMap<>();
        switch (type) {
            case TYPE_LIVE:
                if (TextUtils.isEmpty(msg.getMid())) {
                    params.put("p_type", "ac_live");
                } else {
                    params.put("p_type", "live");
                }
                params.put("rid", jump);
                params.put("m_id", msgId);
                break;
            case TYPE_VIDEO:
                params.put("p_type", "video");
                params.put("vid", jump);
                params.put("m_id", msgId);
                break;
            case TYPE_H5:
                params.put("p_type", "zht");
                params.put("url", jump);
                params.put("m_id", msgId);
                break;
            default:
                return;
        }
        // Only Platform.UMENG maps to "ym"; GETUI and every other platform map to "apush".
        if (platform == Platform.GETUI) {
            params.put("sdk_type", "apush");
        } else if (platform == Platform.UMENG) {
            params.put("sdk_type", "ym");
        } else {
            params.put("sdk_type", "apush");
        }

        PointManager.getInstance().reportEvent("show_push_remind|com_module", DotUtil.buildParams(params));
    }

    /**
     * Reports the click remind dot .
     *
     * @param msg Message
     */
    private void reportClickRemind(Message msg) {
        // Builds the same params as reportShowRemind and differs only in the event name, so a
        // change to one mapping has to be made in both.
        if (msg == null) return;

        String type = TextUtil.toSafeString(msg.getMsgType());
        String jump = TextUtil.toSafeString(msg.getJump());
        String msgId = TextUtil.toSafeString(msg.getMid());
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(jump)) return;

        Map<String, String> params = new HashMap<>();
        switch (type) {
            case TYPE_LIVE:
                if (TextUtils.isEmpty(msg.getMid())) {
                    params.put("p_type", "ac_live");
                } else {
                    params.put("p_type", "live");
                }
                params.put("rid", jump);
                params.put("m_id", msgId);
                break;
            case TYPE_VIDEO:
                params.put("p_type", "video");
                params.put("vid", jump);
                params.put("m_id", msgId);
                break;
            case TYPE_H5:
                params.put("p_type", "zht");
                params.put("url", jump);
                params.put("m_id", msgId);
                break;
            default:
                return;
        }
        if (platform == Platform.GETUI) {
            params.put("sdk_type", "apush");
        } else if (platform == Platform.UMENG) {
            params.put("sdk_type", "ym");
        } else {
            params.put("sdk_type", "apush");
        }

        // Called from onTransmissionMsg right after the show report, at delivery time.
        PointManager.getInstance().reportEvent("click_push_remind|com_module", DotUtil.buildParams(params));
    }

}
