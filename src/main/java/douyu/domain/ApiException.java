package douyu.domain;

import retrofit2.Response;

/**
 * A failed API call: the server's error code, the message to show, and the HTTP response.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String displayMessage;
    private final Response<?> response;

    public ApiException(int code, String displayMessage, Response<?> response) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public Response<?> getResponse() {
        return response;
    }
}
