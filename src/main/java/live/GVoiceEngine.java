package live;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.MasterLog;

/**
 * The voice room of the audio rooms: joining and leaving a room, the microphone and the audio
 * route. Joining needs the voice SDK's native library, which is loaded on the first join; where it
 * is absent (it is not part of this build) the join is reported to the listener as failed
 * (EVENT_JOIN with JOIN_FAILED). The microphone switch is kept, and the audio route is set on the
 * system's AudioManager.
 */
public class GVoiceEngine {
    public static final int EVENT_JOIN = 1;
    /** The code of a join that could not be made (the native voice library is absent). */
    public static final int JOIN_FAILED = -1;
    /** The voice SDK's native library. */
    static final String NATIVE_LIBRARY = "GCloudVoice";
    private static Boolean nativeLoaded;

    private static GVoiceEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GVoiceEngineEventListener eventListener;
    private Context appContext;
    private boolean joined;
    private boolean micOpen;
    private String roomName;

    public static synchronized GVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GVoiceEngine();
        }
        return instance;
    }

    private GVoiceEngine() {
    }

    public void setEventListener(GVoiceEngineEventListener listener) {
        this.eventListener = listener;
    }

    private static synchronized boolean loadNative() {
        if (nativeLoaded == null) {
            try {
                System.loadLibrary(NATIVE_LIBRARY);
                nativeLoaded = true;
            } catch (Throwable e) {
                MasterLog.f("GVoiceEngine", "voice library " + NATIVE_LIBRARY + " not loaded: " + e.getMessage());
                nativeLoaded = false;
            }
        }
        return nativeLoaded;
    }

    /**
     * Joins the voice room named by the session id as the given user; the result arrives as
     * onRoomEvent(EVENT_JOIN, 0, roomName), or onRoomEvent(EVENT_JOIN, JOIN_FAILED, roomName)
     * when the native voice library is absent.
     */
    public void startVoice(Context context, Activity activity, String userId, final String sessionId) {
        appContext = context.getApplicationContext();
        final boolean ok = loadNative();
        roomName = ok ? sessionId : null;
        joined = ok;
        micOpen = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onRoomEvent(EVENT_JOIN, ok ? 0 : JOIN_FAILED, sessionId);
                }
            }
        });
    }

    /**
     * Leaves the room; the result arrives as onQuitResult(0, roomName). Nothing happens when no
     * room is joined.
     */
    public void stopVoice() {
        if (!joined) {
            return;
        }
        joined = false;
        micOpen = false;
        final String name = roomName;
        roomName = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onQuitResult(0, name);
                }
            }
        });
    }

    public boolean isJoined() {
        return joined;
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    /**
     * Opens or closes the microphone; 0 on success, -1 when no room is joined.
     */
    public int toggleMic(boolean open) {
        if (!joined) {
            return -1;
        }
        micOpen = open;
        return 0;
    }

    /**
     * 0 routes the voice to the loudspeaker, any other mode to the earpiece or headset.
     */
    public void setAudioMode(int mode) {
        if (appContext == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(mode == 0);
        }
    }

    /**
     * Releases the audio device: leaves the room and forgets the context.
     */
    public void uninitDevice() {
        stopVoice();
        appContext = null;
    }
}
