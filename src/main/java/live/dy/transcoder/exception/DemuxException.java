package live.dy.transcoder.exception;

/**
 * Failure while reading or writing the container (for example no free space left).
 */
public class DemuxException extends TranscodeException {

    public DemuxException(String message) {
        super(message);
    }
}
