package live.dy.exception;

/**
 * Checked exception for encode failures; it only forwards to Exception constructors.
 */
public class EncodeException extends Exception {

    /**
     * Constructs a new {@code EncodeException} instance with {@code null} as its
     * detail message.
     */
    public EncodeException() {
    }

    /**
     * Constructs a new {@code EncodeException} instance with the given detail
     * message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public EncodeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code EncodeException} instance with the given detail
     * message and cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public EncodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code EncodeException} instance with the given cause.
     * The detail message is set to the String form of the given {@code
     * throwable}.
     *
     * @param throwable the cause of this exception.
     */
    public EncodeException(Throwable throwable) {
        super(throwable);
    }
}
