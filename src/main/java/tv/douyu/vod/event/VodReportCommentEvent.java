/*
 * Layer event pairing a VideoCommentBean with an int report reason; the constructor sets both, and
 * each has a getter and setter.
 */
package tv.douyu.vod.event;

import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 视频举报评论事件
 */
public class VodReportCommentEvent extends DYAbsLayerEvent {
    private VideoCommentBean comment;
    /**
     * A plain int with no range check here; it holds whatever value the sender passes.
     */
    private int reason;


    public VodReportCommentEvent(VideoCommentBean comment, int reason) {
        this.comment = comment;
        this.reason = reason;
    }

    public VideoCommentBean getComment() {
        return comment;
    }

    public void setComment(VideoCommentBean comment) {
        this.comment = comment;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
