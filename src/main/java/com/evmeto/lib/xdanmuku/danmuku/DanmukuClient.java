/*
 * Wraps a native danmaku engine behind one process-wide client. Outbound calls are queued as
 * Runnables on a private HandlerThread, so each native request runs off the caller's thread and in
 * posting order. Inbound messages arrive as (type, string) pairs through MyDanmuListener. Each
 * string is decoded into a bean by MessageDecode, and the bean's class together with the message
 * type picks the DanmuListener callback, sometimes after MessagePack converts the bean into a
 * second form. getInstance creates the shared client, setDanmuListener installs the receiver, a
 * few helpers run synchronously, and destroy releases the native side, clears the singleton and
 * stops the worker thread.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FaceEffectGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GoogleDfpPmaBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.HandleBadgeResultBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommVerNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCommandBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LoudSpeakerDanmuResBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SignalingControlBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.x.JniAvFormat;
import com.evmeto.lib.xdanmuku.x.JniDanmu;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;

/**
 * A client lives from the first getInstance call until its queued destroy task runs. After that,
 * getInstance builds a new client with a fresh worker thread and a fresh native object.
 */
public class DanmukuClient {

    /**
     * Log tag for the per-message decode trace in MyDanmuListener and for getNativeLog.
     */
    private static final String TAG = "ZC_DanmukuClient";
    /**
     * Cleared by the destroy task on the worker thread, not by destroy() itself. A getInstance
     * call made right after destroy() can therefore still return the old client until that task
     * has run.
     */
    private static DanmukuClient instance = null;
    /**
     * Native engine object. Every queued method touches it only from the handler thread, while the
     * synchronous helpers call it directly on the caller's thread.
     */
    private JniDanmu jniDanmu;
    /**
     * Registered with jniDanmu in the constructor as its callback sink. It is also the target of
     * dispatchMessage, so injected and native messages share one decode-and-dispatch path.
     */
    private MyDanmuListener myDanmuListener;
    private JniAvFormat jniAvFormat;

    /**
     * Receiver of decoded beans. While it is null, inbound messages are still decoded and logged,
     * but no callback fires. It is read afresh for each message, so replacing it takes effect from
     * the next message on.
     */
    private DanmuListener danmuListener = null;

    /**
     * Bound to the worker thread's Looper; posting to it is what serializes the native calls. Once
     * the destroy task quits that Looper, later posts are not run.
     */
    private Handler handler;

    /**
     * Pushes a message straight into the inbound path on the caller's thread. Decoding and any
     * listener callback finish before this returns. It does not go through handler, so it can
     * interleave with queued native work.
     */
    public void dispatchMessage(int msgType, String danmuInfo) {
        myDanmuListener.onDanmuInfo(msgType, danmuInfo);
    }

    /**
     * Lazy singleton: the context is used only when no client exists yet, and later calls ignore
     * it. For example, getInstance(a) followed by getInstance(b) returns the same object, built
     * with a.
     */
    public static DanmukuClient getInstance(Context context) {
        if (instance == null) {
            instance = new DanmukuClient(context);
        }
        return instance;
    }

    /**
     * Starts a dedicated HandlerThread so every native call posted through handler runs off the
     * caller's thread, one at a time, in the order it was posted. destroy() quits this thread.
     */
    private DanmukuClient(Context context) {
        HandlerThread handlerThread = new HandlerThread("DanmukuClient");
        handlerThread.start();
        // The Handler is created after start() because getLooper() waits for the started thread to
        // prepare its Looper; before start it would have no Looper to return.
        handler = new Handler(handlerThread.getLooper());

        jniDanmu = new JniDanmu(context);
        myDanmuListener = new MyDanmuListener();
        // From here on, messages the native object reports go to myDanmuListener.onDanmuInfo. They
        // travel further only once setDanmuListener has supplied a receiver.
        jniDanmu.setDanmuInfoListener(myDanmuListener);
    }

    /**
     * Runs synchronously on the caller's thread and returns the getCodeE string unchanged, without
     * waiting for queued tasks.
     */
    public String getNativeInfo(Context context) {
        return jniDanmu.getCodeE(context);
    }

    /**
     * Also synchronous: passes the context to getSDKE and returns its result as is.
     */
    public String getNativeStatus(Context context) {
        return jniDanmu.getSDKE(context);
    }

    /**
     * Synchronous pass-through to makeUrl. The string, the four arrays and the two ints are
     * forwarded in the same order, and the built string is returned directly.
     */
    public String buildRequest(Context context, String s, String[] strArr, String[] strArr2, String[] strArr3, String[] strArr4, int i, int i2) {
        return jniDanmu.makeUrl(context, s, strArr, strArr2, strArr3, strArr4, i, i2);
    }

    /**
     * Same shape as buildRequest but forwards to newMakeUrl instead of makeUrl. Callers pick the
     * native builder by calling the matching method.
     */
    public String buildSignedRequest(Context context, String s, String[] strArr, String[] strArr2, String[] strArr3, String[] strArr4, int i, int i2) {
        return jniDanmu.newMakeUrl(context, s, strArr, strArr2, strArr3, strArr4, i, i2);
    }

    /**
     * Synchronous: both strings go to authcodeEncode together with the context, and its result is
     * returned directly.
     */
    public String encodeText(Context context, String s, String s2) {
        return jniDanmu.authcodeEncode(context, s, s2);
    }

    /**
     * Counterpart of encodeText, forwarding to authcodeDecode; it also runs on the caller's
     * thread.
     */
    public String decodeText(Context context, String s, String s2) {
        return jniDanmu.authcodeDecode(context, s, s2);
    }

    /**
     * Synchronous lookup by integer key through getOpenGLShader. The int is passed through with no
     * range check on this side.
     */
    public String getNativeValue(int i) {
        return jniDanmu.getOpenGLShader(i);
    }

    /**
     * Queues setParameters with the three ints and the array. The array is captured by reference,
     * so changes the caller makes before the task runs are what the native side sees. True is
     * returned as soon as the task is posted, and the native result never reaches the caller.
     */
    public boolean sendCommandWithArgs(final int i, final int i2, final int i3, final String[] strArr) {
        this.handler.post(new Runnable() {
            public void run() {
                if (DanmukuClient.this.jniDanmu.setParameters(i, i2, i3, strArr) == 1) {
                }
            }
        });
        return true;
    }

