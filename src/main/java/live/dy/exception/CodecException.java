package live.dy.exception;

/**
 * Checked exception for codec failures; it only forwards to Exception constructors.
 */
public class CodecException extends Exception {

    /**
     * Constructs a new {@code CodecException} instance with {@code null} as its
     * detail message.
     */
    public CodecException() {
    }

    /**
     * Constructs a new {@code CodecException} instance with the given detail
     * message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public CodecException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code CodecException} instance with the given detail
     * message and cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public CodecException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code CodecException} instance with the given cause.
     * The detail message is set to the String form of the given {@code
     * throwable}.
     *
     * @param throwable the cause of this exception.
     */
    public CodecException(Throwable throwable) {
        super(throwable);
    }
}
