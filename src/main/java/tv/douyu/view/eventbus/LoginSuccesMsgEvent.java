/*
 * Event carrying either an account or a numeric code: each constructor sets at most one of them,
 * so the other stays null or 0, and the no-argument constructor sets neither.
 */
package tv.douyu.view.eventbus;

public class LoginSuccesMsgEvent {
    private int code;
    private String account;

    public LoginSuccesMsgEvent(){
    }

    public LoginSuccesMsgEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public LoginSuccesMsgEvent(int code) {
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    private String source;

    public String getSource() {
        return source;
    }
}
