package live.dy.transcode.exception;

/**
 * A TranscodeException whose source name is InvalidPathException.
 */
public class InvalidPathException extends TranscodeException {

    public InvalidPathException(String message) {
        super(message);
    }

    public InvalidPathException(Throwable cause) {
        super(cause);
    }
}
