/*
 * Routes parsed link-mic traffic to three optional listener roles, the bystanders, the anchor and
 * the caller, using a numeric cmd read from each bean. There are three entry paths: broadcasts,
 * notifications and command responses, and each has its own cmd table. Every callback is wrapped
 * in a Runnable and posted to one Handler on the main looper, so listeners run on the UI thread
 * whatever thread feeds the dispatcher. Callbacks posted for one message run in the order they
 * were posted. A listener passed as null is skipped for every cmd it would have received. The
 * three listeners are set only in the constructor.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;

import java.util.ArrayList;

/**
 * Holds no message state of its own, so each dispatch call depends only on its argument and the
 * three listeners fixed at construction.
 */
public class LinkMicMsgDispatcher {
    private LinkMicDispatcher.ByStanders byStanders;
    private LinkMicDispatcher.Anchor anchor;
    private LinkMicDispatcher.Caller caller;
    /**
     * The only route from the dispatch methods to the listeners; no callback is invoked directly
     * on the caller's thread.
     */
    private Handler handler;

    public LinkMicMsgDispatcher(LinkMicDispatcher.ByStanders byStanders, LinkMicDispatcher.Anchor anchor, LinkMicDispatcher.Caller caller) {
        this.byStanders = byStanders;
        this.anchor = anchor;
        this.caller = caller;
        // Binding to the main looper rather than the current thread's looper means the object can
        // be built on a background thread, which may have no looper, and still deliver on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 旁观者接收广播
     *
     * @param broadcastBean 广播
     */
    public void dispatchBroadcast(final LinkMicBroadcastBean broadcastBean) {
        // A null broadcast is dropped before anything is posted.
        if (broadcastBean == null)
            return;
        // The cmd string goes through parseCeilInt, so "2", "2.0" and "1.4" all select case 2; an
        // empty, null or non-numeric cmd gives -1 and matches no case, so nothing is posted.
        switch (parseCeilInt(broadcastBean.getCmd(), -1)) {
            case 0:
                if (null != byStanders)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Broadcast cmd 0 and cmd 1 differ only in the flag: 0 reports linking
                            // switched on, 1 reports it switched off.
                            byStanders.onLinkMicSwitch(true);
                        }
                    });
                break;
            case 1:
                if (null != byStanders)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            byStanders.onLinkMicSwitch(false);
                        }
                    });
                break;
            case 2:
                if (null != byStanders) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The whole broadcast bean is handed over, so bystanders read any
                            // further fields from it themselves; cmd 3 sends the same bean with
                            // false.
                            byStanders.onLinkMicStateChanged(true, broadcastBean);
                        }
                    });
                }
                break;
            case 3:
                if (null != byStanders) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            byStanders.onLinkMicStateChanged(false, broadcastBean);
                        }
                    });
                }
                break;
            case 4:
                // Cmd 4 posts nothing when the bean carries no user info; otherwise it posts one
                // callback to the anchor and one to the bystanders.
                final LinkMicUserInfoBean userInfoBean = broadcastBean.getUinfo();
                if (userInfoBean != null) {
                    if (null != anchor)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The is_leave value is forwarded as the raw string, and the same
                                // string goes to both roles.
                                anchor.onCallerLeave(userInfoBean.getIs_leave());
                            }
                        });
                    if (null != byStanders)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                byStanders.onUserLeaveState(userInfoBean.getIs_leave());
                            }
                        });
                }
                break;
        }
    }

    /**
     * 房主和参与者接收通知
     *
     * @param notifyBean 通知
     */
    public void dispatchNotify(final LinkMicNotifyBean notifyBean) {
        if (notifyBean == null)
            return;
        switch (parseCeilInt(notifyBean.getCmd(), -1)) {
            case 0:
                //邀请某人上麦
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isInLink is true only when ilf is exactly "1"; TextUtils.equals is
                            // null-safe, so a missing ilf gives false instead of throwing.
                            anchor.onCallerList(notifyBean.getClist(),TextUtils.equals(notifyBean.getIlf(),"1"));
                        }
                    });
                break;
            case 1:
                //发起连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onCallStarted();
                        }
                    });
                break;
            case 2:
                //某人接受邀请
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both calls run in one Runnable, so the anchor always sees itself
                            // marked as in a link before it receives the stream id for the same
                            // notification.
                            anchor.onInLinkChanged(true);
                            String callerStreamId = notifyBean.getVc();
                            anchor.onCallerStreamId(callerStreamId);
                        }
                    });
                // Notify cmd 2 reaches both roles with the same vc value. The anchor receives it
                // as the caller's stream id and the caller receives it as the anchor's stream id.
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String anchorStreamId = notifyBean.getVc();
                            caller.onAnchorStreamId(anchorStreamId);
                        }
                    });
                break;
            case 3:
                //某人拒绝邀请
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The refusal type is passed as the raw dtype string to both the
                            // anchor and the caller; it is not parsed.
                            anchor.onInviteRefused(notifyBean.getDtype());
                        }
                    });
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onCallRefused(notifyBean.getDtype());
                        }
                    });
                break;
            case 4:
                //（房主上麦或）取消连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onCallCanceled();
                        }
                    });
                break;
            case 5:
                //房主下麦
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Notify cmd 5 only clears the anchor's in-link state; unlike cmd 2,
                            // no stream id is sent.
                            anchor.onInLinkChanged(false);
                        }
                    });
                break;
            case 6:
                //房主开始推流
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onAnchorStartPush();
                        }
                    });
                break;
            case 7:
                //房主停止推流
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onAnchorStopPush();
                        }
                    });
                break;
            case 8:
                //房主有人离开
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onMemberLeave();
                        }
                    });
                break;
            case 9:
                //关播
                if (byStanders != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Live-closed arrives on the notify channel but is delivered to the
                            // bystanders, with the whole notify bean.
                            byStanders.onLiveClosed(notifyBean);
                        }
                    });
                break;

        }
    }

    /**
     * 房主和参与者接收连麦请求响应
     *
     * @param commandResBean 响应
     */
    public void dispatchCommandRes(final LinkMicCommandResBean commandResBean) {
        if (commandResBean == null)
            return;
        // Cmd and result are both parsed before the switch and held in final locals so the posted
        // Runnables can capture them; a missing result becomes -1.
        final int cmd = parseCeilInt(commandResBean.getCmd(), -1);
        final int result = parseCeilInt(commandResBean.getResult(), -1);
        switch (cmd) {
            case 0:
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onVerifyPassed(result);
                        }
                    });

                break;
            case 1:
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onVerifyFailed(result);
                        }
                    });
                break;
            case 2:
                //发起连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // stime is forwarded only on success. A result of "0" passes
                            // commandResBean.getStime(), while "1" or an unparsable result (-1)
                            // passes null.
                            caller.onCallResult(result, result == 0 ? commandResBean.getStime() : null);
                        }
                    });
                break;
            case 3:
                //取消连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Response cmd 3 and cmd 6 notify both roles. The caller's Runnable is
                            // posted first, so it runs before the anchor's on the main thread.
                            caller.onCancelCallResult(result);
                        }
                    });
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onCancelLinkResult(result);
                        }
                    });
                break;
            case 4:
                //房主不允许连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onAnchorNotAllowed(result);
                        }
                    });
                break;
            case 5:
                //房主忙
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onAnchorBusy(result);
                        }
                    });
                break;
            case 6:
                //房主断开连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onAnchorDisconnect(result);
                        }
                    });
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onDisconnectResult(result);
                        }
                    });
                break;
            case 7:
                //房主上麦
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onAnchorOnMicResult(result);
                        }
                    });
                break;
            case 8:
                //房主下麦
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onAnchorOffMicResult(result);
                        }
                    });
                break;
            case 9:
                //开始连麦
                if (caller != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.onLinkStarted(result);
                        }
                    });
                break;
            // There is no case 10, so a response with cmd 10 is ignored like any unknown cmd.
            case 11:
                //拒绝连麦请求
                if (anchor != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            anchor.onRefuseLinkResult(result);
                        }
                    });
                break;
        }
    }

    /**
     * 旁观者接收消息
     *
     * @param baseMsg 已解析消息
     */
    public void dispatchMessage(final Object baseMsg) {
        // The message object is not checked for null or type; whatever is passed reaches onMessage
        // unchanged.
        if (byStanders != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byStanders.onMessage(baseMsg);
                }
            });
    }

    /**
     * 旁观者接收开关通知
     *
     * @param flag 是否开启
     */
    public void dispatchSwitch(final boolean flag) {
        // The flag goes to onSwitchChanged, which is separate from onLinkMicSwitch used by
        // broadcast cmd 0 and 1, so listeners can tell the two sources apart.
        if (byStanders != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byStanders.onSwitchChanged(flag);
                }
            });
    }

    // The names the portrait danmu listener calls. A mute, a temporary mute and a blacklist result
    // for the current user go to the bystanders as messages (they decide whether linking is
    // forbidden); the noble state goes as the switch.

    public void dispatchBlackRes(BlackResBean bean) {
        // The bean is forwarded as a plain Object, so the bystander must check its type inside
        // onMessage.
        dispatchMessage(bean);
    }

    public void dispatchMuteInfo(MuteInfoBean bean) {
        dispatchMessage(bean);
    }

    public void dispatchNtmet(NtmetBean bean) {
        dispatchMessage(bean);
    }

    /**
     * Despite its name, this only forwards the value through dispatchSwitch; the dispatcher does
     * not store it.
     */
    public void setNoble(boolean isNoble) {
        dispatchSwitch(isNoble);
    }

    /**
     * 接收错误
     */
    public void dispatchError(final ErrorBean errorBean) {
        // Errors reach only the caller role; with no caller the error is dropped.
        if (caller != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    caller.onError(errorBean);
                }
            });
    }

    /**
     * Returns defValue for a null or empty string. Otherwise it parses as a double, rounds up with
     * Math.ceil and narrows to int. For example "3" gives 3, "2.1" gives 3 and "-1.5" gives -1. A
     * non-numeric string such as "abc" makes parseDouble throw; the exception is printed and
     * defValue is returned. Narrowing saturates, so "1e12" gives Integer.MAX_VALUE, and "NaN"
     * parses without error and gives 0.
     */
    public static int parseCeilInt(String cmd, int defValue) {
        int value = defValue;
        if (!TextUtils.isEmpty(cmd))
            try {
                value = Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(cmd)))).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return value;
    }

    /**
     * Groups the three listener roles the dispatcher feeds. Their methods are called only from
     * Runnables posted to the main-looper Handler.
     */
    public interface LinkMicDispatcher {
        /**
         * The bystander role receives room-wide broadcasts, the live-closed notification, generic
         * messages and the switch flag.
         */
        interface ByStanders {
            //全体房间发送
            //广播cmd=0  广播开启连麦
            //广播cmd=1  广播关闭连麦
            void onLinkMicSwitch(boolean isOpenMic);

            /**
             * Called from dispatchSwitch, which setNoble also uses, rather than from any broadcast
             * cmd.
             */
            void onSwitchChanged(boolean isOpenMic);

            //广播cmd=2  收到开始连麦
            //广播cmd=3  收到结束连麦
            void onLinkMicStateChanged(boolean isOpenMic, LinkMicBroadcastBean broadcastBean);

            //广播cmd=4  收到连麦信息
            void onUserLeaveState(String isLeave);

            //发送给具体某个用户
            //通知cmd=9  关播
            void onLiveClosed(LinkMicNotifyBean bean);

            /**
             * Receives every object passed to dispatchMessage, including BlackResBean,
             * MuteInfoBean and NtmetBean instances, so implementations distinguish them by type.
             */
            void onMessage(Object o);
        }

        /**
         * The anchor role is fed by notify cmds 0, 2, 3 and 5, broadcast cmd 4, and response cmds
         * 0, 1, 3, 6, 7, 8 and 11.
         */
        interface Anchor {
            //发送给具体某个用户
            //通知cmd=0
            void onCallerList(ArrayList<LinkMicUserInfoBean> callerList, boolean isInLink);

            //通知cmd=2 为true，通知cmd=5 房主下麦 为false
            void onInLinkChanged(boolean isInLink);

            //通知cmd=2  邀请连麦唯一id
            void onCallerStreamId(String callerStreamId);

            //通知cmd=3  拒绝邀请
            void onInviteRefused(String dtype);

            //广播cmd=4  连麦者离开状态
            void onCallerLeave(String isLeave);

            //响应cmd=0  连麦验证通过
            void onVerifyPassed(int result);

            //响应cmd=1  连麦验证不通过
            void onVerifyFailed(int result);

            //响应cmd=3  同意拒绝取消连麦
            void onCancelLinkResult(int result);

            //响应cmd=6  房主断开连麦
            void onDisconnectResult(int result);

            //响应cmd=7  房主上麦
            void onAnchorOnMicResult(int result);

            //响应cmd=8  房主下麦
            void onAnchorOffMicResult(int result);

            //响应cmd=11  拒绝连麦请求
            void onRefuseLinkResult(int result);
        }

        /**
         * The caller role is fed by notify cmds 1, 2, 3, 4, 6, 7 and 8, response cmds 2 through 6
         * and 9, and every error passed to dispatchError.
         */
        interface Caller {
            //通知cmd=1 发起连麦通知
            void onCallStarted();

            //通知cmd=4 取消连麦
            void onCallCanceled();

            //通知cmd=6 开始推流
            void onAnchorStartPush();

            //通知cmd=7 停止推流
            void onAnchorStopPush();

            //通知cmd=8 有人离开
            void onMemberLeave();

            //发送给具体某个用户
            //响应cmd=2 发起连麦
            void onCallResult(int result, String stime);

            //响应cmd=3 取消连麦
            void onCancelCallResult(int result);

            //响应cmd=4 房主不允许连麦
            void onAnchorNotAllowed(int result);

            //响应cmd=5 房主占线
            void onAnchorBusy(int result);

            //响应cmd=6 房主断开连麦
            void onAnchorDisconnect(int result);

            //响应cmd=9 开始连麦
            void onLinkStarted(int result);

            //通知cmd=2 开始连麦
            void onAnchorStreamId(String anchorStreamId);

            //通知cmd=3 拒绝连麦
            void onCallRefused(String dtype);

            /**
             * 呼叫者错误处理
             */
            void onError(ErrorBean errorBean);

        }
    }


}
