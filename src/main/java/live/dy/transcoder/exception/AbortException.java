package live.dy.transcoder.exception;

/**
 * Thrown when a transcode is cancelled while it runs.
 */
public class AbortException extends Exception {

    public AbortException(String message) {
        super(message);
    }
}
