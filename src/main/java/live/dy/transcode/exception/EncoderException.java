package live.dy.transcode.exception;

/**
 * A TranscodeException whose source name is EncoderException.
 */
public class EncoderException extends TranscodeException {

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(Throwable cause) {
        super(cause);
    }
}
