/*
 * A checked exception with the usual four Throwable constructors, each passing its arguments
 * directly up to Exception.
 */
package tv.douyu.control.exception;

public class NullDataException extends Exception {


    public NullDataException() {}

    public NullDataException(String detailMessage) {
        super(detailMessage);
    }

    public NullDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NullDataException(Throwable throwable) {
        super(throwable);
    }

}
