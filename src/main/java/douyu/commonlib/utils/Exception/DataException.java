package douyu.commonlib.utils.Exception;

/**
 * A reply that came back but carries a server error: error is the server's code.
 */
public class DataException extends RuntimeException {

    public int error;

    public DataException(int error, String message) {
        super(message);
        this.error = error;
    }
}
