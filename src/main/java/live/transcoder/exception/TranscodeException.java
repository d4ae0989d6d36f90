package live.transcoder.exception;

/**
 * Failure of a transcode. getType names the kind of failure: the simple class name of this
 * exception, or of the transcode exception it wraps.
 */
public class TranscodeException extends Exception {

    public TranscodeException(String message) {
        super(message);
    }

    public TranscodeException(Throwable cause) {
        super(cause);
    }

    public String getType() {
        Throwable cause = getCause();
        if (cause instanceof TranscodeException) {
            return ((TranscodeException) cause).getType();
        }
        return getClass().getSimpleName();
    }
}
