/*
 * Implements IPush on top of the PushManager SDK, and also acts as the IMessageRouter for incoming
 * service events. start stores the application context and the caller's IPushCallback, then
 * initializes PushManager with GetuiPushService and GetuiMessageHandleService. The methods without
 * a context parameter use that stored context, so start should run first. Tag strings are parsed
 * by PushUtil.getTags on an AsyncTask worker and sent with setTag in onPostExecute, and
 * handleTagResult turns the integer result into an IPushTrackCallback message. Events arriving
 * through the onReceive* methods are wrapped as handler messages and passed to the stored
 * IPushCallback by GetuiHandler.
 */
package com.evmeto.push.hook.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.push.hook.IPush;
import com.evmeto.push.hook.IPushCallback;
import com.evmeto.push.hook.IPushResultCallback;
import com.evmeto.push.hook.IPushTrackCallback;
import com.evmeto.push.model.Message;
import com.evmeto.push.platform.BaseHandler;
import com.evmeto.push.platform.IMessageRouter;
import com.evmeto.push.platform.getui.GetuiMessageHandleService;
import com.evmeto.push.platform.getui.GetuiPushService;
import com.evmeto.push.utils.LogUtil;
import com.evmeto.push.utils.Platform;
import com.evmeto.push.utils.PushUtil;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.Map;

class GetuiPush implements IPush, IMessageRouter {

    private static final String TAG = GetuiPush.class.getSimpleName();

    /**
     * Message what codes for mPushHandler. Each onReceive* method posts one of them, and
     * GetuiHandler switches on them, so they only need to be distinct from each other.
     */
    private static final int MSG_RECEIVE_SERVICE_PID = 1001;

    private static final int MSG_RECEIVE_CLIENT_ID = 1002;

    private static final int MSG_RECEIVE_MESSAGE_DATA = 1003;

    private static final int MSG_RECEIVE_ONLINE_STATE = 1004;

    private static final int MSG_RECEIVE_COMMAND_RESULT = 1005;

    /**
     * Application context set by start and null until then. It is read by enable, disable, the
     * alias and tag methods, and the handler when it forwards events.
     */
    private Context mContext;
    /**
     * Set by start. Events handled before it is set are dropped, because GetuiHandler checks it
     * for null.
     */
    private IPushCallback mCallback;

    private BaseHandler mPushHandler;

    /**
     * The handler is created before this instance is handed to GetuiMessageHandleService.addJob,
     * so any onReceive* call after that finds mPushHandler already set.
     */
    GetuiPush() {
        mPushHandler = new GetuiHandler(this);
        GetuiMessageHandleService.addJob(this);
    }

    private IPushCallback getCallback() {
        return this.mCallback;
    }

    @Override
    public boolean pushEnable(Context context) {
        // Reads the state from PushManager on every call; nothing is cached here.
        return PushManager.getInstance().isPushTurnedOn(context);
    }

