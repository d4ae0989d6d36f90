/*
 * Bridges a Java object to the "danmu" native library. The constructor loads the library and
 * stores the context, then init starts a handler thread and registers a weak reference with native
 * code. Native callbacks are queued on that thread, and EventHandler hands the message type and
 * text to whatever DanmuInfoListener is set when the message is delivered. release shuts the
 * native side down first and then quits the looper, so callbacks posted afterwards are not
 * delivered. URL building is the only path with a Java fallback: both makeUrl variants use
 * UrlClient when the library is unavailable.
 */
package com.evmeto.lib.xdanmuku.x;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.http.UrlClient;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Java side of the "danmu" native library. Each public method logs its arguments when debug is on
 * and returns the native result unchanged; while the library is not loaded (it is not in this
 * tree) the native side is not called and the result is 0 (null for text). Native events come back through postEventFromNative and
 * are handed to the listener on a dedicated handler thread.
 */
public class JniDanmu {
    public  static final int MSG_WHAT_PRIMARY = 100;
    public  static final int MSG_WHAT_SECONDARY = 101;

    private void log(String msg) {
        MasterLog.c(TAG,msg);
    }

    /**
     * Static and shared by all instances; every log call in this class is guarded by it, so while
     * it is false no arguments reach the log.
     */
    private static boolean debug = false;
    /**
     * Created in init before native_setup, so it exists before native code can post to it; release
     * quits its looper.
     */
    private EventHandler eventHandler;
    /**
     * Set once the first load attempt ends, whether or not it succeeded, so a failed load is never
     * retried for the life of the process.
     */
    private static boolean loaded = false;
    /**
     * True only when System.loadLibrary returned normally; each wrapper checks it before calling
     * into native code.
     */
    private static boolean available = false;
    /**
     * Read on the handler thread at delivery time, so messages already queued go to the listener
     * current at that moment; when it is null they are dropped.
     */
    private DanmuInfoListener danmuInfoListener;
    private static void loadNativeLibrary() {
        if(!loaded) {
            try {
                System.loadLibrary("danmu");
                // Comes after the load call, so a thrown error skips it and leaves available
                // false.
                available = true;
            }
            catch (Exception | UnsatisfiedLinkError e) {
                MasterLog.f("System.loadLibrary失败");
            }
            loaded = true;
        }
    }
    private static final String TAG = "ZC_JAVA_N_JniLive";
    // Native-side state pointer
    private long mNativeContext;
    /**
     * Kept for init, which passes it to native_setup; start and the URL methods take their own
     * Context argument instead.
     */
    private Context context;
    public JniDanmu(Context context) {
        if(debug) {
            log("[JniDanmu]");
        }
        // Must run before init, because init checks available to decide whether to call
        // native_setup.
        loadNativeLibrary();
        // Assigned before init, which hands this field to native_setup.
        this.context = context;
        this.init();
    }
    /**
     * Without the library this returns 0 and configPath is never passed on; with debug on,
     * configPath must be non-null because its toString is called.
     */
    public int setParameters(int protocolVersion,int cpusize,int cpuSupport,String[] configPath) {
        if(debug) {
            log("[setParaments] paramentsInfo:" + configPath.toString());
        }
        return available ? native_setParameters( protocolVersion, cpusize, cpuSupport,configPath) : 0;
    }

