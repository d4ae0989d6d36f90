package live.dy.transcode.exception;

/**
 * A TranscodeException whose source name is DemuxException.
 */
public class DemuxException extends TranscodeException {

    public DemuxException(String message) {
        super(message);
    }

    public DemuxException(Throwable cause) {
        super(cause);
    }
}
