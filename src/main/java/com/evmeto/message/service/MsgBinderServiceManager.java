/*
 * Holds one process-wide connection to MsgBinderService and wraps IMsgInterface calls so that
 * callers do no binder handling. binderService binds with BIND_AUTO_CREATE. msgConn stores the
 * proxy once the service is connected and clears it on disconnect. The forwarding methods check
 * mIMsgInterface for null, so calls made before connection or after a disconnect are skipped with
 * no error. A RemoteException from a call is caught and printed and never reaches the caller. A
 * static helper looks up the current process name through ActivityManager.
 */
package com.evmeto.message.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.message.DotEvent;
import com.evmeto.message.IMsgInterface;

import java.util.Map;

/**
 * Description : 用于主进程和消息进程通信，主进程里调用
 */
public class MsgBinderServiceManager {
    private static final String TAG = MsgBinderServiceManager.class.getName();

    /**
     * Written by the msgConn callbacks, which the framework delivers on the main thread, and read
     * by the wrappers. It is null before the first connection and after a disconnect.
     */
    private IMsgInterface mIMsgInterface;

    private static MsgBinderServiceManager mInstance;

    private ServiceConnection msgConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIMsgInterface = IMsgInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMsgInterface = null;
        }
    };

    private MsgBinderServiceManager() {
    }

    /**
     * Double-checked lock. The outer test avoids locking once the instance exists, and the inner
     * test stops two threads that both saw null from each creating an instance.
     */
    public static MsgBinderServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (MsgBinderServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new MsgBinderServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Binding is asynchronous. mIMsgInterface stays null until onServiceConnected runs, so calls
     * made right after this returns are dropped.
     */
    public void binderService(Application context) {
        Intent intent = new Intent(context, MsgBinderService.class);
        context.bindService(intent, msgConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Must follow a matching binderService on the same connection. The framework throws
     * IllegalArgumentException for a connection that is not registered.
     */
    public void unbinderService(Application context) {
        if (msgConn != null)
            context.unbindService(msgConn);
    }

    /**
     * The wrappers below share this shape: a null check guards the remote call, and a catch prints
     * any RemoteException, so a dead peer leaves only a stack trace.
     */
    public void postMsgUnReadCount(final int count) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.postMsgUnReadCount(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to postAnchorUnReadCount, which is the interface's name for this call.
     */
    public void postAnchorMsgUnReadCount(final int count) {

        try {
            if (mIMsgInterface != null)
                mIMsgInterface.postAnchorUnReadCount(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postAudioTag(final int success, final int fail) {
    }

    public void postAudioMsg(final String nickName, final String roomId, final String avatar) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.postAudioMsg(nickName, roomId, avatar);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DotEvent is built only when connected, so no object is created for a call that would be
     * skipped.
     */
    public void setOnEventStatistics(String event, Map<String, String> params) {
        try {
            if (mIMsgInterface != null) {
                DotEvent dotEvent = new DotEvent();
                dotEvent.event = event;
                dotEvent.params = params;
                mIMsgInterface.onEventStatistics(dotEvent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void recharge() {

        try {
            if (mIMsgInterface != null)
                mIMsgInterface.recharge();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void tokenExpiredCallback(final int code) {

        try {
            if (mIMsgInterface != null)
                mIMsgInterface.tokenExpiredCallback(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postYubaNotification(final int count) {

        try {
            if (mIMsgInterface != null)
                mIMsgInterface.postYubaNotification(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills whichever process calls this method, with no unbinding or other cleanup done first.
     */
    public void exitMsgProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void postYubaAnchorDynamicNum(final int count) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.postYubaAnchorDynamicNum(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void startDouyuScan() {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.startDouyuScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startLianMaiRoom(String room_id) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.startLianMaiRoom(room_id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void startZone(String fid, int from) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.startZone(fid, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void clearNotification() {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.clearNotification();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards pid and type to the interface's onStart post-detail method.
     */
    public void startYubaPostDetail(String pid, int type) {
        try {
            if (mIMsgInterface != null)
                mIMsgInterface.onStartYubaPostDetail(pid, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Scans the running app processes returned by ActivityManager and keeps the name of the
        // entry whose pid equals this process's pid. If no entry matches, the initial empty string
        // is returned.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
