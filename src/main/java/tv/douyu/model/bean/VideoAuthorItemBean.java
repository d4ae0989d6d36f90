/*
 * Holds one uploader entry from the list in VideoAuthorBean. The keys submit_num and follow_num
 * land in viewNum and totalCount, the same keys that VideoAuthor stores as videoCount and
 * subscribeCount.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class VideoAuthorItemBean implements Serializable {

    @JSONField(name = "up_id")
    private String authorId;
    @JSONField(name = "nickname")
    private String author;
    @JSONField(name = "author_avatar")
    private String avatar;
    @JSONField(name = "submit_num")
    private String viewNum;
    @JSONField(name = "follow_num")
    private String totalCount;


    /**
     * Runs the stored nickname through TextUtil.toPlainText and String.valueOf on every call.
     * setAuthor stores the raw text, so the conversion happens only on read.
     */
    public String getAuthor() {
        return String.valueOf(TextUtil.toPlainText(author));
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Leaves out authorId and prints author raw, not in its toPlainText form.
     */
    @Override
    public String toString() {
        return "VideoAuthorItemBean{" +
                ", author='" + author + '\'' +
                ", avatar='" + avatar + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
