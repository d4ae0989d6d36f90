package live.multilive;

/**
 * Callbacks for channel, stream and peer events, each passing a number and a text.
 */
public interface VideoChannelListener {
    void onChannelOpened(int err, String msg);
    void onChannelClosed(int err, String msg);
    void onChannelError(int err, String msg);
    void onStreamStarted(int err, String msg);
    void onStreamStopped(int err, String msg);
    void onPeerJoined(int total, String data);
    void onPeerLeft(int total, String data);
    void onStatusChanged(int total, String data);

    /** The first remote video frame of a peer arrived: the peer has joined the picture. */
    default void onFirstRemoteFrame(int total, String data) { onPeerJoined(total, data); }
}
