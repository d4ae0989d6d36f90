package live.dy.transcode.exception;

/**
 * Thrown when a transcode is aborted before it completes.
 */
public class AbortException extends Exception {

    public AbortException(String message) {
        super(message);
    }
}