    /**
     * This context goes to native code per call and may differ from the one given to the
     * constructor; timestamp is passed through unchanged as a long.
     */
    public int start(Context context,String ip,int port,long timestamp) {
        if(debug) {
            log("[start] ip:" + ip + ",port:" + port + ",timestamp:" + timestamp);
        }
        return available ? native_start(context ,ip, port, timestamp) : 0;
    }
    public int stop() {
        if(debug) {
            log("[stop]");
        }
        return available ? native_stop() : 0;
    }
    /**
     * Takes the same ip, port and timestamp as start, but no context argument.
     */
    public int relogin(String ip,int port,long timestamp) {
        if(debug) {
            log("[relogin]" + "ip:"+ip + ",port:"+port + ",timestamp"+timestamp);
        }
        return available ? native_relogin(ip, port, timestamp) : 0;
    }
    /**
     * Only sMsgType is logged; the five int flags and the timestamp reach native code without
     * being logged.
     */
    public int sendMsg(String sMsgType,int iOnlyclient,int iOnlyvip,int iNoenthun,int iNotql,int iFansnum,long timestamp) {
        if(debug) {
            log("[sendMsg]"+ "msg:"+sMsgType);
        }
        return available ? native_sendMsg(sMsgType,iOnlyclient,iOnlyvip,iNoenthun,iNotql,iFansnum,timestamp) : 0;
    }
    public int sendBroadCast(String broadCast) {
        if(debug) {
            log("[sendBroadCast]"+ "msg:"+broadCast);
        }
        return available ? native_sendBroadCast(broadCast) : 0;
    }
    public int sendYuWan(String msg) {
        if(debug) {
            log("[sendYuWan]"+ "msg:"+msg);
        }
        return available ? native_sendYuWan(msg) : 0;
    }
    public int sendPlayPoint(String[] msg) {
        if(debug) {
            log("[sendPlayPoint]"+ "msg:"+msg);
        }
        return available ? native_sendPlayPoint(msg) : 0;
    }
    public int queryTaskTime(String uid) {
        if(debug) {
            log("[queryTaskTime]"+ "uid:"+uid);
        }
        return available ? native_tasktime(uid) : 0;
    }
    public int queryRankList(String roomId,int type) {
        if(debug) {
            log("[queryRankList]"+ "rid:"+roomId);
        }
        return available ? native_ranklist(roomId, type) : 0;
    }
    public int gift(int size) {
        if(debug) {
            log("[gift]"+ "type:"+size);
        }
        return available ? native_gift(size) : 0;
    }
    public int setAdmin(String msg,int type) {
        if(debug) {
            log("[setAdmin]"+ "uid:"+msg + "group:"+type);
        }
        return available ? native_setAdmin(msg,type) : 0;
    }
    public int danmaReport(String uid,String msg,int len) {
        if(debug) {
            log("[danma_report]"+ "uid:"+uid + "danma_uuid" + msg + "report_type" + len);
        }
        return available ? native_danma_report(uid, msg,len) : 0;
    }
    /**
     * Arrays.toString logs the contents of the config array rather than an array reference.
     */
    public int autoShield(String[] chatmsgauto,String chatmsg,String chatmsg1,int bquickstart) {
        if(debug) {
            log("[danma_report]"+ "config:"+Arrays.toString(chatmsgauto) + "\nblacktype" + chatmsg + "\nlimittime" + chatmsg1 + "\nflag" + bquickstart);
        }
        return available ? native_auto_shield(chatmsgauto,chatmsg,chatmsg1,bquickstart) : 0;
    }
    public int danmaShield(String uid,String msg,String ota) {
        if(debug) {
            log("[danma_shield]"+ "uid:"+uid + "blacktype" + msg+ "limittime" + ota);
        }
        return available ? native_danma_shield(uid,msg,ota) : 0;
    }
    public int danmaThirdShield(String uid,String msg,int ota,int otb) {
        if(debug) {
            log("[danma_third_shield] "+ "uid:"+uid + "dnick:"+msg+ "ct:" + ota  + "blacktype:"+otb);
        }
        return available ? native_danma_third_shield(uid,msg,ota,otb) : 0;
    }
    public int danmaAliShield(String uid,int otb) {
        if(debug) {
            log("[danma_third_shield] "+ "uid:"+uid  + "blacktype:"+otb);
        }
        return available ? native_danma_ali_shield(uid,otb) : 0;
    }
    public int shareRoom(String roomId) {
        if(debug) {
            log("[danma_share_room]"+ "exp:"+roomId);
        }
        return available ? native_share_room(roomId) : 0;
    }
    public int clickSupport() {
        if(debug) {
            log("[danma_click_support]");
        }
        return available ? native_click_support() : 0;
    }
    public int superBann(String uid,String msg) {
        if(debug) {
            log("[danma_super_bann]"+ "uid:"+uid+ "nickname:" +msg );
        }
        return available ? native_super_bann(uid, msg) : 0;
    }
    public int ownerLeave() {
        if(debug) {
            log("[danma_owner_leave]");
        }
        return available ? native_owner_leave() : 0;
    }
    public int ownerComeBack() {
        if(debug) {
            log("[danma_owner_leave]");
        }
        return available ? native_owner_come_back() : 0;
    }

    public int grabRedPacket(String redPacketId, String redpacketType) {
        if(debug) {
            log("[grabRedPacket]"+ "redPacketId:" + redPacketId + "redPacketType:" + redpacketType);
        }
        return available ? native_grabRedPacket(redPacketId, redpacketType) : 0;
    }

    /**
     * startTime is passed to native code but is not in the debug log line; modes must be non-null
     * when debug is on, since its toString is called.
     */
    public int signalingControl(int cmd, int srcId, String[] dstIds, int height, int selfPanelWidth, int proportion, int startTime, int[] modes) {
        if(debug) {
            log("[signalingControl]"+ "cmd:" + cmd + " uid:" + srcId + "culist:" + dstIds + "dtype:" + height + "ver:" + selfPanelWidth + "cpt:" + proportion  + "coordinate" + modes.toString());
        }
        return available ? native_signaling_control(cmd, srcId, dstIds, height,selfPanelWidth,proportion,startTime,modes) : 0;
    }

