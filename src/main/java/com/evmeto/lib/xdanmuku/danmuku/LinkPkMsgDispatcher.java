/*
 * Routes four kinds of link and PK messages to up to three listener interfaces: command responses,
 * notifications, broadcasts and state updates. Each dispatch method logs the message and parses
 * its code string with parseCeilInt. It then switches on that code and posts the matching callback
 * to the main thread through one Handler built in the constructor. A null listener is skipped, and
 * a code that matches no case does nothing after being logged. The same number means different
 * events in different methods, so each switch is its own table, and callbacks always run later on
 * the main thread in the order they were posted.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.orhanobut.logger.MasterLog;

/**
 * Holds no per-message state, only the three listeners and the handler, so one instance can
 * dispatch any number of messages in any mix of kinds.
 */
public class LinkPkMsgDispatcher {

    /**
     * Log tag used for every incoming message, so all four message kinds can be filtered together
     * in the log.
     */
    private static final String TAG = "linkpk_proc";
    /**
     * Receives broadcast codes 1 to 12 and state codes 1 to 4; may be null, in which case those
     * events are dropped without error.
     */
    private ILinkPkDispatcher.IUser user;
    /**
     * Receives link events from command responses, notifications and broadcasts, but never from
     * state updates; may be null, in which case those events are dropped.
     */
    private ILinkPkDispatcher.IAnchorLink anchorLink;
    /**
     * Receives PK events from command responses and notifications only, never from broadcasts or
     * state updates; may be null.
     */
    private ILinkPkDispatcher.IPk pk;

    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread calls a
     * dispatch method; posts made from one thread run in the order they were made.
     */
    private Handler handler ;

