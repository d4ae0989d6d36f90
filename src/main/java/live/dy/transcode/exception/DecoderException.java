package live.dy.transcode.exception;

/**
 * A TranscodeException whose source name is DecoderException.
 */
public class DecoderException extends TranscodeException {

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
