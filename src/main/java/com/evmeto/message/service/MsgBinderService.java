/*
 * Exposes an IMsgInterface binder to clients that bind to this service and turns each incoming
 * call into a matching static call on Message. Binder calls arrive on binder threads, so every
 * method wraps its work in a Runnable posted to mUiHandler, which is tied to the main looper. Each
 * remote call therefore returns to its caller right after posting. The Message call runs later on
 * the main thread, in the order the posts were made.
 */
package com.evmeto.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.evmeto.message.DotEvent;
import com.evmeto.message.IMsgInterface;
import com.evmeto.message.Message;

public class MsgBinderService extends Service {

    /**
     * Assigned in the constructor. It is non-null before any binder call because onBind cannot
     * happen before the service object exists.
     */
    private Handler mUiHandler;

    /**
     * Each method captures its arguments as final parameters for the posted Runnable. An exception
     * thrown by Message surfaces on the main thread and is never returned to the remote caller, so
     * the declared RemoteException is not thrown by these bodies.
     */
    private IMsgInterface.Stub msgInterface = new IMsgInterface.Stub() {

        @Override
        public void postMsgUnReadCount(final int count) throws RemoteException {
            //子线程转ui线程
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The count is delivered unchanged. Message sees it only when the main looper
                    // reaches this Runnable.
                    Message.postMsgUnReadCount(count);
                }
            });

        }

        @Override
        public void recharge() throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.recharge();
                }
            });

        }

        @Override
        public void tokenExpiredCallback(final int code) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.tokenExpiredCallback(code);
                }
            });

        }

        @Override
        public void postYubaNotification(final int count) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.postYubaNotification(count);
                }
            });

        }

        @Override
        public void startDouyuScan() throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the application context, whereas clearNotification passes
                    // getBaseContext(). Both are read on the main thread when the Runnable runs.
                    Message.startDouyuScan(getApplicationContext());
                }
            });

        }

        @Override
        public void clearNotification() throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.clearNotification(getBaseContext());
                }
            });

        }

        @Override
        public void postYubaAnchorDynamicNum(final int count) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.postYubaAnchorDynamicNum(count);
                }
            });
        }

        @Override
        public void startLianMaiRoom(final String room_id) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // room_id is forwarded as given, null included, and no check is made here.
                    Message.startLianMaiRoom(getApplicationContext(), room_id);
                }
            });
        }

        @Override
        public void startZone(final String fid, final int from) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // fid and from are forwarded together as one call, so Message receives both
                    // from the same remote request.
                    Message.startZone(getApplicationContext(), fid, from);
                }
            });
        }

        @Override
        public void postAnchorUnReadCount(final int count) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.postAnchorUnReadCount(count);
                }
            });
        }

        @Override
        public void postAudioMsg(final String nickName, final String roomID, final String avatar) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message.postAudioMsg(nickName, roomID, avatar);
                }
            });
        }

        @Override
        public void postAudioTag(final int success, final int fail) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The interface method postAudioTag is routed to Message.setAudioTag, a
                    // differently named target, with the success and fail counts unchanged.
                    Message.setAudioTag(success, fail);
                }
            });
        }

        @Override
        public void onEventStatistics(final DotEvent dotEvent) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Routed to Message.setOnEventStatistics with the DotEvent object this stub
                    // received.
                    Message.setOnEventStatistics(dotEvent);
                }
            });
        }

        @Override
        public void onStartYubaPostDetail(final String pid, final int type) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Forwards pid and type to Message.startPostDetail along with the application
                    // context.
                    Message.startPostDetail(getApplicationContext(), pid, type);
                }
            });
        }
    };

    /**
     * The Handler is created on the constructing thread. The system constructs services on the
     * main thread, so posted Runnables run there.
     */
    public MsgBinderService() {
        mUiHandler = new Handler();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns the same stub for every bind, whatever the intent, so all clients share one
        // binder and one queue of posts.
        return msgInterface;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Super's default result is false, so the system will not call onRebind for later binds.
        return super.onUnbind(intent);
    }
}
