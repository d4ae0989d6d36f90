/*
 * Generic event keyed by an int code that must be given at construction; message is optional and
 * stays null unless setMessage is called. EventBusManager builds these and posts them on the
 * default EventBus.
 */
package tv.douyu.view.eventbus;

public class BaseEvent {

    private int code;
    private String message;

    public BaseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String data;
    private String type;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
