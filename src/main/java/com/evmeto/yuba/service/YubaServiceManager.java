/*
 * A client-side singleton that binds to YubaService, keeps the resulting YubaInterface and
 * registers its own callback stub when the connection comes up. Each request method checks both
 * that it is bound and that the interface is set, forwards the call, and prints any
 * RemoteException instead of throwing. Calls made before binding completes or after unbinding are
 * therefore dropped silently. The expected order is bindService, wait for onServiceConnected,
 * issue requests, then unbindService, which unregisters the callback before unbinding. If the
 * service disconnects, this process kills itself.
 */
package com.evmeto.yuba.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.evmeto.yuba.DotEvent;
import com.evmeto.yuba.YubaInterface;
import com.evmeto.yuba.YubaInterfaceCallBack;

import java.util.Map;

public class YubaServiceManager {

    private static YubaServiceManager mInstance;
    private YubaInterface mInterface;
    //连接服务是否成功
    private boolean mBound;

    private YubaServiceManager() {
    }

    /**
     * Creates the single instance lazily and checks again under the class lock, so concurrent
     * first calls create only one.
     */
    public static YubaServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (YubaServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new YubaServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 连接服务
     *
     * @param context
     */
    public void bindService(Context context) {
        // BIND_AUTO_CREATE starts the service if needed, but the binder arrives later through
        // mConnection, so requests issued right after this call are dropped.
        final Intent intent = new Intent(context, YubaService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 断开服务
     *
     * @param context
     */
    public void unbindService(Context context) {
        // Guarded by both conditions, so unbinding twice, or before a connection, does nothing.
        // mBound is cleared first so the request methods stop forwarding at once.
        if (mBound && mInterface != null) {
            mBound = false;
            try {
                mInterface.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            context.unbindService(mConnection);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
            // asInterface returns the stub itself when the service runs in this process; otherwise
            // it returns a proxy that marshals each call.
            mInterface = YubaInterface.Stub.asInterface(service);
            try {
                // A failed registration is only printed; the connection still counts as bound.
                mInterface.registerCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here, but a null mInterface alone is enough to make every request
            // method skip. The process is then ended.
            mInterface = null;
            Process.killProcess(Process.myPid());
        }
    };

    public void requestEditPage() {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestEditPage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestAnchorVideoCenter(String uid, String nickName) {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestAnchorVideoCenter(uid, nickName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestLogin() {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestLiveRoom(String roomId, int verticalSrc, String hlsVerticalUrl) {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestLiveRoom(roomId, verticalSrc, hlsVerticalUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestVideoRoom(String vid) {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestVideoRoom(vid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void requestWebViewActivity(String url, String title) {
        if (mBound && mInterface != null) {
            try {
                mInterface.requestWebViewActivity(url, title);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public void tokenExpiredCallback(int code) {
        if (mBound && mInterface != null) {
            try {
                mInterface.tokenExpiredCallback(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMsgCount(int msgCount) {
        if (mBound && mInterface != null) {
            try {
                mInterface.setMsgCount(msgCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventStatistics(String event, @NonNull Map<String, String> params) {
        if (mBound && mInterface != null) {
            try {
                // The event name and params travel to the service wrapped together as one DotEvent
                // argument.
                DotEvent dotEvent = new DotEvent();
                dotEvent.event = event;
                dotEvent.params = params;
                mInterface.onEventStatistics(dotEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void share(String title, String content, String icon, String link, String platform) {
        if (mBound && mInterface != null) {
            try {
                mInterface.share(title, content, icon, link, platform);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void postAnchorDynamicUnread(int number) {
        if (mBound && mInterface != null) {
            try {
                mInterface.postAnchorDynamicUnread(number);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handed to the service on connect and removed on unbind; the service broadcasts login,
     * logout, dev-mode and exit events into these methods.
     */
    private YubaInterfaceCallBack mCallback = new YubaInterfaceCallBack.Stub() {

        @Override
        public void onLogin(String uid, String humanId) throws RemoteException {
        }

        @Override
        public void onLogout() throws RemoteException {
        }

        @Override
        public void onSetDevMode(int mode) throws RemoteException {
        }


        @Override
        public void onExitApp() throws RemoteException {
        }
    };
}
