/*
 * Event holding a user's id and nickname with two ints, spamType and level. All are stored exactly
 * as passed, with no range check, and are read through getters only.
 */
package tv.douyu.view.eventbus;

/**
 * Third-party mute: level 1 or 2 picks the duration, spamType the reason.
 */
public class ThirdNoSpeakEvent {
    private String userId;
    private int spamType;
    private String nickname;
    private int level;

    public ThirdNoSpeakEvent(String userId, int spamType, String nickname, int level) {
        this.userId = userId;
        this.spamType = spamType;
        this.nickname = nickname;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSpamType() {
        return spamType;
    }

    public String getUserId() {
        return userId;
    }
}
