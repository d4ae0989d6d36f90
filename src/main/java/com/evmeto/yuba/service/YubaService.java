/*
 * A bound service that exposes YubaInterface over Binder, so another process can ask this one to
 * open screens, start rooms, report statistics and forward a token-expiry code. Each request that
 * touches app code is posted to mUiHandler, so the binder thread returns at once. Calls in the
 * other direction go through the static mCallBacks list: clients register a YubaInterfaceCallBack,
 * and the static helpers broadcast login, logout, dev-mode and exit events to every live
 * registration. onDestroy kills that list and replaces it, so registrations from before
 * destruction are dropped.
 */
package com.evmeto.yuba.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.yuba.DotEvent;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaInterface;
import com.evmeto.yuba.YubaInterfaceCallBack;

public class YubaService extends Service {

    /**
     * Created with no arguments while the service object is constructed, so it binds to that
     * thread's looper. Binder calls arrive on pool threads and use it to hop onto that looper.
     */
    private Handler mUiHandler = new Handler();
    /**
     * Static so that the static broadcast helpers can reach it without a service instance;
     * RemoteCallbackList drops an entry when its client process dies.
     */
    public static RemoteCallbackList<YubaInterfaceCallBack> mCallBacks = new RemoteCallbackList<>();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub instance.
        return yubaInterface;
    }

    private YubaInterface.Stub yubaInterface = new YubaInterface.Stub() {

        @Override
        public void requestEditPage() throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBridge.requestUserInfoEdit(getApplicationContext());
                }
            });
        }

        @Override
        public int getOpenType() throws RemoteException {
            // Returns a fixed 0 and keeps no state for it; setMsgCount below also ignores its
            // argument.
            return 0;
        }

        @Override
        public void setMsgCount(int msgCount) throws RemoteException {
        }

        @Override
        public void requestLogin() throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBridge.requestLogin(getApplicationContext());
                }
            });
        }

        @Override
        public Bundle getOpenParams() throws RemoteException {
            // Always null, so callers must cope with a missing Bundle.
            return null;
        }

        @Override
        public void requestLiveRoom(final String roomId, final int verticalSrc, final String hlsVerticalUrl) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The arguments are captured as finals and read later, when the handler runs
                    // this Runnable.
                    LocalBridge.requestLiveVideoRoom(roomId, verticalSrc, hlsVerticalUrl);
                }
            });
        }

        @Override
        public void requestVideoRoom(final String roomId) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBridge.requestVideoRoom(roomId);
                }
            });
        }

        @Override
        public void requestWebViewActivity(final String url, final String title) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBridge.requestWebViewActivity(url, title);
                }
            });
        }

        @Override
        public void postAnchorDynamicUnread(final int number) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Yuba.postYubaAnchorDynamicNum(number);
                }
            });
        }

        @Override
        public void registerCallback(YubaInterfaceCallBack callBack) throws RemoteException {
            // Null registrations are ignored instead of being passed to RemoteCallbackList.
            if (callBack != null) {
                mCallBacks.register(callBack);
            }
        }

        @Override
        public void unregisterCallback(YubaInterfaceCallBack callBack) throws RemoteException {
            if (callBack != null) {
                mCallBacks.unregister(callBack);
            }
        }

        @Override
        public void requestAnchorVideoCenter(final String uid, final String nickName) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocalBridge.requestVideoAnchorCenter(getApplicationContext(), uid, nickName);
                }
            });
        }

        @Override
        public void share(final String title, final String content, final String icon, final String link, final String platform) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void tokenExpiredCallback(final int code) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bridge bridge = new Bridge();
                    // Wraps the expiry code in a Bridge and posts it on the shared BridgeRxBus for
                    // subscribers in this process.
                    bridge.type = 11;
                    bridge.state = code;
                    BridgeRxBus.getInstance().post(bridge);
                }
            });
        }

        @Override
        public void onEventStatistics(final DotEvent dotEvent) throws RemoteException {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unpacks the event name and parameter map and hands them to the LocalBridge
                    // statistics listener.
                    LocalBridge.onStatisticsListener(dotEvent.event, dotEvent.params);
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill() unregisters every callback and makes the list refuse further use, which is why a
        // fresh instance is installed for the next service lifetime.
        mCallBacks.kill();
        mCallBacks = new RemoteCallbackList<>();
    }

    //...服务在单独进程中想调用应用内部方法的方法
    private static void onLoginCallBack(String uid, String roomId) {
        // beginBroadcast snapshots the registered callbacks and returns their count, and
        // finishBroadcast must follow before another broadcast can begin. A RemoteException from
        // one client is printed without stopping delivery to the others.
        int callBackNum = mCallBacks.beginBroadcast();
        for (int i = 0; i < callBackNum; i++) {
            YubaInterfaceCallBack callBack = mCallBacks.getBroadcastItem(i);
            try {
                callBack.onLogin(uid, roomId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }

    private static void onLogoutCallBack() {
        int callBackNum = mCallBacks.beginBroadcast();
        for (int i = 0; i < callBackNum; i++) {
            YubaInterfaceCallBack callBack = mCallBacks.getBroadcastItem(i);
            try {
                callBack.onLogout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }

    private static void onSetDevModeCallBack(int mode) {
        int callBackNum = mCallBacks.beginBroadcast();
        for (int i = 0; i < callBackNum; i++) {
            YubaInterfaceCallBack callBack = mCallBacks.getBroadcastItem(i);
            try {
                callBack.onSetDevMode(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }

    /**
     * The only public broadcast; it uses the same loop as the private helpers to deliver onExitApp
     * to each registered client.
     */
    public static void onExitAppCallBack() {
        int callBackNum = mCallBacks.beginBroadcast();
        for (int i = 0; i < callBackNum; i++) {
            YubaInterfaceCallBack callBack = mCallBacks.getBroadcastItem(i);
            try {
                callBack.onExitApp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }
}