    /**
     * Any of the three listeners may be null. Building the Handler with Looper.getMainLooper()
     * instead of the current looper lets this constructor run on a thread that has no looper of
     * its own.
     */
    public LinkPkMsgDispatcher(ILinkPkDispatcher.IUser user, ILinkPkDispatcher.IAnchorLink anchorLink, ILinkPkDispatcher.IPk pk) {
        this.user = user;
        this.anchorLink = anchorLink;
        this.pk = pk;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Handles a reply to a command. Both cmd and res are parsed with default -1, so a missing or
     * unparsable cmd matches no case and nothing is posted, while an unparsable res is still
     * delivered as -1. Example: cmd "6", res "0" and prid "abc" post onLinkAccepted(0, "abc"). A
     * null resp is ignored without logging.
     */
    public void dispatchCmmResp(final LinkPkCmmResp resp) {
        if (resp != null) {
            // Logged before any parsing, so even codes that match no case leave a trace.
            MasterLog.c(TAG, "commandResp : " + resp.toString());
            // Fractional codes round up: "7.2" becomes 8 and is therefore handled as a PK start.
            int cmd = parseCeilInt(resp.getCmd(), -1);
            // res and prid are read here, on the caller's thread, into final locals so the
            // anonymous Runnables can capture them; later changes to resp do not alter what the
            // callback receives.
            final int res = parseCeilInt(resp.getRes(), -1);
            final String prid = resp.getPrid();

            // Codes 1 to 7, 13 and 16 go to anchorLink, and codes 8 to 12, 14, 15 and 19 go to pk;
            // 17, 18 and any other value are ignored. These numbers belong to command responses
            // only, because dispatchNotify uses a different table.
            switch (cmd) {
                case 1:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread after dispatchCmmResp has already
                                // returned, so the listener must not assume it is on the caller's
                                // thread or stack.
                                anchorLink.onLinkRequest(res);
                            }
                        });
                    }
                    break;
                case 2:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReject(res);
                            }
                        });
                    }
                    break;
                case 3:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkCancel(res);
                            }
                        });
                    }
                    break;
                case 4:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkTimeout(res);
                            }
                        });
                    }
                    break;
                case 5:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkClosed(res);
                            }
                        });
                    }
                    break;
                case 6:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only this callback also receives prid, passed on as the raw
                                // string from the same response.
                                anchorLink.onLinkAccepted(res, prid);
                            }
                        });
                    }
                    break;
                case 7:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkBusy(res);
                            }
                        });
                    }
                    break;
                case 8:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // res is the parsed result, which is -1 both when the response had
                                // none and when it was not numeric; the listener cannot tell those
                                // two apart.
                                pk.onPkStart(res);
                            }
                        });
                    }

                    break;
                case 9:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkEnd(res);
                            }
                        });
                    }
                    break;
                case 10:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkScore(res);
                            }
                        });
                    }
                    break;
                case 11:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkRefuse(res);
                            }
                        });
                    }

                    break;
                case 12:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkReset(res);
                            }
                        });

                    }
                    break;
                case 13:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReady(res);
                            }
                        });
                    }
                    break;
                case 14:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkSettle(res);
                            }
                        });
                    }
                    break;
                case 15:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkExpire(res);
                            }
                        });
                    }
                    break;
                case 16:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkError(res);
                            }
                        });
                    }
                    break;
                case 19:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkPunish(res);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Handles notifications. Unlike command responses, no res is parsed and the whole notify bean
     * is passed on, so listeners read the fields they need themselves. A null notify is ignored
     * without logging.
     */
    public void dispatchNotify(final LinkPkNotifyBean notify) {
        if (notify != null) {
            MasterLog.c(TAG, "notification : " + notify.toString());
            // The case labels below are not in numeric order, which has no effect on matching.
            // Codes 1 to 7, 11, 13, 15 to 19 and 21 to 23 go to anchorLink; codes 8 to 10, 12, 14,
            // 20, 24 and 25 go to pk.
            int cmd = parseCeilInt(notify.getCmd(), -1);
            switch (cmd) {
                case 1:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The bean is handed over as received, and the listener reads its
                                // fields later on the main thread, not here.
                                anchorLink.onLinkRequest(notify);
                            }

                        });
                    }
                    break;
                case 2:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReject(notify);
                            }

                        });
                    }
                    break;
                case 3:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkCancel(notify);
                            }
                        });
                    }
                    break;
                case 4:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkTimeout(notify);
                            }

                        });
                    }
                    break;
                case 5:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkClosed(notify);
                            }

                        });
                    }
                    break;
                // Here code 6 means busy and 7 means ready, whereas in dispatchCmmResp 6 is
                // accepted, 7 is busy and 13 is ready.
                case 6:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkBusy(notify);
                            }
                        });
                    }
                    break;
                case 7:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReady(notify);
                            }
                        });
                    }
                    break;

                case 8:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkStart(notify);
                            }
                        });
                    }
                    break;
                case 9:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkEnd(notify);
                            }
                        });
                    }
                    break;
                case 10:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkScore(notify);
                            }
                        });
                    }
                    break;
                // In notifications code 14 means refuse; in command responses 14 means settle and
                // 11 means refuse.
                case 14:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkRefuse(notify);
                            }
                        });
                    }
                    break;
                // Code 20 triggers a PK reset here, while the response table uses 12 for the same
                // callback.
                case 20:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkReset(notify);
                            }
                        });
                    }
                    break;
                // onLinkSwitch has no command-response counterpart and is reached only through
                // this code.
                case 13:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkSwitch(notify);
                            }
                        });
                    }
                    break;

                case 11:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkError(notify);
                            }
                        });
                    }
                    break;
                case 12:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkPunish(notify);
                            }
                        });
                    }
                    break;
                // Codes 15 to 19 reach link callbacks that exist only with a notify-bean argument,
                // so no other message kind can trigger them.
                case 15:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkMute(notify);
                            }
                        });
                    }
                    break;
                case 16:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkUnmute(notify);
                            }
                        });
                    }
                    break;
                case 17:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkKick(notify);
                            }
                        });
                    }
                    break;
                case 18:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkFreeze(notify);
                            }
                        });
                    }
                    break;
                case 19:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkResume(notify);
                            }
                        });
                    }
                    break;
                // Codes 24 and 25 deliver settle and expire, which command responses carry as 14
                // and 15.
                case 24:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkSettle(notify);
                            }
                        });
                    }
                    break;
                case 25:
                    if (pk != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pk.onPkExpire(notify);
                            }
                        });
                    }
                    break;
                // Codes 21 to 23 go to anchorLink, not pk, even though settle and reset callbacks
                // also exist on the PK side.
                case 21:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkSettle(notify);
                            }
                        });
                    }
                    break;
                case 22:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkRank(notify);
                            }
                        });
                    }
                    break;
                case 23:
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReset(notify);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Handles broadcasts. Every code from 1 to 12 reaches user, and codes 1, 2, 9, 10 and 11 also
     * reach anchorLink; pk is never called from here. A null broadcast is ignored without logging.
     */
    public void dispatchBroadcast(final LinkPkBroadcastBean broadcast) {

        if (broadcast != null) {
            MasterLog.c(TAG, "broadcast : " + broadcast.toString());

            // An unknown or unparsable code, including the default -1, matches no case and is only
            // logged.
            int cmd = parseCeilInt(broadcast.getCmd(), -1);

            switch (cmd) {
                // Two separate posts: the user callback is queued first, so on the main thread it
                // runs before the anchorLink callback. If user is null only the link callback is
                // queued, and the reverse holds when anchorLink is null.
                case 1:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserJoin(broadcast);
                            }
                        });
                    }
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkRequest(broadcast);
                            }
                        });
                    }
                    break;
                case 2:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserLeave(broadcast);
                            }
                        });
                    }
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkReject(broadcast);
                            }
                        });
                    }

                    break;
                case 3:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Codes 3 to 8 reach only user and have no link counterpart.
                                user.onUserReady(broadcast);
                            }

                        });
                    }
                    break;
                case 4:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserWait(broadcast);
                            }
                        });
                    }
                    break;
                case 5:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserKick(broadcast);
                            }
                        });
                    }
                    break;
                case 6:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserMute(broadcast);
                            }

                        });
                    }
                    break;
                case 7:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserUnmute(broadcast);
                            }
                        });
                    }
                    break;

                case 8:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserRank(broadcast);
                            }
                        });
                    }
                    break;
                case 9:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserScore(broadcast);
                            }

                        });
                    }

                    // Code 9 pairs a user score event with a link cancel; the pairing is fixed by
                    // this switch, not read from the bean.
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkCancel(broadcast);
                            }
                        });
                    }

                    break;
                case 10:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserReward(broadcast);
                            }

                        });
                    }
                    // Code 10 pairs a user reward with a link timeout, queued in that order.
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkTimeout(broadcast);
                            }
                        });
                    }
                    break;
                case 11:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserPunish(broadcast);
                            }

                        });
                    }

                    // Code 11 pairs a user punish with a link closed, queued in that order.
                    if (anchorLink != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                anchorLink.onLinkClosed(broadcast);
                            }
                        });
                    }

                    break;
                // Code 12 has no link counterpart, so only user is told.
                case 12:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserReset(broadcast);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Handles state updates, keyed by st rather than cmd. Only user is ever called, using the
     * LinkPkStateBean overloads. A null state is ignored without logging.
     */
    public void dispatchState(final LinkPkStateBean state) {
        if (state != null) {
            MasterLog.c(TAG, "apkt user notify : " + state.toString());

            // Only st 1 to 4 are handled. For example, "2" posts onUserLeave(state), while "5" or
            // an empty string is logged and dropped.
            int st = parseCeilInt(state.getSt(), -1);

            switch (st) {

                case 1:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the LinkPkStateBean overload, chosen at compile time by the
                                // declared type of the argument.
                                user.onUserJoin(state);
                            }
                        });
                    }
                    break;
                case 2:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserLeave(state);
                            }
                        });

                    }
                    break;
                case 3:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserReady(state);
                            }
                        });

                    }
                    break;
                case 4:
                    if (user != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                user.onUserWait(state);
                            }
                        });

                    }
                    break;
            }
        }
    }


    /**
     * Groups the three listener contracts that the constructor takes and declares no methods of
     * its own. Implementations are called only from Runnables posted to the main-thread handler.
     */
    public interface ILinkPkDispatcher {

        /**
         * Callbacks for broadcast codes 1 to 12 and state codes 1 to 4. Join, leave, ready and
         * wait each have two overloads, and which one runs depends on whether the event came
         * through dispatchBroadcast or dispatchState.
         */
        interface IUser {

            /**
             * Broadcast code 1, which also queues onLinkRequest with the same bean right after.
             */
            void onUserJoin(LinkPkBroadcastBean b);

            /**
             * State code 1.
             */
            void onUserJoin(LinkPkStateBean b);

            /**
             * Broadcast code 2, which also queues onLinkReject with the same bean right after.
             */
            void onUserLeave(LinkPkBroadcastBean b);

            void onUserLeave(LinkPkStateBean b);

            void onUserReady(LinkPkBroadcastBean b);

            void onUserReady(LinkPkStateBean b);

            void onUserWait(LinkPkBroadcastBean b);

            void onUserWait(LinkPkStateBean b);

            void onUserKick(LinkPkBroadcastBean b);

            void onUserMute(LinkPkBroadcastBean b);

            void onUserUnmute(LinkPkBroadcastBean b);

            void onUserRank(LinkPkBroadcastBean b);

            /**
             * Broadcast code 9, which also queues onLinkCancel with the same bean right after.
             */
            void onUserScore(LinkPkBroadcastBean b);

            void onUserReward(LinkPkBroadcastBean b);

            void onUserPunish(LinkPkBroadcastBean b);

            /**
             * Broadcast code 12 only.
             */
            void onUserReset(LinkPkBroadcastBean b);
        }

        /**
         * The int overloads receive the parsed res of a command response, which is -1 when missing
         * or unparsable; the notify overloads receive the whole notification. Every method here is
         * reached from both dispatchCmmResp and dispatchNotify.
         */
        interface IPk {
            /**
             * Response code 8 and notify code 8.
             */
            void onPkStart(int res);

            void onPkStart(LinkPkNotifyBean b);

            void onPkEnd(int res);

            void onPkEnd(LinkPkNotifyBean b);

            void onPkScore(int res);

            void onPkScore(LinkPkNotifyBean b);

            void onPkRefuse(int res);

            void onPkRefuse(LinkPkNotifyBean b);

            /**
             * Response code 19 and notify code 12.
             */
            void onPkPunish(int res);

            void onPkPunish(LinkPkNotifyBean b);

            void onPkReset(int res);

            void onPkReset(LinkPkNotifyBean b);

            /**
             * Response code 14 and notify code 24.
             */
            void onPkSettle(int res);

            void onPkSettle(LinkPkNotifyBean b);

            void onPkExpire(int res);

            void onPkExpire(LinkPkNotifyBean b);

        }

        /**
         * The int overloads come from command responses, the LinkPkBroadcastBean overloads from
         * broadcasts and the LinkPkNotifyBean overloads from notifications. onLinkAccepted is the
         * only method that also receives prid.
         */
        interface IAnchorLink {
            void onLinkRequest(int res);

            /**
             * Response code 6 only; prid is the response's string, passed through unparsed.
             */
            void onLinkAccepted(int res, String prid);

            void onLinkRequest(LinkPkBroadcastBean b);

            void onLinkRequest(LinkPkNotifyBean b);

            void onLinkReject(int res);

            void onLinkReject(LinkPkBroadcastBean b);

            void onLinkReject(LinkPkNotifyBean b);

            void onLinkCancel(int res);

            void onLinkCancel(LinkPkBroadcastBean b);

            void onLinkCancel(LinkPkNotifyBean b);

            void onLinkTimeout(int res);

            void onLinkTimeout(LinkPkBroadcastBean b);

            void onLinkTimeout(LinkPkNotifyBean b);

            void onLinkClosed(int res);

            void onLinkClosed(LinkPkBroadcastBean b);

            void onLinkClosed(LinkPkNotifyBean b);

            /**
             * Response code 7 and notify code 6.
             */
            void onLinkBusy(int res);

            void onLinkBusy(LinkPkNotifyBean b);

            void onLinkReady(int res);

            void onLinkReady(LinkPkNotifyBean b);

            void onLinkError(int res);

            void onLinkError(LinkPkNotifyBean b);

            /**
             * Notify code 13 only.
             */
            void onLinkSwitch(LinkPkNotifyBean b);

            void onLinkMute(LinkPkNotifyBean b);

            void onLinkUnmute(LinkPkNotifyBean b);

            void onLinkKick(LinkPkNotifyBean b);

            void onLinkFreeze(LinkPkNotifyBean b);

            void onLinkResume(LinkPkNotifyBean b);

            /**
             * Notify code 21 only.
             */
            void onLinkSettle(LinkPkNotifyBean b);

            void onLinkRank(LinkPkNotifyBean b);

            void onLinkReset(LinkPkNotifyBean b);
        }
    }

    // Parses a numeric string and rounds it up; keeps defaultVal when empty or unparsable.
    public static int parseCeilInt(String val, int defaultVal) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both keep
        // defaultVal without attempting a parse.
        if (!TextUtils.isEmpty(val)) {
            try {
                // Double.parseDouble accepts decimals, signs, exponents and surrounding
                // whitespace, so " 1e1 " gives 10.0.
                double v = Double.parseDouble(val);
                // Rounds toward positive infinity before converting to int: "2.1" gives 3, "-2.9"
                // gives -2 and "4" stays 4. Values beyond the int range saturate, so "1e10" gives
                // Integer.MAX_VALUE, and "NaN" gives 0.
                defaultVal = Double.valueOf(Math.ceil(Double.valueOf(v))).intValue();
            } catch (Exception e) {
                // Any parse failure, such as "abc", is printed and swallowed, so the caller gets
                // defaultVal instead of an exception.
                e.printStackTrace();
            }
        }
        // Every caller in this class passes -1, which no switch case uses, so a bad code is
        // dropped; for res the -1 is passed on to the listener as is.
        return defaultVal;
    }
}
