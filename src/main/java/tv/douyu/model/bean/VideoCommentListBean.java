/*
 * Holds one page of video comments: the comment_list key fills commentList through @JSONField,
 * while next and total bind by name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoCommentListBean implements Serializable {

    @JSONField(name = "comment_list")
    private List<VideoCommentBean> commentList;
    /**
     * next and total stay Strings, so callers must parse total before doing any arithmetic.
     */
    private String next;
    private String total;

    public List<VideoCommentBean> getCommentList() {
        return commentList;
    }

    public String getNext() {
        return next;
    }

    public String getTotal() {
        return total;
    }

    public void setCommentList(List<VideoCommentBean> commentList) {
        this.commentList = commentList;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