    /** Same as sendListCommand. */
    public int sendBatchCommand(String[] strArr, String str, String str2, int i) { return sendListCommand(strArr, str, str2, i); }
    /**
     * Queues the native start with host, port and timestamp, and returns true before it runs. All
     * tasks share one queue, so anything posted after connect, such as a send, runs only after
     * start has returned.
     */
    public boolean connect(final Context context, final String ip, final int port, final long timestamp) {
        this.handler.post(new Runnable() {
            public void run() {
                if (DanmukuClient.this.jniDanmu.start(context, ip, port, timestamp) == 1) {
                }
            }
        });
        return true;
    }

    /**
     * Queues stop behind any pending tasks, so sends posted earlier reach the native side first.
     * Unlike destroy, the worker thread and the singleton stay alive for a later connect.
     */
    public boolean disconnect() {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.stop();
            }
        });
        return true;
    }

    /**
     * Queues relogin with a new host, port and timestamp on the existing native object, instead of
     * going through connect's start call.
     */
    public boolean sendTimedCommand(final String ip, final int port, final long timestamp) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.relogin(ip, port, timestamp);
            }
        });
        return true;
    }

    /**
     * Queues autoShield with the array, the two strings and the int, and returns 0 right away;
     * sendBatchCommand delegates here.
     */
    public int sendListCommand(final String[] strArr, final String str, final String str2, final int i) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.autoShield(strArr, str, str2, i);
            }
        });
        return 0;
    }

    /**
     * Queues sendMsg with only the string and a 1 in the fourth argument; every other number is
     * zero. The sendMsg wrappers below differ only in which argument positions carry the caller's
     * numbers.
     */
    public boolean sendCommand(final String levTk) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendMsg(levTk, 0, 0, 1, 0, 0, 0L);
            }
        });
        return true;
    }

    /**
     * Puts i in the second sendMsg argument and i2 in the fifth. For example, (s, 3, 7) sends (s,
     * 3, 0, 0, 7, 0, 0).
     */
    public boolean sendCommandWithValue(final String levTk, final int i, final int i2) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendMsg(levTk, i, 0, 0, i2, 0, 0L);
            }
        });
        return true;
    }

    /**
     * Like sendCommandWithValue, but also fills the third position. For example, (s, 3, 4, 7)
     * sends (s, 3, 4, 0, 7, 0, 0).
     */
    public boolean sendCommandWithTwoValues(final String levTk, final int i, final int i2, final int i3) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendMsg(levTk, i, i2, 0, i3, 0, 0L);
            }
        });
        return true;
    }

    /**
     * Puts i in the second sendMsg argument and a fixed 1 in the sixth. i is not declared final
     * but is read inside the Runnable, which Java allows only while it stays effectively final, so
     * it must not be reassigned in this method.
     */
    public boolean sendCommandWithCode(final String levTk, int i) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendMsg(levTk, i, 0, 0, 0, 1, 0L);
            }
        });
        return true;
    }

    /**
     * The only sendMsg wrapper that fills the trailing long. For example, (s, 2, 99L) sends (s, 2,
     * 0, 0, 0, 0, 99).
     */
    public boolean sendLongCommand(final String levTk, final int i, final long j) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendMsg(levTk, i, 0, 0, 0, 0, j);
            }
        });
        return true;
    }

    /**
     * Queues sendBroadCast with the string exactly as given; no formatting or validation happens
     * on this side.
     */
    public boolean sendRawCommand(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.sendBroadCast(str);
            }
        });
        return true;
    }

    /**
     * Queues sendYuWan with the string unchanged and returns true once the task is posted.
     */
    public boolean sendStringCommand(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.sendYuWan(str);
            }
        });
        return true;
    }

    /**
     * Queues sendPlayPoint. The array reference is read only when the task runs, so the caller
     * should not modify the array after this call.
     */
    public boolean sendCommandList(final String[] strArr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.sendPlayPoint(strArr);
            }
        });
        return true;
    }

    /**
     * Queues queryTaskTime and returns true without waiting for it to run.
     */
    public boolean sendControlMessage(final String str) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.queryTaskTime(str);
            }
        });
        return true;
    }

    /**
     * Queues queryRankList with the string and the int. True is returned once posted, whatever
     * queryRankList later returns.
     */
    public boolean sendCodedCommand(final String str, final int i) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (DanmukuClient.this.jniDanmu.queryRankList(str, i) == 1) {
                }

            }
        });
        return true;
    }

    /**
     * Queues gift with the single int. As with the other queued wrappers, the native call's result
     * is not passed back.
     */
    public boolean sendIntCommand(final int i) {
        handler.post(new Runnable() {
            public void run() {
                if (DanmukuClient.this.jniDanmu.gift(i) == 1) {
                }
            }
        });
        return true;
    }


    /**
     * Queues setAdmin with the string and the int unchanged, and returns true once posted.
     */
    public boolean sendKeyedCommand(final String str, final int i) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.setAdmin(str, i);
            }
        });
        return true;
    }

    /**
     * Queues danmaReport with the two strings and the int, in the order given.
     */
    public boolean sendPairCommand(final String str, final String str2, final int i) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.danmaReport(str, str2, i);
            }
        });
        return true;
    }

    /**
     * Queues danmaShield with three strings. danmaShield, danmaThirdShield and danmaAliShield are
     * separate native entry points, reached through this method, sendFullCommand and
     * sendIndexedCommand respectively.
     */
    public boolean sendTripleCommand(final String str, final String str2, final String str3) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.danmaShield(str, str2, str3);
            }
        });
        return true;
    }


    /**
     * Queues danmaThirdShield with two strings and two ints, in argument order.
     */
    public boolean sendFullCommand(final String str, final String str2, final int i, final int i2) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.danmaThirdShield(str, str2, i, i2);
            }
        });
        return true;
    }


    /**
     * Queues danmaAliShield with one string and one int.
     */
    public boolean sendIndexedCommand(final String str, final int i) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.danmaAliShield(str, i);
            }
        });
        return true;
    }

    /**
     * Queues shareRoom with the string and returns true without waiting.
     */
    public boolean sendSimpleCommand(final String str) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.shareRoom(str);
            }
        });
        return true;
    }

    /**
     * Returns 0 before the call has run; any reply comes back asynchronously through onDanmuInfo.
     */
    public int ownerLeave() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.ownerLeave();
            }
        });
        return 0;
    }

    /**
     * The bean is read inside the task, on the worker thread, so its getters see whatever state it
     * has when the task runs, not when this method was called. A null bean fails there, not in
     * this method.
     */
    public void sendLinkPkCommand(final LinkPkCommandBean bean) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.pkSignalingControl(bean.getCmd(), bean.getPrid(), bean.getDis());
                // The log line follows the native call, so it is written only after
                // pkSignalingControl has returned.
                MasterLog.f("linkpk", "[pkSignalingControl]" + bean.toString());
            }
        });
    }

    /**
     * Unpacks the bean on the worker thread into signalingControl's eight arguments, taking
     * is_leave from the bean, and returns 0 immediately. Changing the bean after this call can
     * change what is sent.
     */
    public int sendSignalingControl(final SignalingControlBean bean) {
        handler.post(new Runnable() {
            public void run() {
                int is_leave = bean.getIs_leave();
                DanmukuClient.this.jniDanmu.signalingControl(bean.getCmdType(), bean.getUid(), bean.getCulist()
                        , bean.getDtype(), bean.getVersionCode(), bean.getLinkType(), is_leave, bean.getWindowInfo());
                MasterLog.f("ZC_Danmu", "[signalingControl]" + bean.toString());
            }
        });
        return 0;
    }

    /**
     * Queues sendCategoryHorn with three ints and a string. The returned 0 does not depend on the
     * native outcome.
     */
    public int sendTypedCommand(final int i, final int i2, final int i3, final String str) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.sendCategoryHorn(i, i2, i3, str);
            }
        });
        return 0;
    }

    /**
     * Queues the argument-less native clickSupport and returns 0 once posted.
     */
    public int clickSupport() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.clickSupport();
            }
        });
        return 0;
    }

    /**
     * Queues queryNobleList. Incoming NobleListBean messages go to onNobleList on either message
     * type.
     */
    public int queryNobleList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.queryNobleList();
            }
        });
        return 0;
    }

    /**
     * Queues ownerComeBack. An OwnerComeBackBean that arrives with the secondary message type is
     * dispatched to onOwnerComeBack.
     */
    public int ownerComeBack() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.ownerComeBack();
            }
        });
        return 0;
    }

    /**
     * Queues superBann with the two strings. Incoming SuperBannResBean messages reach
     * onSuperBannRes on either message type.
     */
    public int sendPairTask(final String str, final String str2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.superBann(str, str2);
            }
        });
        return 0;
    }

    /**
     * Queues grabRedPacket with the id and type strings, in that order.
     */
    public int sendPairTaskAlt(final String redPacketId, final String redPacketType) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.grabRedPacket(redPacketId, redPacketType);
            }
        });
        return 0;
    }

    /**
     * Queues fansAnswer with acid, qid and aid, in that order.
     */
    public int sendTripleTask(final String acid, final String qid, final String aid) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.fansAnswer(acid, qid, aid);
            }
        });
        return 0;
    }

    /**
     * Queues updateVideoInfo with the three ints, in order.
     */
    public int sendNumericCommand(final int i, final int i2, final int i3) {
        this.handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.updateVideoInfo(i, i2, i3);
            }
        });
        return 0;
    }

    /**
     * Calls the same signalingControl as sendSignalingControl, but with a fixed 0 in the is_leave
     * position. For example, (1, 2, arr, 3, 4, 5, ints) sends (1, 2, arr, 3, 4, 5, 0, ints). Both
     * arrays are captured by reference.
     */
    public int sendArrayCommand(final int i, final int i2, final String[] strArr, final int i3, final int i4, final int i5, final int[] iArr) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                DanmukuClient.this.jniDanmu.signalingControl(i, i2, strArr, i3, i4, i5, 0, iArr);
            }
        });
        return 0;
    }

    /**
     * Queues handleBadgeAdorn with the string and the int. HandleBadgeResultBean messages are
     * dispatched only in the primary-type chain.
     */
    public int sendNamedCommand(final String str, final int i) {
        handler.post(new Runnable() {
            public void run() {
                DanmukuClient.this.jniDanmu.handleBadgeAdorn(str, i);

            }
        });
        return 0;
    }

    /**
     * Synchronous call to decryptString: it runs on the caller's thread and returns the native
     * result directly.
     */
    public String decodeMessage(String str) {
        return jniDanmu.decryptString(str);
    }

    /**
     * Calls danmaVersion twice, once for the log line and once for the return value, both on the
     * caller's thread.
     */
    public String getNativeLog() {
        MasterLog.c(TAG, jniDanmu.danmaVersion());
        return jniDanmu.danmaVersion();
    }

    /**
     * Queues release, the singleton reset and the Looper quit as one task behind everything posted
     * earlier, so pending sends still run first. Once that task has run, posts through this client
     * are no longer executed, so callers should get a new client from getInstance rather than
     * reuse this reference.
     */
    public boolean destroy() {
        handler.post(new Runnable() {
            public void run() {
                if (DanmukuClient.this.jniDanmu.release() == 1) {
                }
                // Reset on the worker thread, so the next getInstance builds a fresh client with
                // its own thread.
                DanmukuClient.instance = null;
                // Quitting discards any tasks posted after this one instead of running them.
                DanmukuClient.this.handler.getLooper().quit();
            }
        });
        return true;
    }


    /**
     * Only one receiver is kept, and a second call replaces the first. Passing null stops all
     * callbacks, although messages are still decoded and logged.
     */
    public void setDanmuListener(DanmuListener listener) {
        this.danmuListener = listener;
    }

    /**
     * Inner class, so it reads the enclosing client's danmuListener on every message. It turns the
     * native callback's (type, string) pair into typed DanmuListener calls.
     */
    class MyDanmuListener implements JniDanmu.DanmuInfoListener {

        @Override
        public void onDanmuInfo(int type, String message) {
            try {
                // decodeString may throw IOException. The catch below then prints the trace, and
                // nothing is dispatched for that message.
                Object obj = MessageDecode.decodeString(message);
                // Logged for every message before any listener check, and it includes the raw
                // string.
                MasterLog.c(TAG, "[onMessage] type:" + type +
                        "\nmsg:" + message +
                        "\nobj:" + obj +
                        "\nRecvListener:" + danmuListener);

                // With a listener set, an ErrorBean is stamped with the native message type and
                // processing ends here. With no listener, execution falls through to the type
                // chains, where ErrorBean has no branch of its own.
                if (obj instanceof ErrorBean) {
                    if (danmuListener != null) {
                        MasterLog.c(TAG, "[ErrorBean]");
                        ErrorBean bean = (ErrorBean) obj;
                        bean.setType(type);
                        danmuListener.onError(bean);
                        return;
                    }
                }

                // Handles messages whose type equals MSG_WHAT_SECONDARY. Classes listed here but
                // missing from the primary chain, such as GiftBroadcastBean or UserEnterBean, are
                // dispatched only when they arrive with this type.
                if (type == JniDanmu.MSG_WHAT_SECONDARY) {

                    // Stands apart from the else-if chain below, which is still tested afterwards.
                    // Here a DanmukuBean reaches only onDanmu, while the primary chain calls
                    // onDanmukuRaw first as well.
                    if (obj instanceof DanmukuBean) {
                        if (danmuListener != null) {
                            MasterLog.c(TAG, obj + "");
                            danmuListener.onDanmu((DanmukuBean) obj);
                        }
                    }

                    if (obj instanceof ChatMsgBean) {
                        if (danmuListener != null) {
                            danmuListener.onChatMsg((ChatMsgBean) obj);
                        }
                    }

                    // A ChatMsgBean is turned into a DanmukuBean by MessagePack, then delivered as
                    // raw danmu, as danmu and as the original chat message, in that order, so
                    // receivers that implement only the danmu callbacks still get it.
                    if (obj instanceof ChatMsgBean) {
                        if (danmuListener != null) {
                            ChatMsgBean chatMsgBean = (ChatMsgBean) obj;
                            DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatMsg(chatMsgBean);

                            danmuListener.onDanmukuRaw(danmukuBean);
                            danmuListener.onDanmu(danmukuBean);
                            danmuListener.onChatMsg(chatMsgBean);
                        }
                    } else if (obj instanceof LiveStatusBean) {
                        if (danmuListener != null) {
                            danmuListener.onLiveStatus((LiveStatusBean) obj);
                        }
                    }  else if (obj instanceof RcvGiveYuWanMsgBean) {
                        if (danmuListener != null) {
                            danmuListener.onRcvGiveYuWanMsg((RcvGiveYuWanMsgBean) obj);
                        }
                    } else if (obj instanceof GiftBroadcastBean) {
                        if (danmuListener != null) {
                            danmuListener.onGiftBroadcast((GiftBroadcastBean) obj);
                        }
                    } else if (obj instanceof GiftNewBroadcastBean) {
                        if (danmuListener != null) {
                            // The new-format broadcast is converted first and sent through
                            // onGiftBroadcast, then the original goes to onGiftNewBroadcast, so
                            // receivers of either callback see the same gift.
                            GiftNewBroadcastBean giftBroadcastBean = (GiftNewBroadcastBean) obj;
                            GiftBroadcastBean giftBroadcastBean1 = MessagePack.toGiftBroadcastFromNew(giftBroadcastBean);

                            danmuListener.onGiftBroadcast(giftBroadcastBean1);
                            danmuListener.onGiftNewBroadcast(giftBroadcastBean);
                        }
                    } else if (obj instanceof GiftGlobalBean) {
                        if (danmuListener != null) {
                            danmuListener.onGiftGlobal((GiftGlobalBean) obj);
                        }
                    } else if (obj instanceof OnlineGiftBean) {
                        if (danmuListener != null) {
                            danmuListener.onOnlineGift((OnlineGiftBean) obj);
                        }
                    } else if (obj instanceof RankUpBean) {
                        if (danmuListener != null) {
                            danmuListener.onRankUp((RankUpBean) obj);
                        }
                    } else if (obj instanceof CateRankUpBean) {
                        if (danmuListener != null) {
                            danmuListener.onCateRankUp((CateRankUpBean) obj);
                        }
                    } else if (obj instanceof UpGradeBean) {
                        if (danmuListener != null) {
                            danmuListener.onUpGrade((UpGradeBean) obj);
                        }
                    }else if (obj instanceof GiftTitleBean) {
                        if (danmuListener != null) {
                            danmuListener.onGiftTitle((GiftTitleBean) obj);
                        }
                    }else if (obj instanceof RoomWelcomeMsgBean) {
                        if (danmuListener != null) {
                            danmuListener.onRoomWelcomeMsg((RoomWelcomeMsgBean) obj);
                        }
                    }else if (obj instanceof UserEnterBean) {
                        if (danmuListener != null) {
                            // onUserEnter gets the original bean first. The RoomWelcomeMsgBean
                            // built from it follows through onRoomWelcomeMsg, the same callback
                            // that a received RoomWelcomeMsgBean uses.
                            UserEnterBean userEnterBean = (UserEnterBean) obj;
                            RoomWelcomeMsgBean roomWelcomeMsgBean = MessagePack.toRoomWelcomeMsg(userEnterBean);

                            danmuListener.onUserEnter(userEnterBean);
                            danmuListener.onRoomWelcomeMsg(roomWelcomeMsgBean);
                        }
                    } else if (obj instanceof DeserveBean) {
                        if (danmuListener != null) {
                            danmuListener.onDeserve((DeserveBean) obj);
                        }
                    }else if (obj instanceof RoomBean) {
                        if (danmuListener != null) {
                            // The message type is passed along, so the receiver can tell this
                            // RoomBean apart from one handled in the primary chain.
                            danmuListener.onRoomPosition(type, (RoomBean) obj);
                        }
                    }else if (obj instanceof RoomIllegalNotifyBean) {
                        if (danmuListener != null) {
                            // RoomIllegalNotifyBean has no branch in the primary chain, so its
                            // flag is always true.
                            danmuListener.onRoomIllegalNotify((RoomIllegalNotifyBean) obj, true);
                        }
                    }else if (obj instanceof BlackResBean) {
                        if (danmuListener != null) {
                            danmuListener.onBlackRes((BlackResBean) obj);
                        }
                    }else if (obj instanceof RankListBean) {
                        if (danmuListener != null) {
                            danmuListener.onRankList((RankListBean) obj);
                        }
                    }else if (obj instanceof DayRankListChangeBean) {
                        if (danmuListener != null) {
                            danmuListener.onDayRankListChange((DayRankListChangeBean) obj);
                        }
                    }else if (obj instanceof OwnerComeBackBean) {
                        if (danmuListener != null) {
                            danmuListener.onOwnerComeBack((OwnerComeBackBean) obj);
                        }
                    }else if (obj instanceof OwnerLeaveBean) {
                        if (danmuListener != null) {
                            danmuListener.onOwnerLeave((OwnerLeaveBean) obj);
                        }
                    }else if (obj instanceof ShareRoomResBean) {
                        if (danmuListener != null) {
                            danmuListener.onShareRoomRes((ShareRoomResBean) obj);
                        }
                    }else if (obj instanceof SupportBean) {
                        if (danmuListener != null) {
                            danmuListener.onSupport((SupportBean) obj);
                        }
                    }else if (obj instanceof NcrmcBean) {
                        if (danmuListener != null) {
                            danmuListener.onNcrmc((NcrmcBean) obj);
                        }
                    }else if (obj instanceof SuperBannResBean) {
                        if (danmuListener != null) {
                            danmuListener.onSuperBannRes((SuperBannResBean) obj);
                        }
                    }else if (obj instanceof AdminBean) {
                        if (danmuListener != null) {
                            danmuListener.onAdmin((AdminBean) obj);
                        }
                    }
                    else if (obj instanceof TicketInvalidBean) {
                        if (danmuListener != null) {
                            danmuListener.onTicketInvalid((TicketInvalidBean) obj);
                        }
                    }else if (obj instanceof RbceSerialBean) {
                        if (danmuListener != null) {
                            danmuListener.onRbceSerial((RbceSerialBean) obj);
                        }
                    }else if (obj instanceof GrabBoxBean) {
                        if (danmuListener != null) {
                            danmuListener.onGrabBox((GrabBoxBean) obj);
                        }
                    }else if (obj instanceof CdenSerialBean) {
                        if (danmuListener != null) {
                            danmuListener.onCdenSerial((CdenSerialBean) obj);
                        }
                    }else if (obj instanceof SuperDanmuBean) {
                        if (danmuListener != null) {
                            danmuListener.onSuperDanmu((SuperDanmuBean) obj);
                        }
                    }else if (obj instanceof VideoChatMsgBroadcast) {
                        if (danmuListener != null) {
                            danmuListener.onVideoChatMsgBroadcast((VideoChatMsgBroadcast) obj);
                        }
                    }else if (obj instanceof VideoLoginRes) {
                        if (danmuListener != null) {
                            // True marks a VideoLoginRes that came with the secondary type; the
                            // primary chain passes false for the same class.
                            danmuListener.onVideoLogin((VideoLoginRes) obj, true);
                        }
                    }else if (obj instanceof GrabBoxDanmuBean) {
                        if (danmuListener != null) {
                            danmuListener.onGrabBoxDanmu((GrabBoxDanmuBean) obj);
                        }
                    }else if (obj instanceof LinkMicBroadcastBean) {
                        if (danmuListener != null) {
                            danmuListener.onLinkMicBroadcast((LinkMicBroadcastBean) obj);
                        }
                    }else if (obj instanceof CategoryHornBean) {
                        if (danmuListener != null) {
                            danmuListener.onCategoryHorn((CategoryHornBean) obj);
                        }
                    } else if (obj instanceof AnbcBean) {
                        if (danmuListener != null) {
                            danmuListener.onAnbc((AnbcBean) obj);
                        }
                    } else if (obj instanceof OneHourAnchorRankInfo) {
                        if (danmuListener != null) {
                            danmuListener.onOneHourAnchorRankInfo((OneHourAnchorRankInfo) obj);
                        }
                    } else if (obj instanceof NumOnlineNobleBean) {
                        if (danmuListener != null) {
                            danmuListener.onNumOnlineNoble((NumOnlineNobleBean) obj);
                        }
                    } else if (obj instanceof NobleListBean) {
                        if (danmuListener != null) {
                            danmuListener.onNobleList((NobleListBean) obj);
                        }
                    } else if( obj instanceof MsrpnBean){
                        if(danmuListener != null){
                            danmuListener.onMsrpn((MsrpnBean)obj);
                        }
                    } else if( obj instanceof EmperorPushBean){
                        if(danmuListener != null){
                            danmuListener.onEmperorPush((EmperorPushBean)obj);
                        }
                    } else if (obj instanceof RankContributionBean) {
                        if (danmuListener != null) {
                            danmuListener.onRankContribution((RankContributionBean) obj);
                        }
                    } else if (obj instanceof MemberRankInfoBean) {
                        if (danmuListener != null) {
                            danmuListener.onMemberRankInfo((MemberRankInfoBean) obj);
                        }
                    } else if(obj instanceof StartWheelSurfBean){
                        if(danmuListener != null){
                            danmuListener.onStartWheelSurf((StartWheelSurfBean)obj);
                        }
                    } else if(obj instanceof WheelSurfProgressBean){
                        if(danmuListener != null){
                            danmuListener.onWheelSurfProgress((WheelSurfProgressBean)obj);
                        }
                    } else if(obj instanceof EndWheelSurfBean){
                        if(danmuListener != null){
                            danmuListener.onEndWheelSurf((EndWheelSurfBean)obj);
                        }
                    } else if(obj instanceof WheelSurfInfoBean){
                        if(danmuListener != null){
                            danmuListener.onWheelSurfInfo((WheelSurfInfoBean)obj);
                        }
                    } else if(obj instanceof ScreenShotShareBean){
                        if(danmuListener != null){
                            danmuListener.onScreenShotShare((ScreenShotShareBean)obj);
                        }
                    } else if(obj instanceof FansRankBean){
                        if(danmuListener != null){
                            danmuListener.onFansRank((FansRankBean)obj);
                        }
                    }  else if( obj instanceof BlabBean){
                        if(danmuListener != null){
                            danmuListener.onBlab((BlabBean)obj);
                        }
                    } else if(obj instanceof UpbcBean){
                        if(danmuListener != null){
                            danmuListener.onUpbc((UpbcBean)obj);
                        }
                    } else if(obj instanceof DgbcBean){
                        if(danmuListener != null){
                            danmuListener.onDgbc((DgbcBean)obj);
                        }
                    } else if(obj instanceof SynexpUpdateBean) {
                        if(danmuListener != null){
                            danmuListener.onSynexpUpdate((SynexpUpdateBean)obj);
                        }
                    } else if(obj instanceof ShowQuestionBean){
                        // Like the branches around it, this one and the few after it dispatch
                        // only when a listener is set.
                        if (danmuListener != null) {
                            danmuListener.onShowQuestion((ShowQuestionBean)obj);
                        }
                    } else if (obj instanceof UbscBean) {
                        if (danmuListener != null) {
                            danmuListener.onUbsc((UbscBean)obj);
                        }
                    } else if (obj instanceof LinkPkBroadcastBean) {
                        if (danmuListener != null) {
                            danmuListener.onLinkPkBroadcast((LinkPkBroadcastBean)obj);
                        }
                    } else if (obj instanceof MomentPrevMsg) {
                        if (danmuListener != null) {
                            danmuListener.onMomentPrevMsg((MomentPrevMsg)obj);
                        }
                    } else if (obj instanceof GoogleDfpPmaBean){
                        if(danmuListener != null){
                            // GoogleDfpPmaBean is logged before dispatch, and the primary chain
                            // handles it the same way.
                            MasterLog.c(TAG, obj + "");
                            danmuListener.onGoogleDfpPma((GoogleDfpPmaBean)obj);
                        }
                    } else if (obj instanceof LotteryCheckBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryCheck((LotteryCheckBean) obj);
                        }
                    } else if (obj instanceof LotteryStartBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryStart((LotteryStartBean) obj);
                        }
                    } else if (obj instanceof LotteryEndBean){
                        if(danmuListener != null){
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) obj;
                            if (!TextUtils.isEmpty(lotteryEndBean.getPrize_img())){
                                lotteryEndBean.setPrize_img(lotteryEndBean.getPrize_img().replace
                                        ("@S", "/"));
                            }
                            danmuListener.onLotteryEnd(lotteryEndBean);
                        }
                    } else if (obj instanceof LotteryAcInfoBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryAcInfo((LotteryAcInfoBean) obj);
                        }
                    } else if (obj instanceof EnergyTaskListBean){
                        if(danmuListener != null){
                            danmuListener.onEnergyTaskList((EnergyTaskListBean) obj);
                        }
                    } else if (obj instanceof EnergyTaskBean) {
                        if(danmuListener != null){
                            danmuListener.onEnergyTask((EnergyTaskBean) obj);
                        }
                    } else if (obj instanceof EnergyTaskStatusBean) {
                        if(danmuListener != null){
                            danmuListener.onEnergyTaskStatus((EnergyTaskStatusBean) obj);
                        }
                    } else if(obj instanceof First6RmbBroadcastBean){
                        // First6RmbBroadcastBean is handled only in this chain, while
                        // First6RmbSucBean is handled only in the primary chain.
                        if (danmuListener != null) {
                            danmuListener.onFirst6RmbBroadcast((First6RmbBroadcastBean)obj);
                        }
                    }
                }

                // Handles messages whose type equals MSG_WHAT_PRIMARY. Several classes, such as
                // RankListBean, RoomBean and BlackResBean, have branches with the same callback in
                // both chains, so they dispatch the same way whichever type they arrive with.
                if (type == JniDanmu.MSG_WHAT_PRIMARY) {
                    // Separate from the chain below. Here both onDanmukuRaw and onDanmu fire, in
                    // that order.
                    if (obj instanceof DanmukuBean) {
                        if (danmuListener != null) {
                            danmuListener.onDanmukuRaw((DanmukuBean) obj);
                            danmuListener.onDanmu((DanmukuBean) obj);
                        }
                    }

                    // Same three-step delivery as in the secondary chain: raw danmu, then danmu,
                    // then the chat message.
                    if (obj instanceof ChatMsgBean) {
                        if (danmuListener != null) {
                            ChatMsgBean chatMsgBean = (ChatMsgBean) obj;
                            DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatMsg(chatMsgBean);

                            danmuListener.onDanmukuRaw(danmukuBean);
                            danmuListener.onDanmu(danmukuBean);
                            danmuListener.onChatMsg(chatMsgBean);
                        }
                    } else if (obj instanceof DanmuSendResponseBean) {
                        // onDanmuSendResponse is reached by a DanmuSendResponseBean directly, and
                        // also by the one built from each ChatResBean below.
                        if (danmuListener != null) {
                            danmuListener.onDanmuSendResponse((DanmuSendResponseBean) obj);
                        }
                    } else if (obj instanceof ShowEndBean) {
                        if (danmuListener != null) {
                            danmuListener.onShowEnd((ShowEndBean) obj);
                        }
                    } else if (obj instanceof CdenSerialBean) {
                        if (danmuListener != null) {
                            danmuListener.onCdenSerial((CdenSerialBean) obj);
                        }
                    } else if (obj instanceof ChatResBean) {
                        if (danmuListener != null) {
                            // Every ChatResBean first yields a DanmuSendResponseBean, with cd
                            // copied into cdtime and len into maxlength. It is sent before the
                            // result code is examined, so the receiver gets those values whether
                            // or not sending succeeded.
                            ChatResBean chatResBean = (ChatResBean) obj;

                            DanmuSendResponseBean danmuSendResponseBean = new DanmuSendResponseBean();
                            danmuSendResponseBean.setCdtime(chatResBean.getCd());
                            danmuSendResponseBean.setMaxlength(chatResBean.getLen());
                            danmuListener.onDanmuSendResponse(danmuSendResponseBean);

                            // The literal comes first in the comparison, so a null result code
                            // takes the else branch instead of throwing. Any code other than "0",
                            // for example "1", turns the response into a local DanmukuBean.
                            if ("0".equals(chatResBean.getResCode())) {
                                // 弹幕发送成功
                                danmuListener.onChatRes(chatResBean);
                            } else {
                                // 转换为本地弹幕
                                DanmukuBean danmukuBean = MessagePack.toDanmukuFromChatRes(chatResBean);

                                danmuListener.onDanmukuRaw(danmukuBean);
                                danmuListener.onDanmu(danmukuBean);
                            }
                        }
                    } else if (obj instanceof NotifyGapBean) {
                        if (danmuListener != null) {
                            danmuListener.onNotifyGap((NotifyGapBean) obj);
                        }
                    } else if (obj instanceof YuwanBean) {
                        if (danmuListener != null) {
                            danmuListener.onYuwan((YuwanBean) obj);
                        }
                    } else if (obj instanceof GiftBean) {
                        if (danmuListener != null) {
                            danmuListener.onGift((GiftBean) obj);
                        }
                    } else if (obj instanceof RankListBean) {
                        if (danmuListener != null) {
                            danmuListener.onRankList((RankListBean) obj);
                        }
                    } else if (obj instanceof DayRankListChangeBean) {
                        if (danmuListener != null) {
                            danmuListener.onDayRankListChange((DayRankListChangeBean) obj);
                        }
                    } else if (obj instanceof RoomBean) {
                        if (danmuListener != null) {
                            danmuListener.onRoomPosition(type, (RoomBean) obj);
                        }
                    } else if (obj instanceof KeepLiveBean) {
                        if (danmuListener != null) {
                            danmuListener.onKeepLive((KeepLiveBean) obj);
                        }
                    } else if (obj instanceof SharkFinChangeBean) {
                        if (danmuListener != null) {
                            danmuListener.onSharkFinChange((SharkFinChangeBean) obj);
                        }
                    } else if (obj instanceof AdminNotifyBean) {
                        if (danmuListener != null) {
                            danmuListener.onAdminNotify((AdminNotifyBean) obj);
                        }
                    } else if (obj instanceof MemberInfoResBean) {
                        if (danmuListener != null) {
                            // The box list is logged before the bean is passed on.
                            MasterLog.c(TAG, "memberInfoResBean.getCm00: " + ((MemberInfoResBean) obj).getBoxList());
                            danmuListener.onMemberInfoRes((MemberInfoResBean) obj);
                        }
                    } else if (obj instanceof SuperBannResBean) {
                        if (danmuListener != null) {
                            danmuListener.onSuperBannRes((SuperBannResBean) obj);
                        }
                    }  else if (obj instanceof BlackResBean) {
                        if (danmuListener != null) {
                            danmuListener.onBlackRes((BlackResBean) obj);
                        }
                    } else if (obj instanceof MuteInfoBean) {
                        if (danmuListener != null) {
                            danmuListener.onMuteInfo((MuteInfoBean) obj);
                        }
                    }  else if (obj instanceof NtmetBean) {
                        if (danmuListener != null) {
                            danmuListener.onNtmet((NtmetBean) obj);
                        }
                    } else if (obj instanceof BoxResultsBean) {
                        if (danmuListener != null) {
                            danmuListener.onBoxResults((BoxResultsBean) obj);
                        }
                    } else if (obj instanceof BoxGiftResultsBean) {
                        if (danmuListener != null) {
                            danmuListener.onBoxGiftResults((BoxGiftResultsBean) obj);
                        }
                    } else if (obj instanceof SetMsgGroupBean) {
                        if (danmuListener != null) {
                            danmuListener.onSetMsgGroup((SetMsgGroupBean) obj);
                        }
                    } else if (obj instanceof RoomSuperMessageBean) {
                        if (danmuListener != null) {
                            danmuListener.onRoomSuperMessage((RoomSuperMessageBean) obj);
                        }
                    } else if (obj instanceof VideoChatMsgRes) {
                        if (danmuListener != null) {
                            danmuListener.onVideoChatMsgRes((VideoChatMsgRes) obj);
                        }
                    } else if (obj instanceof ChatReportRes) {
                        if (danmuListener != null) {
                            danmuListener.onChatReport((ChatReportRes) obj);
                        }
                    } else if (obj instanceof VideoMemberInfo) {
                        if (danmuListener != null) {
                            danmuListener.onVideoMemberInfo((VideoMemberInfo) obj);
                        }
                    } else if (obj instanceof VideoError) {
                        if (danmuListener != null) {
                            danmuListener.onVideoError((VideoError) obj);
                        }
                    } else if (obj instanceof VideoLoginRes) {
                        if (danmuListener != null) {
                            // False marks the primary-type VideoLoginRes, matching the true passed
                            // in the secondary chain.
                            danmuListener.onVideoLogin((VideoLoginRes) obj, false);
                        }
                    }else if (obj instanceof VideoMuteBean) {
                        if (danmuListener != null) {
                            danmuListener.onVideoMute((VideoMuteBean) obj);
                        }
                    } else if (obj instanceof MemberRankInfoBean) {
                        if (danmuListener != null) {
                            danmuListener.onMemberRankInfo((MemberRankInfoBean) obj);
                        }
                    } else if (obj instanceof ColorDanmuBean) {
                        if (danmuListener != null) {
                            danmuListener.onColorDanmu((ColorDanmuBean) obj);
                        }
                    } else if (obj instanceof AliBlackResBean) {
                        if (danmuListener != null) {
                            danmuListener.onAliBlackRes((AliBlackResBean) obj);
                        }
                    } else if (obj instanceof ThirdBlackResBean) {
                        if (danmuListener != null) {
                            danmuListener.onThirdBlackRes((ThirdBlackResBean) obj);
                        }
                    } else if (obj instanceof LinkMicNotifyBean) {
                        if (danmuListener != null) {
                            danmuListener.onLinkMicNotify((LinkMicNotifyBean) obj);
                        }
                    } else if (obj instanceof LinkMicCommandResBean) {
                        if (danmuListener != null) {
                            danmuListener.onLinkMicCommandRes((LinkMicCommandResBean) obj);
                        }
                    } else if (obj instanceof LoudSpeakerDanmuResBean) {
                        if (danmuListener != null) {
                            danmuListener.onLoudSpeakerDanmuRes((LoudSpeakerDanmuResBean) obj);
                        }
                    } else if (obj instanceof NobleListBean) {
                        if (danmuListener != null) {
                            danmuListener.onNobleList((NobleListBean) obj);
                        }
                    } else if (obj instanceof OneHourAnchorRankInfo) {
                        if (danmuListener != null) {
                            danmuListener.onOneHourAnchorRankInfo((OneHourAnchorRankInfo) obj);
                        }
                    } else if(obj instanceof FaceEffectGiftBean){
                        if (danmuListener != null) {
                            // The face-effect gift is delivered as itself first, then converted by
                            // MessagePack into a GiftBroadcastBean and delivered through
                            // onGiftBroadcast as well.
                            danmuListener.onFaceEffectGift((FaceEffectGiftBean)obj);
                            GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcastFromFace((FaceEffectGiftBean) obj);
                            danmuListener.onGiftBroadcast(giftBroadcastBean);
                        }
                    }else if(obj instanceof TCRemindBean){
                        if(danmuListener != null){
                            danmuListener.onTCRemind((TCRemindBean)obj);
                        }
                    } else if(obj instanceof GbiBean){
                        if(danmuListener != null){
                            danmuListener.onGbi((GbiBean)obj);
                        }
                    } else if(obj instanceof SynfimBean){
                        if(danmuListener != null){
                            danmuListener.onSynfim((SynfimBean)obj);
                        }
                    } else if(obj instanceof MemberBadgeInfoBean){
                        if(danmuListener != null){
                            danmuListener.onMemberBadgeInfo((MemberBadgeInfoBean)obj);
                        }
                    } else if(obj instanceof FansRankBean){
                        if(danmuListener != null){
                            danmuListener.onFansRank((FansRankBean)obj);
                        }
                    } else if(obj instanceof FansGiftBean){
                        if(danmuListener != null){
                            danmuListener.onFansGift((FansGiftBean)obj);
                        }
                    } else if(obj instanceof HandleBadgeResultBean){
                        if(danmuListener != null){
                            danmuListener.onHandleBadgeResult((HandleBadgeResultBean)obj);
                        }
                    } else if (obj instanceof FansRankUpdateBean){
                        if(danmuListener != null){
                            danmuListener.onFansRankUpdate((FansRankUpdateBean) obj);
                        }
                    } else if (obj instanceof WheelSurfInfoBean){
                        if(danmuListener != null){
                            danmuListener.onWheelSurfInfo((WheelSurfInfoBean) obj);
                        }
                    } else if (obj instanceof ComboGiftResBean){
                        if(danmuListener != null){
                            danmuListener.onComboGiftRes((ComboGiftResBean) obj);
                        }
                    } else if (obj instanceof SltaBean){
                        if (danmuListener != null) {
                            danmuListener.onSlta((SltaBean) obj);
                        }
                    } else if (obj instanceof TltaBean){
                        if (danmuListener != null) {
                            danmuListener.onTlta((TltaBean) obj);
                        }
                    } else if(obj instanceof ShowQuestionBean){
                        if (danmuListener != null) {
                            // ShowQuestionBean also has a branch in the secondary chain with the
                            // same callback.
                            danmuListener.onShowQuestion((ShowQuestionBean)obj);
                        }
                    }else if(obj instanceof QuestionResultBean){
                        if (danmuListener != null) {
                            danmuListener.onQuestionResult((QuestionResultBean) obj);
                        }
                    } else if (obj instanceof FansDanmuConfigBean){
                        if (danmuListener != null) {
                            danmuListener.onFansDanmuConfig((FansDanmuConfigBean)obj);
                        }
                    } else if (obj instanceof LinkPkCommVerNotifyBean){
                        if (danmuListener != null) {
                            danmuListener.onLinkPkCommVerNotify((LinkPkCommVerNotifyBean)obj);
                        }
                    } else if (obj instanceof LinkPkStateBean){
                        if (danmuListener != null) {
                            danmuListener.onLinkPkState((LinkPkStateBean)obj);
                        }
                    } else if (obj instanceof LinkPkCmmResp){
                        if (danmuListener != null) {
                            danmuListener.onLinkPkCmmResp((LinkPkCmmResp)obj);
                        }
                    } else if (obj instanceof LinkPkNotifyBean){
                        if (danmuListener != null) {
                            danmuListener.onLinkPkNotify((LinkPkNotifyBean)obj);
                        }
                    } else if (obj instanceof VideoInfobean){
                        if (danmuListener != null) {
                            danmuListener.onVideoInfo((VideoInfobean)obj);
                        }
                    } else if (obj instanceof GoogleDfpPmaBean){
                        if(danmuListener != null){
                            MasterLog.c(TAG, obj + "");
                            danmuListener.onGoogleDfpPma((GoogleDfpPmaBean)obj);
                        }
                    } else if (obj instanceof LotteryCheckBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryCheck((LotteryCheckBean) obj);
                        }
                    } else if (obj instanceof LotteryStartBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryStart((LotteryStartBean) obj);
                        }
                    } else if (obj instanceof LotteryEndBean){
                        if(danmuListener != null){
                            LotteryEndBean lotteryEndBean = (LotteryEndBean) obj;
                            // Same "@S" to "/" rewrite as in the secondary chain; keep the two in
                            // step if the rule changes.
                            if (!TextUtils.isEmpty(lotteryEndBean.getPrize_img())){
                                lotteryEndBean.setPrize_img(lotteryEndBean.getPrize_img().replace
                                        ("@S", "/"));
                            }
                            danmuListener.onLotteryEnd(lotteryEndBean);
                        }
                    } else if (obj instanceof LotteryAcInfoBean){
                        if(danmuListener != null){
                            danmuListener.onLotteryAcInfo((LotteryAcInfoBean) obj);
                        }
                    } else if (obj instanceof EnergyTaskListBean){
                        if(danmuListener != null){
                            danmuListener.onEnergyTaskList((EnergyTaskListBean) obj);
                        }
                    } else if (obj instanceof First6RmbSucBean){
                        if (danmuListener != null) {
                            danmuListener.onFirst6RmbSuc((First6RmbSucBean)obj);
                        }
                    }
                }
            } catch (IOException e) {
                // A decode failure only prints a stack trace: the message is lost and no callback
                // is made, so onError covers only ErrorBean messages.
                e.printStackTrace();
            }
        }
    }

}
