/*
 * Event carrying a user id, nickname and type string, all set once in the constructor and only
 * read afterwards.
 */
package tv.douyu.view.eventbus;

public class NoSpeakEvent {
    private String userId;
    private String nickname;
    private String type;

    public NoSpeakEvent(String userId, String nickname, String type) {
        this.userId = userId;
        this.nickname = nickname;
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
