/*
 * Carries a follow flag, a long follows count, an int status and an optional source string, with
 * several getters that are aliases over those same four fields.
 */
package tv.douyu.view.eventbus;

/**
 * 订阅事件
 */
public class FollowEvent {

    private boolean followStatus;
    private long follows;
    private int status = 1;
    private String source;

    /**
     * The three-argument form leaves source null, which getSource and getRoomId then return.
     */
    public FollowEvent(boolean followStatus, long follows, int status) {
        this.followStatus = followStatus;
        this.follows = follows;
        this.status = status;
    }

    public FollowEvent(boolean followStatus, long follows, int status, String source) {
        this.followStatus = followStatus;
        this.follows = follows;
        this.status = status;
        this.source = source;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }

    public long getFollows() {
        return follows;
    }

    public int getStatus() {
        return status;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * source is not part of the output, so two events that differ only in source print the same.
     */
    @Override
    public String toString() {
        return "FollowEvent{" +
                "followStatus=" + followStatus +
                ", follows=" + follows +
                ", status=" + status +
                '}';
    }

    /**
     * Converts the long count to plain decimal text: 1234 gives "1234", with no grouping or other
     * formatting.
     */
    public String getFansCount() {
        return String.valueOf(follows);
    }

    /**
     * isFollow and getFollowStatus both return the same followStatus field as isFollowStatus.
     */
    public boolean isFollow() {
        return followStatus;
    }

    public boolean getFollowStatus() {
        return followStatus;
    }

    /**
     * Returns status under another name; there is no separate from-type field.
     */
    public int getFromType() {
        return status;
    }

    /**
     * Returns source, the same value as getSource.
     */
    public String getRoomId() {
        return source;
    }
}
