package live.dy.transcoder.exception;

/**
 * Failure while preparing or running a transcode engine.
 */
public class TranscodeException extends Exception {

    public TranscodeException(String message) {
        super(message);
    }

    public TranscodeException(Throwable cause) {
        super(cause);
    }
}
