/*
 * Loads the library "vc" once per process and exposes its voice-control calls as Java methods;
 * when the library is missing, each one returns -1, or an empty string for the version, instead of
 * calling native code. When the library is there, the constructor calls setup, which starts a
 * HandlerThread, builds an EventHandler on it and gives native code a weak reference to this
 * object. Native code reports events through the static postEventFromNative, which queues them as
 * Messages on that thread. EventHandler then hands each message's what and String obj to the
 * listener set with setInfoListener.
 */
package com.evmeto.lib.voicecontrol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class VoiceControl {


    public static final int DEFAULT_CODE = 100;
    private static final String TAG = "ZC_JAVA_N_JniLive";
    /**
     * Only guards log output; it is false, and no code in this class changes it.
     */
    private static boolean DEBUG = false;
    /**
     * Static and shared by all instances, so only the first constructor to run tries the load.
     */
    private static boolean libraryLoaded = false;
    /**
     * May be null, in which case native events and the missing-library error are dropped.
     */
    private VoiceControlInfoListener infoListener;
    private EventHandler eventHandler;
    private Context context;
    private long mNativeContext; // accessed by native methods,must

    /** Whether the native library is there; without it no native method is called. */
    private static boolean libraryAvailable;

    /**
     * The flag is set even when loading throws, so a failed load is never retried. An absent
     * library (UnsatisfiedLinkError) leaves libraryAvailable false.
     */
    private static void loadLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("vc"); //jni加载库,去掉lib和.so 关键字
                libraryAvailable = true;
            } catch (Throwable e) {
                Log.e("ss", "System.loadLibrary失败");
            }
            libraryLoaded = true;
        }
    }

    public VoiceControl(Context _context) {
        if (DEBUG) {
            Log.i(TAG, "[VoiceControl]");
        }

        VoiceControl.loadLibrary();
        context = _context;
        // Without the library setup is skipped, so eventHandler stays null and no native callback
        // is set up.
        if (libraryAvailable) {
            setup();
        }

    }

    public int setParameters(int type, int platoformId, int len, String[] parameters) {
        if (DEBUG) {
            Log.i(TAG, "[setParaments] paramentsInfo:" + parameters.toString());
        }
        if (!libraryAvailable) {
            return -1;
        }
        // len is passed on as given and is not compared with parameters.length here.
        return native_vc_setParameters(type, platoformId, len, parameters);
    }

    public int start(Context _context, String url, int count, long time) {
        if (DEBUG) {
            Log.i(TAG, "[start] ip:" + url + ",port:" + count);
        }
        if (!libraryAvailable) {
            // No voice server can be reached without the library: reported as the server's
            // "connection failed" error (444), as the native side reports it.
            if (infoListener != null) {
                // This event goes straight to the listener on the calling thread, not through
                // eventHandler, which is null when the library is missing.
                infoListener.onEvent(0, "type@=err/ec@=444/");
            }
            return -1;
        }
        return native_vc_start(_context, url, count, time);
    }

    public int stop() {

        if (DEBUG) {
            Log.i(TAG, "[stop]");
        }
        if (!libraryAvailable) {
            return -1;
        }
        return native_vc_stop();
    }

    public int logout() {
        if (DEBUG) {
            Log.i(TAG, "[out]");
        }
        if (!libraryAvailable) {
            return -1;
        }
        return native_vc_out();
    }

    public int relogin(String url, int count, long time) {
        if (DEBUG) {
            Log.i(TAG, "[relogin]ip:" + url + ",port:" + count);
        }
        if (!libraryAvailable) {
            return -1;
        }
        return native_vc_relogin(url, count, time);
    }

    public int blackOrKick(int is_black, int platoformId, int time, String uid) {
        if (DEBUG) {
            Log.i(TAG, "[vcBlackOrKick]ptype:" + is_black + "isp" + platoformId + "ttl" + time + "uid:" + uid);
        }
        if (!libraryAvailable) {
            return -1;
        }
        return native_vc_black_or_kick(is_black, platoformId, time, uid);
    }

    public int updateSequence(String sequenceId) {
        if (DEBUG) {
            Log.i(TAG, "[update_aid] sequence:" + sequenceId);
        }
        if (!libraryAvailable) {
            return -1;
        }
        return native_vc_update_sequence(sequenceId);
    }

    public String getVersion() {
        // Returns an empty string as the missing-library result because this method returns a
        // String, not an int.
        return libraryAvailable ? native_vc_version() : "";
    }

    public int release() {
        if (DEBUG) {
            Log.i(TAG, "[release]");
        }
        return libraryAvailable ? native_vc_release() : -1;
    }


    public void setInfoListener(VoiceControlInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    void setup() {
        // Each setup call starts its own thread, so every VoiceControl that has the library owns
        // one looper that delivers its events.
        HandlerThread handlerThread = new HandlerThread("RecordEngine");
        handlerThread.start();

        eventHandler = new EventHandler(this, handlerThread.getLooper());

        // Native code holds only a weak reference, so it does not keep this object alive;
        // postEventFromNative checks whether the reference has been cleared.
        WeakReference<VoiceControl> WeakRecordEngine = new WeakReference<>(this);
        native_vc_setup(WeakRecordEngine, context);

    }

//----------------------------------------------------------------不可随意修改----------------------------------------------------------------//
    //native方法,jni,第一个参数必须为obj,第二个参数context
    private native int native_vc_setup(Object obj, Context context);

    //native方法,jni,第一个参数context,第二个参数url,第三个参数端口port,第四个参数时间time
    private native int native_vc_start(Context _context, String url, int port, long time);

    //native方法,jni,第一个参数必须为url,第二个参数端口port,第三个参数时间time
    private native int native_vc_relogin(String url, int port, long time);

    //native方法,jni
    private native int native_vc_out();

    //native方法,jni
    private native int native_vc_stop();

    // native方法,jni
    private native int native_vc_setParameters(int type, int platoformId, int len, String[] parameters);

    // native方法,jni
    private native int native_vc_black_or_kick(int is_black, int platoformId, int time, String uid);

    // native方法,jni
    private native int native_vc_update_sequence(String sequence);

    // native方法,jni
    private native String native_vc_version();

    //native方法,jni
    private native int native_vc_release();

//----------------------------------------------------------------不可随意修改----------------------------------------------------------------//

    /**
     * 在这里回调java代码,把线程从native抛到java上
     * 注意参数类型和native对应
     */
    private static void postEventFromNative(Object obj, int arg0, int arg1, int arg2, Object obj2) {
        // A null obj is ignored without logging.
        if (obj != null) {
            // obj must be the WeakReference given to native_vc_setup; any other type throws
            // ClassCastException here.
            VoiceControl recordEngine = (VoiceControl) ((WeakReference) obj).get();
            if (recordEngine == null) {
                Log.e(TAG, "[postEventFromNative] RecordEngine is null");
            } else {
                if (recordEngine.eventHandler != null) {
                    // arg0 becomes what and obj2 becomes obj; handleMessage reads only those, so
                    // for example postEventFromNative(ref, 3, 7, 8, "x") reaches the listener as
                    // onEvent(3, "x").
                    Message message = recordEngine.eventHandler.obtainMessage(arg0, arg1, arg2, obj2);
                    recordEngine.eventHandler.sendMessage(message);
                } else {
                    Log.e(TAG, "[postEventFromNative] mEventHandler is null");
                }
            }
        }

    }


    /**
     * An inner class, so it reads the enclosing infoListener when a message is handled, not when
     * it was posted.
     */
    private class EventHandler extends Handler {
        private VoiceControl voiceControl;

        public EventHandler(VoiceControl _voiceControl, Looper looper) {
            super(looper);
            voiceControl = _voiceControl;
        }

        @Override
        public void handleMessage(Message msg) {
            if (infoListener != null) {
                // obj2 from native code must be a String or null; any other type throws
                // ClassCastException on the handler thread.
                infoListener.onEvent(msg.what, (String) msg.obj);
            }

        }
    }

    public interface VoiceControlInfoListener {
        void onEvent(int nType, String info);
    }
}
