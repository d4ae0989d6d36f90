package live.dy.transcode.exception;

/**
 * Thrown when a running transcode is cancelled by its caller.
 */
public class CancelException extends Exception {

    public CancelException(String message) {
        super(message);
    }
}
