/*
 * A checked exception that adds nothing to Exception; the four constructors only forward an
 * optional message and cause.
 */
package tv.douyu.control.exception;

public class JsonException extends Exception {

    public JsonException() {
    }

    public JsonException(String detailMessage) {
        super(detailMessage);
    }

    public JsonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }

    public JsonException(Throwable throwable) {
        super(throwable);
    }

}
