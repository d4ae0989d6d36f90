/*
 * Holds one VoiceControl and runs each command to it except getVersion on a single worker
 * HandlerThread, so callers on any thread get true at once while the work happens later, in
 * posting order. Events from VoiceControl are reposted to the main looper and passed to every
 * registered VoiceControlListener. The state field is set by start, logout, stop and release at
 * call time, not when the work finishes, and the is* queries read only that field; setState writes
 * it directly. The short methods at the end are alternative names that forward to the methods
 * above.
 */
package com.evmeto.lib.voicecontrol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.evmeto.lib.xdanmuku.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlClient {
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int MAX_CHANNELS = 5;
    // 连接状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_OUT = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_RELEASED = -1;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int FLAG_NONE = 0;
    public static boolean needReconnect = false;
    public static int reconnectionTimes = 0;
    public static long startTime = 0;
    private static final String TAG = "VoiceControlClient";
    private static VoiceControlClient instance = null;
    // 消息监听器
    private List<VoiceControlListener> listeners = new ArrayList<VoiceControlListener>();
    // 主线程Handler
    private Handler mainHandler;

    private Handler workHandler;

    private VoiceControl voiceControl;

    private List<PlayerBean> players;




    private String sequence;

    /**
     * Defaults to 0, which equals STATE_IDLE; nothing here sets STATE_CONNECTED or STATE_PAUSED
     * except setState.
     */
    private int state;

    /**
     * Changed only through setRunning; no command in this class sets it.
     */
    private boolean running;

    private VoiceControlClient(Context context) {
        HandlerThread workThread = new HandlerThread("DanmukuClient");
        workThread.start();
        // The thread is started before its looper is read; HandlerThread.getLooper waits until the
        // looper exists.
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        voiceControl = new VoiceControl(context);
        // VoiceControl drops events when its listener is null, so this must be set for any
        // listener to hear them.
        voiceControl.setInfoListener(new MyVoiceControlListener());
    }

    /**
     * The Context from the first call is kept for the life of the instance; later calls ignore
     * their argument.
     */
    public static synchronized VoiceControlClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceControlClient(context);

        }
        return instance;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSequence() {
        return sequence;
    }

    public List<PlayerBean> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerBean> players) {
        this.players = players;
    }

    public boolean setParameters(final int type, final int platoformId, final int len, final String[] parameters) {

        // Returns true once the task is queued; the native result, including -1 for a missing
        // library, is thrown away.
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "start run setParaments");
                voiceControl.setParameters(type, platoformId, len, parameters);
                Log.i(TAG, "over run setParaments");
            }
        });
        return true;
    }

    public boolean start(final Context context, final String url, final int port, final long time) {
        // state changes before the connect runs, so isStarting is already true even if the connect
        // later fails.
        state = STATE_STARTED;
        workHandler.post(new Runnable() {
            public void run() {
                // port is handed on as VoiceControl's count argument.
                voiceControl.start(context, url, port, time);
            }
        });
        return true;
    }


    public boolean logout() {
        state = STATE_OUT;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                voiceControl.logout();
            }
        });

        return true;
    }

    public boolean stop() {
        state = STATE_STOPPED;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                voiceControl.stop();
            }
        });

        return true;
    }

    public boolean relogin(final String url, final int port, final long time) {

        // Unlike start, relogin leaves state as it is.
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                voiceControl.relogin(url, port, time);
            }
        });

        return true;
    }

    public boolean blackOrKick(final int ptype, final int platoformId, final int ttl, final String uid) {

        workHandler.post(new Runnable() {

            @Override
            public void run() {
                voiceControl.blackOrKick(ptype, platoformId, ttl, uid);
            }
        });

        return true;
    }

    public boolean updateSequence(final String sequence) {

        workHandler.post(new Runnable() {

            @Override
            public void run() {
                voiceControl.updateSequence(sequence);
            }
        });

        return true;
    }

    public String getVersion(){
        return voiceControl.getVersion();
    }


    /**
     * instance is cleared at once, so getInstance called after this builds a new client rather
     * than returning this released one. The worker thread itself is never quit.
     */
    public boolean release() {
        // Set first so that the is* queries report the released state while the release task is
        // still waiting in the queue.
        state = STATE_RELEASED;
        synchronized (VoiceControlClient.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // The worker queue keeps order, so commands posted before this still run before release,
        // and any posted later on this object run after it.
        workHandler.post(new Runnable() {

            @Override
            public void run() {
                voiceControl.release();
            }
        });

        return true;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;

    }

    public boolean isStarting() {
        return state == STATE_STARTED;

    }

    public boolean isPaused() {
        return state == STATE_PAUSED;

    }

    /**
     * For example, state 3 (paused) counts as active, while 4 (out) and 5 (stopped) do not.
     */
    public boolean isActive() {
        return state == STATE_CONNECTED || state == STATE_STARTED || state == STATE_PAUSED;
    }

    public boolean isInAudioRoom() {
        return isActive();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void addListener(VoiceControlListener l) {
        // Duplicates are allowed and each copy is notified; ArrayList.remove in removeListener
        // drops only the first match.
        listeners.add(l);
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }


    public void removeListener(VoiceControlListener l) {
        listeners.remove(l);
    }


    private class MyVoiceControlListener implements VoiceControl.VoiceControlInfoListener {
        @Override
        public void onEvent(final int type, final String msg) {
            Log.i(TAG, "[onMessage] type:" + type + ",msg:" + msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread and calls listeners in the order they were added.
                    for (VoiceControlListener l : listeners) {
                        l.onReceiveMessage(type, msg);
                    }
                }
            });
        }
    }

    // The names the audio danmu managers call, beside the methods above.
    public void setRoomId(String roomId) { setSequence(roomId); }
    public String getRoomId() { return getSequence(); }
    public String getSessionId() { return getSequence(); }
    public boolean setLoginInfo(int type, int platformId, int len, String[] parameters) { return setParameters(type, platformId, len, parameters); }
    /**
     * The int time widens to long for start.
     */
    public boolean connect(Context context, String url, int port, int time) { return start(context, url, port, time); }
    public boolean connectServer(String url, int port, int time) { return relogin(url, port, time); }
    public boolean disconnect() { return stop(); }
    public boolean sendCommand(String sequence) { return updateSequence(sequence); }
    public boolean sendMessage(int ptype, int platformId, int ttl, String uid) { return blackOrKick(ptype, platformId, ttl, uid); }
    public List<PlayerBean> getPlayerList() { return getPlayers(); }
    public void setPlayerList(List<PlayerBean> players) { setPlayers(players); }
    /**
     * setVolume and getVolume read and write the connection state field, not any audio level.
     */
    public void setVolume(int state) { setState(state); }
    public int getVolume() { return getState(); }
    public void setMicEnabled(boolean running) { setRunning(running); }
    /**
     * isLoggedIn is true only in STATE_STARTED, and isSpeaking only in STATE_PAUSED.
     */
    public boolean isLoggedIn() { return isStarting(); }
    public boolean isSpeaking() { return isPaused(); }
    public boolean isListening() { return isActive(); }
    public boolean isRecording() { return isRunning(); }
    public boolean isInRoom() { return isInAudioRoom(); }
}
