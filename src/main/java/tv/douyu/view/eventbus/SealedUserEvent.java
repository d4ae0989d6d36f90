/*
 * Event pairing a user id with a status string; both are set once and exposed only through
 * getters.
 */
package tv.douyu.view.eventbus;

public class SealedUserEvent {
    private String userId;
    private String status;

    public SealedUserEvent(String userId, String status) {
        this.userId = userId;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
