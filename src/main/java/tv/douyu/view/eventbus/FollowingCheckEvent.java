/*
 * Carries a target id string fixed by the constructor and read through getTargetId, plus a
 * remindFlag read through getRemindFlag.
 */
package tv.douyu.view.eventbus;

public class FollowingCheckEvent {

    private String targetId;

    public FollowingCheckEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    private String remindFlag;

    public String getRemindFlag() {
        return remindFlag;
    }
}
