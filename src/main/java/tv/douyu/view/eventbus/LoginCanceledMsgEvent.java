/*
 * Event carrying an optional message; the no-argument constructor leaves the message null.
 */
package tv.douyu.view.eventbus;

public class LoginCanceledMsgEvent {
    private String message;

    public LoginCanceledMsgEvent(){
    }

    public LoginCanceledMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
