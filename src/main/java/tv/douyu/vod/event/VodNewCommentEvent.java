/*
 * Layer event carrying one VideoCommentBean, stored by the constructor as passed and exposed
 * through getComment and setComment.
 */
package tv.douyu.vod.event;

import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 新评论事件
 */
public class VodNewCommentEvent extends DYAbsLayerEvent {
    private VideoCommentBean comment;

    public VodNewCommentEvent(VideoCommentBean comment) {
        this.comment = comment;
    }

    public VideoCommentBean getComment() {
        return comment;
    }

    public void setComment(VideoCommentBean comment) {
        this.comment = comment;
    }
}
