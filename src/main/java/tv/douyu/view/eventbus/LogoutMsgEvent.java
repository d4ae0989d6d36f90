/*
 * Event carrying an optional message, null when the no-argument constructor is used.
 */
package tv.douyu.view.eventbus;

public class LogoutMsgEvent {
    private String message;

    public LogoutMsgEvent(){
    }

    public LogoutMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
