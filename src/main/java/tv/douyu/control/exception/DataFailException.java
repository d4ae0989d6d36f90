/*
 * A checked exception with no fields of its own; each of the four constructors hands its message
 * and/or cause straight to Exception.
 */
package tv.douyu.control.exception;

public class DataFailException extends Exception {

    public DataFailException() {}

    public DataFailException(String detailMessage) {
        super(detailMessage);
    }

    public DataFailException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataFailException(Throwable throwable) {
        super(throwable);
    }

}