    @Override
    public void start(Context context, IPushCallback callback) {
        // A null context or callback returns without storing anything or initializing PushManager.
        if (context == null || callback == null) {
            return;
        }

        // The application context is kept instead of the caller's, so an Activity passed here is
        // not retained.
        mContext = context.getApplicationContext();

        mCallback = callback;

        LogUtil.d(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // This log line invokes requestPermission itself, so on API 23 and later the method runs
        // twice per start, and once below that.
        LogUtil.d(TAG, "callback.requestPermission(context):" + callback.requestPermission(context));

        // From Android 6.0 (M), initialization depends on the callback's answer. If
        // requestPermission returns false, nothing is registered and this class does not retry, so
        // start has to be called again later. Below M, initialization always happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (callback.requestPermission(context)) {
                PushManager.getInstance().initialize(
                        context.getApplicationContext(),
                        GetuiPushService.class
                );
                PushManager.getInstance().registerPushIntentService(
                        context.getApplicationContext(),
                        GetuiMessageHandleService.class
                );
            }
        } else {
            PushManager.getInstance().initialize(
                    context.getApplicationContext(),
                    GetuiPushService.class
            );
            PushManager.getInstance().registerPushIntentService(
                    context.getApplicationContext(),
                    GetuiMessageHandleService.class
            );
        }
    }

    @Override
    public void startPush(Context context, IPushResultCallback callback) {
        // Success is reported only if PushManager reads back as turned on right after the call.
        // Otherwise the callback hears nothing, since onFailure is never called in this class.
        PushManager.getInstance().turnOnPush(context);

        if (PushManager.getInstance().isPushTurnedOn(context) && callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void stopPush(Context context, IPushResultCallback callback) {
        // Mirror of startPush: onSuccess fires only when PushManager reads back as turned off.
        PushManager.getInstance().turnOffPush(context);

        if (!PushManager.getInstance().isPushTurnedOn(context) && callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void enable(IPushResultCallback callback) {
        // Same as startPush, but it uses the context stored by start; before start, this passes
        // null to PushManager.
        PushManager.getInstance().turnOnPush(mContext);

        if (PushManager.getInstance().isPushTurnedOn(mContext) && callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void disable(IPushResultCallback callback) {
        // Same as stopPush, with the stored context.
        PushManager.getInstance().turnOffPush(mContext);

        if (!PushManager.getInstance().isPushTurnedOn(mContext) && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Deprecated and empty, so the callback is never invoked.
     */
    @Override
    @Deprecated
    public void setTags(Map<String, String> tags, IPushTrackCallback callback) {
    }

    @Override
    public void setAlias(Context context, String alias, IPushTrackCallback callback) {
        // A null or empty alias is ignored and the callback is not called. The message is the
        // boolean as text, for example "true".
        if (!TextUtils.isEmpty(alias)) {
            boolean result = PushManager.getInstance().bindAlias(context, alias);

            if (callback != null) {
                callback.onMessage(result, result + "");
            }
        }
    }

    @Override
    public void addAlias(String alias, String cid, IPushTrackCallback callback) {
        if (!TextUtils.isEmpty(alias)) {
            // Same as setAlias, but bound through the context stored by start.
            boolean result = PushManager.getInstance().bindAlias(mContext, alias);

            if (callback != null) {
                callback.onMessage(result, result + "");
            }
        }
    }

    @Override
    public void removeAlias(String alias, String cid, IPushTrackCallback callback) {
        if (!TextUtils.isEmpty(alias)) {
            // Unbinds through the stored context. An empty alias skips both the call and the
            // callback.
            boolean result = PushManager.getInstance().unBindAlias(mContext, alias, true);

            if (callback != null) {
                callback.onMessage(result, result + "");
            }
        }
    }

    @Override
    public void addTag(final String tags, final IPushTrackCallback callback) {
        // Null or empty tags skip the task and the callback entirely.
        if (!TextUtils.isEmpty(tags)) {
            new AsyncTask<String, Void, Tag[]>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Tag[] doInBackground(String... params) {
                    // Parsing runs on the AsyncTask worker thread, and the array comes back on the
                    // main thread in onPostExecute.
                    Tag[] tagArray = PushUtil.getTags(params[0]);

                    return tagArray;
                }

                @Override
                protected void onPostExecute(Tag[] tagArray) {
                    // When zero tags are parsed, this ends here without calling the callback,
                    // unlike deleteTag and updateTag, which fall back to resetTag. The serial
                    // string is the current millisecond time, so a time of 1234 is sent as "1234".
                    if (tagArray.length > 0) {
                        handleTagResult(
                                PushManager.getInstance().setTag(
                                        mContext,
                                        tagArray,
                                        String.valueOf(System.currentTimeMillis())
                                ),
                                callback
                        );
                    }
                }
            }.execute(tags);
        }
    }

    @Override
    public void deleteTag(final String tags, final IPushTrackCallback callback) {
        // Parses and sends tags exactly as addTag does. Both empty input and a parse that yields
        // no tags fall back to resetTag, so the callback is always answered.
        if (!TextUtils.isEmpty(tags)) {
            new AsyncTask<String, Void, Tag[]>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Tag[] doInBackground(String... params) {
                    Tag[] tagArray = PushUtil.getTags(params[0]);

                    return tagArray;
                }

                @Override
                protected void onPostExecute(Tag[] tagArray) {
                    if (tagArray.length > 0) {
                        handleTagResult(
                                PushManager.getInstance().setTag(
                                        mContext,
                                        tagArray,
                                        String.valueOf(System.currentTimeMillis())
                                ),
                                callback
                        );
                    } else {
                        resetTag(callback);
                    }
                }
            }.execute(tags);
        } else {
            resetTag(callback);
        }
    }

    @Override
    public void resetTag(final IPushTrackCallback callback) {
        // Sends a one-element array holding a Tag whose name is empty. The "" given to execute is
        // not read by doInBackground.
        new AsyncTask<String, Void, Tag[]>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Tag[] doInBackground(String... params) {
                Tag tag = new Tag();
                tag.setName("");

                return new Tag[] {tag};
            }

            @Override
            protected void onPostExecute(Tag[] tags) {
                // Two tag calls made within the same millisecond send the same serial string.
                handleTagResult(
                        PushManager.getInstance().setTag(
                                mContext,
                                tags,
                                String.valueOf(System.currentTimeMillis())
                        ),
                        callback
                );
            }
        }.execute("");
    }

    @Override
    public void updateTag(final String tags, final IPushTrackCallback callback) {
        // Logged at error level before the empty check, so null input appears as "tags: null".
        LogUtil.e(TAG, "tags: " + tags);
        if (!TextUtils.isEmpty(tags)) {
            new AsyncTask<String, Void, Tag[]>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Tag[] doInBackground(String... params) {
                    LogUtil.e(TAG, "params: " + params[0]);

                    Tag[] tagArray = PushUtil.getTags(params[0]);

                    return tagArray;
                }

                @Override
                protected void onPostExecute(Tag[] tagArray) {
                    // Handled the same way as in deleteTag: parsed tags are sent, and an empty
                    // result falls back to resetTag.
                    if (tagArray.length > 0) {
                        handleTagResult(
                                PushManager.getInstance().setTag(
                                        mContext,
                                        tagArray,
                                        String.valueOf(System.currentTimeMillis())
                                ),
                                callback
                        );
                    } else {
                        resetTag(callback);
                    }
                }
            }.execute(tags);
        } else {
            resetTag(callback);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (mPushHandler != null) {
            // Each onReceive* method wraps its value in a handler message instead of calling the
            // callback directly, so delivery happens in GetuiHandler.handleTransmissionMsg. The
            // context argument is dropped in favour of mContext.
            mPushHandler.sendMessage(mPushHandler.obtainMessage(MSG_RECEIVE_SERVICE_PID, pid));
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        if (mPushHandler != null) {
            // The client id travels as msg.obj and reaches IPushCallback.onToken as the token.
            mPushHandler.sendMessage(mPushHandler.obtainMessage(MSG_RECEIVE_CLIENT_ID, clientId));
        }
    }

    @Override
    public void onReceiveMessageData(Context context, Message message) {
        if (mPushHandler != null) {
            mPushHandler.sendMessage(mPushHandler.obtainMessage(MSG_RECEIVE_MESSAGE_DATA, message));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        if (mPushHandler != null) {
            // online is autoboxed to Boolean here and unboxed by the (boolean) cast in the
            // handler.
            mPushHandler.sendMessage(mPushHandler.obtainMessage(MSG_RECEIVE_ONLINE_STATE, online));
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, int action) {
        if (mPushHandler != null) {
            // The action int is boxed as msg.obj and passed to onReceiveAction without a Platform.
            mPushHandler.sendMessage(mPushHandler.obtainMessage(MSG_RECEIVE_COMMAND_RESULT, action));
        }
    }

    // Maps the result code of PushManager.setTag to a message for the callback
    private void handleTagResult(int result, IPushTrackCallback callback) {
        // A result of 0 reports true. Each listed code reports false with its fixed text. Any
        // other code falls to default and reports true; for example, 20007 has no case of its own
        // and ends there.
        switch (result) {
            case 0:
                if (callback != null) {
                    callback.onMessage(true, "设置标签成功");
                }
                break;
            case 20001:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, tag数量\uf97e过\u2f24大, 最\u2f24大不\uf967能超过200个");
                }
                break;
            case 20002:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, 频率过快, 两次间隔应\u2f24大于1s");
                }
                break;
            case 20003:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, 标签重复");
                }
                break;
            case 20004:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, 服务未初始化成功");
                }
                break;
            case 20005:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, 未知异常");
                }
                break;
            case 20006:
                if (callback != null) {
                    callback.onMessage(false, "设置标签失败, tag 为空");
                }
                break;
            case 20008:
                if (callback != null) {
                    callback.onMessage(false, "还未登陆成功");
                }
                break;
            case 20009:
                if (callback != null) {
                    callback.onMessage(false, "该应\u2f64用已经在\u2fca黑名单中,请联系售后支持!");
                }
                break;
            case 20010:
                if (callback != null) {
                    callback.onMessage(false, "已存 tag 超过限制");
                }
                break;
            default:
                if (callback != null) {
                    callback.onMessage(true, "未知错误");
                }
                break;
        }
    }

    /**
     * A static nested class, so it holds no implicit reference to the outer instance. The
     * GetuiPush reaches it only through the BaseHandler constructor and as the
     * handleTransmissionMsg argument.
     */
    private static final class GetuiHandler extends BaseHandler<GetuiPush> {

        GetuiHandler(GetuiPush getuiPush) {
            super(getuiPush);
        }

        @Override
        protected void handleTransmissionMsg(GetuiPush getuiPush, android.os.Message msg) {
            // The callback and context are read when the message is handled, not when it was
            // posted. With no callback yet the event is dropped, and what values not listed below
            // are ignored.
            IPushCallback callback = getuiPush.getCallback();
            switch (msg.what) {
                case MSG_RECEIVE_SERVICE_PID:
                    if (callback != null) {
                        // The (int) cast unboxes the Integer posted by onReceiveServicePid; any
                        // other obj type would throw ClassCastException.
                        callback.onReceivePid(getuiPush.mContext, (int) msg.obj, Platform.GETUI);
                    }
                    break;
                case MSG_RECEIVE_CLIENT_ID:
                    if (callback != null) {
                        callback.onToken(getuiPush.mContext, (String) msg.obj, Platform.GETUI);
                    }
                    break;
                case MSG_RECEIVE_MESSAGE_DATA:
                    if (callback != null) {
                        callback.onTransmissionMsg(getuiPush.mContext, (Message) msg.obj);
                    }
                    break;
                case MSG_RECEIVE_ONLINE_STATE:
                    if (callback != null) {
                        callback.onServiceState(getuiPush.mContext, (boolean) msg.obj, Platform.GETUI);
                    }
                    break;
                case MSG_RECEIVE_COMMAND_RESULT:
                    if (callback != null) {
                        callback.onReceiveAction(getuiPush.mContext, (int) msg.obj);
                    }
                    break;
            }
        }
    }
}
