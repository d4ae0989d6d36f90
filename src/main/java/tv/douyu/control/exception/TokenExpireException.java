/*
 * A checked exception with no extra state; its constructors forward the message, the cause, both
 * or neither to Exception.
 */
package tv.douyu.control.exception;

public class TokenExpireException extends Exception {

    public TokenExpireException() {}

    public TokenExpireException(String detailMessage) {
        super(detailMessage);
    }

    public TokenExpireException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TokenExpireException(Throwable throwable) {
        super(throwable);
    }

}