    public int pkSignalingControl(int cmd, int insId, int maxMediators) {
        if(debug) {
            log("[pkSignalingControl]"+ "cmd:" + cmd + " prid:" + insId + " dis:" + maxMediators);
        }
        return available ? native_pk_signaling_control(cmd,insId,maxMediators) : 0;
    }

    /**
     * The native declaration names these parameters categoryId, platformId and user; the values
     * are passed by position, so only their order matters.
     */
    public int sendCategoryHorn(final int level, final int size, final int type, final String insId) {
        if(debug) {
            log("[sendCategoryHorn]"+ "cl:" + level + " cid:" + size + "pid:" + type + "content:" + insId);
        }
        return available ? native_send_category_horn(level, size, type,insId) : 0;
    }
    public int queryNobleList() {
        if (debug) {
            log("[queryNobleList]");
        }
        return available ? native_query_noble_list() : 0;
    }

    public int updateVideoInfo(int fps, int isDecode, int videoOut) {
        if(debug) {
            log("[native_update_video_info]"+ " up_count:" + fps + " down_count:" + isDecode + " collect_count:" + videoOut );
        }
        return available ? native_update_video_info(fps,isDecode,videoOut) : 0;
    }

    /**
     * Returns null, not 0, without the library, so callers must null-check the result.
     */
    public String decryptString(String jsonStr) {
        if(debug) {
            log("[getDecryptString]"+ "encryptString:" + jsonStr );
        }
        return available ? native_decrypt_string(jsonStr) : null;
    }


    public int  fansAnswer(String acid, String qid, String adi) {
        if(debug) {
            log("[fansAnswer]" + "acid: " + acid + "qid: " + qid + "adi" + adi);
        }
        return available ? native_fans_answer(acid, qid, adi) : 0;
    }

    public int handleBadgeAdorn(String rid, int ot) {
        if(debug) {
            log("[handleBadgeAdorn]" + "roomid: " + rid + "ot: " + ot);
        }
        return available ? native_badge_adorn(rid, ot) : 0;
    }


    /**
     * Unlike most wrappers, it logs nothing even with debug on.
     */
    public String danmaVersion() {
        return available ? native_danma_version() : null;
    }
    public int release() {
        if(debug) {
            log("[release]");
        }
        // Native release runs while the handler thread is still running, before its looper is quit
        // below.
        int ret = available ? native_release() : 0;
        // quit, not quitSafely, so messages still waiting in the queue are discarded; the thread
        // then ends, and this instance delivers no further events.
        eventHandler.getLooper().quit();
        return ret;
    }
    /**
     * Returns null without the library, as getSDKE does.
     */
    public String getCodeE(Context context) {
        return available ? native_getCodeE(context) : null;
    }
    public String getSDKE(Context context) {
        return available ? native_getSDKE(context) : null;
    }

    /**
     * Passes all arguments through to native code unchanged; this method does not check array
     * lengths against each other. Without the native library the Java URL signer signs them.
     */
    public String makeUrl(Context context, String roomId, String[] groupTag, String[] groupChid, String[] taskId, String[] roomToken,  int unused, int ctype) {
        // Without the library, the signed URL comes from UrlClient instead of null.
        if (!available) {
            return UrlClient.getInstance().getSignedUrl(context, roomId, groupTag, groupChid, taskId, roomToken, unused, ctype);
        }
        return native_makeUrl(context, roomId, groupTag, groupChid, taskId, roomToken, unused, ctype);
    }

    /**
     * Uses exactly the same fallback as makeUrl, so without the library both return the same
     * UrlClient result for the same arguments; they differ only in which native entry they call.
     */
    public String newMakeUrl(Context context, String roomId, String[] groupTag, String[] groupChid, String[] taskId, String[] roomToken,  int unused, int ctype) {
        if (!available) {
            return UrlClient.getInstance().getSignedUrl(context, roomId, groupTag, groupChid, taskId, roomToken, unused, ctype);
        }
        return native_newmakeUrl(context, roomId, groupTag, groupChid, taskId, roomToken, unused, ctype);
    }

    public String authcodeDecode(Context context, String str, String key) {
        return available ? native_authcodeDecode(context, str, key) : null;
    }
    public String authcodeEncode(Context context, String str, String key) {
        return available ? native_authcodeEncode(context, str, key) : null;
    }

    /**
     * Returns null without the library.
     */
    public String getOpenGLShader(final int type) {
        return available ? native_getOpenGLShader(type) : null;
    }

    public void setDanmuInfoListener(DanmuInfoListener listener) {
        this.danmuInfoListener = listener;
    }

