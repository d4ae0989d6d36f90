/*
 * Layer event pairing a praised flag with the long id of the comment it concerns; the constructor
 * sets both, and each has its own getter and setter.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 评论点赞成功事件
 */
public class VodPraiseEvent extends DYAbsLayerEvent {
    private boolean praised;
    private long commentId;

    public VodPraiseEvent(boolean praised, long commentId) {
        this.praised = praised;
        this.commentId = commentId;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
