/*
 * Receives Getui SDK callbacks and forwards each one to a single IMessageRouter held in a static
 * slot. addJob has to run before callbacks arrive; until then events are only logged and dropped.
 * Raw transmission payloads become Message objects, get the sender as their channel, and are
 * forwarded only when they carry both a message type and a jump value.
 */
package com.evmeto.push.platform.getui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evmeto.push.model.Message;
import com.evmeto.push.platform.IMessageRouter;
import com.evmeto.push.utils.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Getui 推送的回调
 */
public class GetuiMessageHandleService extends GTIntentService {
    private static final String TAG = GetuiMessageHandleService.class.getSimpleName();
    /**
     * One static slot under key 0, shared by every instance of the service; a later addJob
     * replaces the earlier router rather than adding a second one.
     */
    private static SparseArray<IMessageRouter> sGetuiPushes = new SparseArray<>(1);

    public static void addJob(IMessageRouter pushes) {
        if (pushes != null) {
            sGetuiPushes.put(0, pushes);
        }
    }

    private IMessageRouter getJob() {
        return sGetuiPushes != null && sGetuiPushes.size() > 0 ? sGetuiPushes.get(0) : null;
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.i(TAG, "[onReceiveServicePid] -> Pid: " + pid);
        if (getJob() != null) {
            getJob().onReceiveServicePid(context, pid);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        LogUtil.i(TAG, "[onReceiveClientId] -> CID: " + cid);
        if (getJob() != null) {
            getJob().onReceiveClientId(context, cid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtil.i(TAG, "[onReceiveMessageData] -> msg: " + msg);
        if (context == null || msg == null) {
            return;
        }
        byte[] payload = msg.getPayload();
        if (payload != null && payload.length > 0 && getJob() != null) {
            // The payload bytes are decoded with the platform default charset before JSON parsing.
            String body = new String(payload);
            Message message = new Message(body);
            message.setChannel(String.valueOf(msg.getFrom()));
            // A body that fails to parse leaves msgType and jump null, so it is dropped here just
            // like one lacking either key; for example {"msg_type":"ad"} alone is not forwarded.
            if (!TextUtils.isEmpty(message.getMsgType()) && !TextUtils.isEmpty(message.getJump())) {
                getJob().onReceiveMessageData(context, message);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean state) {
        LogUtil.i(TAG, "[onReceiveOnlineState] -> online: " + (state ? "online" : "offline"));
        if (getJob() != null) {
            getJob().onReceiveOnlineState(context, state);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        LogUtil.i(TAG, "[onReceiveCommandResult] -> command: " + msg);
        if (context == null || msg == null) {
            return;
        }
        // Only the command's action code is passed on to the router.
        int code = msg.getAction();
        if (getJob() != null) {
            getJob().onReceiveCommandResult(context, code);
        }
    }
}
