package live.dy.transcode.exception;

/**
 * Failure of a transcode. getSourceName names the kind of failure: the simple class name of this
 * exception, or of the transcode exception it wraps.
 */
public class TranscodeException extends Exception {

    public TranscodeException(String message) {
        super(message);
    }

    public TranscodeException(Throwable cause) {
        super(cause);
    }

    public String getSourceName() {
        Throwable cause = getCause();
        if (cause instanceof TranscodeException) {
            return ((TranscodeException) cause).getSourceName();
        }
        return getClass().getSimpleName();
    }
}
