package tv.douyu.control.manager.danmuku;

/**
 * State of the one danmu connection, set by DanmuConnectManager and read by the player screens
 * and managers. Values as DanmuConnectManager sets them: 11 connecting, 12 joined the room
 * (ready), 13 closed, 16 error, 17 error 59 (the account logged in on another device),
 * 18 login reply received (code 100).
 */
public class DanmuState {

    public static final int STATE_CONNECTING = 11;
    public static final int STATE_READY = 12;
    public static final int STATE_CLOSED = 13;
    public static final int STATE_ERROR = 16;
    public static final int STATE_LOGIN_ELSEWHERE = 17;
    public static final int STATE_LOGGED_IN = 18;

    private static volatile int state = STATE_CLOSED;

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    /** Joined the room: payload messages are delivered. */
    public static boolean isReady() {
        return state == STATE_READY;
    }

    /** Logged in or joined: the connection can carry commands. */
    public static boolean isConnected() {
        return state == STATE_READY || state == STATE_LOGGED_IN;
    }

    public static boolean isClosed() {
        return state == STATE_CLOSED;
    }

    /** Connecting, logged in or joined; closed and failed connections are not active. */
    public static boolean isActive() {
        return state == STATE_CONNECTING || state == STATE_READY || state == STATE_LOGGED_IN;
    }

    public static boolean isLoginElsewhere() {
        return state == STATE_LOGIN_ELSEWHERE;
    }

    /** The danmu of the room is on (joined). */
    public static boolean isLit() {
        return state == STATE_READY;
    }

    public static boolean isDanmuOpen() {
        return state == STATE_READY;
    }
}
