/*
 * Holds one message string, which toString returns as is, next to the constant code 1638.
 */
package tv.douyu.misc.util;

public class Error {
    private String message;

    public static final int CODE_1638 = 1638;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
