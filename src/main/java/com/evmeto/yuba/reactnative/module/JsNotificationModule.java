/*
 * Bridges native app events to JavaScript as device events. Construction registers a
 * BroadcastReceiver for a fixed set of intent actions and adds an SDK event listener. Each
 * received broadcast becomes a WritableMap built from its extras and is emitted under an event
 * name that JS subscribes to, while SDK events of one type are forwarded as an unread count. The
 * receiver and the context it was registered on are held in static fields, so
 * unRegisterJsNotificationReceiver can remove it without an instance. Several management actions
 * share one JS event and are told apart by a numeric type string.
 */
package com.evmeto.yuba.reactnative.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import air.tv.douyu.king.Manifest;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.JokeComment;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.log.DYLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class JsNotificationModule extends ReactContextBaseJavaModule {

    //==用户信息通知==
    private static Context rxContext;
    /**
     * An instance field initializer, so it is ready before the constructor body adds listeners
     * that log.
     */
    private DYLog logger = new DYLog(getClass().getSimpleName());
    /**
     * 登录成功通知
     */
    public static final String ACTION_LOGIN = "com.douyusdk.login";
    /**
     * 退出登录通知
     */
    public static final String ACTION_LOGOUT = "com.douyusdk.logout";
    /**
     * 更新评论数
     */
    public static final String ACTION_JOKE_COMMENT = "com.douyusdk.jokeComment";
    /**
     * 跳转到用户卡片
     */
    public static final String ACTION_USERCARD = "com.douyusdk.usercard";
    /**
     * 发帖成功
     */
    public static final String ACTION_POST_ANSWER = "com.douyusdk.postAnswer";
    /**
     * 帖子评论成功
     */
    public static final String ACTION_COMMENT_ANSWER = "com.douyusdk.commentAnswer";
    /**
     * 斗图图片地址通知
     */
    public static final String ACTION_IMAGE_URI = "com.evmeto.yuba.joke.imgUri";
    /**
     * 删除帖子回复
     */
    public static final String DELETE = "com.evmeto.yuba.delete_post_reply";
    /**
     * 精华管理
     */
    public static final String ESSENCE_MANAGER = "com.evmeto.yuba.essence_manager";
    /**
     * 置顶管理
     */
    public static final String TOP_MANAGER = "com.evmeto.yuba.top_manager";
    /**
     * 举报用户
     */
    public static final String REPORT_USER = "com.evmeto.yuba.report_manager";
    /**
     * 举报用户回复
     */
    public static final String REPORT_USER_REPLY = "com.evmeto.yuba.report_manager_reply";
    /**
     * 收藏贴子
     */
    public static final String COLLECT_POST = "com.evmeto.yuba.collect_post";
    /**
     * 修改等级名称
     */
    public static final String ACTION_LEVEL_NAME = "com.evmeto.yuba.levelName";
    /**
     * 从 web 页面 跳转到 native详情 页面
     */
    public static final String FROM_WEB = "com.evmeto.yuba.web_open";
    /**
     * 需要到 通知 帖子详情 发布了 评论
     */
    public static final String ACTION_COMMENT = "com.evmeto.yuba.comment";
    /**
     * 低内存
     */
    public static final String ACTION_LOW_MEM = "com.douyusdk.lowMem";

    /**
     * Static and replaced on every construction, so the static unregister method can remove only
     * the most recently registered receiver.
     */
    private static ManagerReceiver managerReceiver;
    /**
     * 退出发帖页面
     */
    public static final String POST_QUIT = "com.douyusdk.postDetailQuit";
    /**
     *清理稿件回调
     */
    public static final String REPLY_MANUSCRIPT = "com.douyusdk.replyManuscript";

    public JsNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        rxContext = getReactApplicationContext();
        // Registered before the SDK listener is added, so broadcasts are handled from construction
        // onward.
        registerBroadcast();

        Yuba.addOnSDKEventListener(new OnSDKEventListener() {
            @Override
            public void onEvent(Context context, String data) {

                try {
                    // The SDK passes its event as a JSON string; malformed JSON or a missing field
                    // throws and is caught and printed below.
                    JSONObject dataJson = new JSONObject(data);
                    int type = dataJson.getInt("type");

                    // Only type 1013 is forwarded, and any other type is ignored.
                    if (type == 1013) {
                        JSONObject extraJson = dataJson.getJSONObject("extra");
                        // Reads data shaped as {"type":1013,"extra":{"unread":n}} and emits n to
                        // JS as "number" under unread_num.
                        int unReadNum = extraJson.getInt("unread");

                        logger.d("unReadNum:" + unReadNum);

                        WritableMap params = Arguments.createMap();
                        params.putInt("number", unReadNum);

                        sendEvent("unread_num", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getName() {
        return "JsNotificationModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Lets this module replace another native module registered under the same name.
        return true;
    }

    private void registerBroadcast() {
        //注册成功显示用户信息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN);
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_JOKE_COMMENT);
        intentFilter.addAction(ACTION_USERCARD);
        intentFilter.addAction(ACTION_POST_ANSWER);
        intentFilter.addAction(ACTION_COMMENT_ANSWER);
        intentFilter.addAction(ACTION_IMAGE_URI);
        intentFilter.addAction(DELETE);
        intentFilter.addAction(ESSENCE_MANAGER);
        intentFilter.addAction(TOP_MANAGER);
        intentFilter.addAction(REPORT_USER);
        intentFilter.addAction(REPORT_USER_REPLY);
        intentFilter.addAction(COLLECT_POST);
        intentFilter.addAction(ACTION_LEVEL_NAME);
        intentFilter.addAction(FROM_WEB);
        intentFilter.addAction(ACTION_COMMENT);
        intentFilter.addAction(ACTION_LOW_MEM);
        // A literal action rather than a constant; it is handled in the last branch of onReceive.
        intentFilter.addAction("com.evmeto.yuba.share");
        intentFilter.addAction(REPLY_MANUSCRIPT);
        managerReceiver = new ManagerReceiver();
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it; earlier versions instead limit delivery to senders holding the
        // APP_BROADCAST permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rxContext.registerReceiver(managerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            rxContext.registerReceiver(managerReceiver, intentFilter, Manifest.permission.APP_BROADCAST, null);
        }
    }

    private class ManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.d(" broadcast received");
            // Each branch compares with the constant first, so a null action matches nothing and
            // the broadcast is ignored.
            String action = intent.getAction();

            if (ACTION_LOGIN.equals(action)) {
                //login broadcast
                logger.d("Login: broadcast received, check  login  info  to  js.");
                // 获取用户信息 并 传到 js 端进行显示
                WritableMap params = Arguments.createMap();
                // Prefers the user passed in the intent and falls back to the stored login; if
                // neither exists, Login is sent with an empty map.
                LoginUser loginUser = (LoginUser) intent.getSerializableExtra("LoginUser");
                if (loginUser == null) {
                    loginUser = LoginUser.getLoginUser(context);
                }

                if (loginUser != null) {
                    logger.d("LoginUser:" + loginUser.uid);
                    params.putString("token", loginUser.token);
                    // uid is sent to JS as a string, while level stays an int.
                    params.putString("uid", loginUser.uid + "");
                    params.putString("nickName", loginUser.nickname);
                    params.putInt("level", loginUser.level);
                }

                sendEvent("Login", params);
            } else if (ACTION_LOGOUT.equals(action)) {
                logger.d("Logout..............");
                // 通知 js 退出登录
                WritableMap params = Arguments.createMap();
                sendEvent("Logout", params);
            } else if (ACTION_USERCARD.equals(action)) {
                WritableMap params = Arguments.createMap();
                String name = intent.getStringExtra("nickname");
                // A missing uid is sent as 0, and missing strings are sent as null.
                int uid = intent.getIntExtra("uid", 0);
                String avatar = intent.getStringExtra("avatar");
                params.putString("nickname", name);
                params.putInt("uid", uid);
                params.putString("avatar", avatar);
                sendEvent("usercard", params);
            } else if (ACTION_JOKE_COMMENT.equals(action)) {
                logger.d("jokeComment.................");
                // A missing comment turns this into a refresh request carrying only
                // isRefresh=true; otherwise the comment fields go with isRefresh=false.
                JokeComment jokeComment = intent.getParcelableExtra("joke_comment");
                WritableMap params = Arguments.createMap();
                if (jokeComment != null) {
                    params.putString("uid", jokeComment.uid + "");
                    params.putString("commentId", jokeComment.commentId);
                    params.putString("funniesId", jokeComment.funniesId);
                    params.putString("content", jokeComment.content);
                    params.putString("avatar", jokeComment.avatar);
                    params.putString("username", jokeComment.username);
                    params.putBoolean("isRefresh", false);
                } else {
                    params.putBoolean("isRefresh", true);
                }

                // 把 数据 传到 js 端进行显示
                sendEvent("JokeComment", params);
            } else if (ACTION_POST_ANSWER.equals(action)) {
                logger.d("postAnswer received: postAnswer");
                WritableMap params = Arguments.createMap();
                String answer = intent.getStringExtra("answer");
                // A missing aid defaults to -1, which JS receives unchanged.
                int aid = intent.getIntExtra("aid", -1);
                params.putString("answer", answer);
                params.putInt("aid", aid);
                // 通知帖子评论
                sendEvent("replySucceed", params);

            } else if (ACTION_COMMENT_ANSWER.equals(action)) {
                int aid = intent.getIntExtra("aid", -1);
                String invoke_from = intent.getStringExtra("invoke_from");
                String comment = intent.getStringExtra("comment");

                WritableMap params = Arguments.createMap();
                params.putString("from", invoke_from);
                params.putString("comment", comment);
                params.putInt("aid", aid);
                // Always marked as a refresh, unlike JokeComment, which sets the flag from whether
                // comment data was present.
                params.putBoolean("isRefresh", true);
                sendEvent("NoteCommentResponse", params);

            } else if (ESSENCE_MANAGER.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                WritableMap params = Arguments.createMap();
                // Essence, top, collect and delete all emit YubaSDKShareMessageNotification, told
                // apart by type 1, 2, 3 and 4 sent as strings with the state (0 when absent); for
                // example a top action with state 1 sends type "2", state "1".
                params.putString("type", 1 + "");
                params.putString("state", state + "");
                sendEvent("YubaSDKShareMessageNotification", params);
            } else if (TOP_MANAGER.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                WritableMap params = Arguments.createMap();
                params.putString("type", 2 + "");
                params.putString("state", state + "");
                sendEvent("YubaSDKShareMessageNotification", params);
            } else if (DELETE.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                WritableMap params = Arguments.createMap();
                params.putString("type", 4 + "");
                params.putString("state", state + "");
                sendEvent("YubaSDKShareMessageNotification", params);
            } else if (COLLECT_POST.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                logger.d("---------dfsfds " + state);
                WritableMap params = Arguments.createMap();
                params.putString("type", 3 + "");
                params.putString("state", state + "");
                sendEvent("YubaSDKShareMessageNotification", params);
            } else if (FROM_WEB.equals(action)) {
                // page, id and extra are passed through as they are, null when absent.
                String page = intent.getStringExtra("page");
                String id = intent.getStringExtra("id");
                String extra = intent.getStringExtra("extra");
                WritableMap params = Arguments.createMap();
                logger.d("send to JSpage:" + page + " id:" + id + " extra:" + extra);
                params.putString("page", page);
                params.putString("id", id);
                params.putString("extra", extra);
                sendEvent("openPage", params);
            } else if (ACTION_LEVEL_NAME.equals(action)) {
                logger.d("notificate js level name refresh");

                // The loop below requires the name extra to be present, and it copies each entry
                // in order into levelArray.
                ArrayList<String> name = intent.getStringArrayListExtra("name");

                WritableArray levelArray = Arguments.createArray();
                for (String level : name) {
                    levelArray.pushString(level);
                }

                WritableMap params = Arguments.createMap();
                params.putBoolean("isRefresh", true);
                params.putArray("levelArray", levelArray);

                sendEvent("modifyAppellationSuccess", params);

                logger.d(name.toString());
            } else if (ACTION_IMAGE_URI.equals(action)) {
                WritableMap params = Arguments.createMap();
                String jokeImgPath = intent.getStringExtra("jokeImgPath");

                params.putString("imgPath", jokeImgPath);
                // The same path is sent under both keys.
                params.putString("assetPath", jokeImgPath);
                sendEvent("jokeImgPath", params);
            } else if (ACTION_LOW_MEM.equals(action)) {
                // Emitted with no payload.
                sendEvent("lowMem", null);
            } else if (REPLY_MANUSCRIPT.equals(action)) {
                WritableMap params = Arguments.createMap();
                // Defaults to false when the extra is absent.
                boolean isHasDraftMgr = intent.getBooleanExtra("isHasDraftMgr", false);
                params.putBoolean("isHasDraftMgr", isHasDraftMgr);
                sendEvent("replyManuscript", params);
            } else if ("com.evmeto.yuba.share".equals(action)) { // 帖子分享
                WritableMap params = Arguments.createMap();
                // The intent's feed_id extra is passed to JS renamed as post_id.
                params.putString("post_id", intent.getStringExtra("feed_id"));
                sendEvent("onShared", params);
            }

        }
    }

    public void sendEvent(String eventName, @Nullable WritableMap params) {

        // Uses the global device event emitter, so every JS listener for eventName receives it,
        // unlike the per-view direct events of the text component.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Only delegates to super; the broadcast receiver is removed through the static method,
        // not here.
        super.onCatalystInstanceDestroy();
    }

    public static void unRegisterJsNotificationReceiver() {
        // Does nothing while either field is null; rxContext is nulled after unregistering, so a
        // second call does nothing, while managerReceiver keeps its reference.
        if (managerReceiver != null && rxContext != null) {
            rxContext.unregisterReceiver(managerReceiver);
            rxContext = null;
        }

    }
}