    /**
     * Package-private and called once from the constructor; the thread is named "RecordEngine" and
     * runs until release quits its looper.
     */
    void init() {
        HandlerThread thread  = new HandlerThread("RecordEngine");
        // Started before getLooper, which blocks until the thread has prepared its looper.
        thread.start();
        eventHandler = new JniDanmu.EventHandler(this,thread.getLooper());
        if (available) {
            // A weak reference lets native code hand this object back to postEventFromNative
            // without keeping it alive; when the library is unavailable, no callbacks can arrive.
            native_setup(new WeakReference<JniDanmu>(this),context);
        }
    }
    // Called from native code; forwards events to the handler thread
    private static void postEventFromNative(Object danmu_ref,int msgType,int params,int total,Object obj) {

        // A null reference is ignored silently; a cleared reference means the Java object was
        // collected, so the event is logged and dropped.
        if(danmu_ref != null) {
            JniDanmu danmu = (JniDanmu)(((WeakReference)danmu_ref).get());
            if(danmu == null) {
                MasterLog.f("[postEventFromNative] RecordEngine is null");
            }
            else {
                if(danmu.eventHandler != null) {
                    // msgType becomes what, params becomes arg1, total becomes arg2 and obj
                    // becomes the payload; sendMessage only queues the message, so native code
                    // does not wait for the listener.
                    Message m  = danmu.eventHandler.obtainMessage(msgType,params,total,obj);
                    danmu.eventHandler.sendMessage(m);
                }
                else {
                    MasterLog.f("[postEventFromNative] mEventHandler is null");
                }
            }
        }

    }
    private native int native_setParameters(int protocolVersion,int cpusize,int cpuSupport,String[] configPath);

    private native int native_setup(Object weakReference,Context context);
    private native int native_start(Context context,String ip,int port,long timestamp);
    private native int native_stop();
    private native int native_relogin(String ip,int port,long timestamp);
    private native int native_sendMsg(String sMsgType,int iOnlyclient,int iOnlyvip,int iNoenthun,int iNotql,int iFansnum,long timestamp);
    private native int native_sendBroadCast(String broadCast);
    private native int native_sendYuWan(String msg);
    private native int native_sendPlayPoint(String[] msg);
    private native int native_tasktime(String uid);
    private native int native_ranklist(String roomId,int type);
    private native int native_gift(int size);

    private native int native_setAdmin(String msg,int type);

    private native int native_release();

    private native int native_danma_report(String uid,String msg,int len);
    private native int native_auto_shield(String[] chatmsgauto,String chatmsg,String chatmsg1,int bquickstart);
    private native int native_danma_shield(String uid,String msg,String ota);
    private native int native_danma_third_shield(String uid,String msg,int ota,int otb);
    private native int native_danma_ali_shield(String uid,int otb);
    private native int native_share_room(String roomId);
    private native int native_click_support();
    private native int native_super_bann(String uid,String msg);
    private native int native_owner_leave();
    private native int native_owner_come_back();
    private native String native_danma_version();
    private native int native_grabRedPacket(String redPacketId, String redpacketType);
    private native int native_signaling_control(int cmd, int srcId, String[] dstIds, int height, int selfPanelWidth, int proportion, int startTime, int[] modes);
    private native int native_pk_signaling_control(int cmd, int insId, int maxMediators);
    private native int  native_send_category_horn(final int level, final int categoryId, final int platformId, final String user);
    private native int  native_query_noble_list();
    private native int  native_update_video_info(int fps, int isDecode, int videoOut);
    private native String  native_decrypt_string(String encryptStr);
    private native int  native_fans_answer(String acid, String qid, String adi);
    private native int native_badge_adorn(String rid, int ot);
    private native String native_authcodeDecode(Context context, String str, String key);
    private native String native_authcodeEncode(Context context, String str, String key);

    private native String native_getCodeE(Context context);
    private native String native_getSDKE(Context context);

    private native String native_makeUrl(Context context, String roomId, String[] groupTag, String[] groupChid, String[] taskId, String[] roomToken, int unused, int ctype);
    private native String native_newmakeUrl(Context context, String roomId, String[] groupTag, String[] groupChid, String[] taskId, String[] roomToken, int unused, int ctype);

    private native String native_getOpenGLShader(int type);

    /**
     * A non-static inner class, so it reads the enclosing instance's listener field directly.
     */
    private class EventHandler extends Handler {
        private JniDanmu danmu;
        public  EventHandler(JniDanmu jniDanmu,Looper looper) {
            super(looper);
            danmu = jniDanmu;
        }
        @Override
        public void handleMessage(Message msg) {
            // Only what and obj reach the listener, since arg1 and arg2 are dropped; obj is cast
            // to String, so native payloads must be strings or null. This runs on the handler
            // thread, not the main thread.
            if(danmuInfoListener != null)
                danmuInfoListener.onDanmuInfo(msg.what, (String)msg.obj);
        }
    }

    /**
     * Called on the handler thread created in init, so an implementation that updates UI must
     * switch to the main thread first.
     */
    public interface DanmuInfoListener {
        void onDanmuInfo(int msgType, String danmuInfo);
    }
}
