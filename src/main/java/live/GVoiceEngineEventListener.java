package live;

/**
 * Events of the voice room engine, delivered on the main thread.
 */
public interface GVoiceEngineEventListener {

    /**
     * A room event: type 1 is the join result; code 0 means success.
     */
    void onRoomEvent(int type, int code, String content);

    void onQuitResult(int code, String content);

    void onError(int code, String content);

    void onStatus(String content);

    /**
     * A headset was plugged in (true) or out (false).
     */
    void onHeadsetPlug(boolean plugged);

    /**
     * Speaking members and the loudest level.
     */
    void onVoiceLevels(int[] ids, int level);
}
