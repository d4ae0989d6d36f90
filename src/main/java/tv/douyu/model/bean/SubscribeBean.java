/*
 * Groups one author's name, avatar and id with that author's list of SubscribeVideoBean items;
 * fastjson binds author_avatar, author_id and subscribe_video_bean_list through @JSONField. The
 * getter returns the stored list itself rather than a copy, so changes a caller makes to it show
 * in this bean, and the list is null when its key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class SubscribeBean implements Serializable {

    private String author;
    @JSONField(name = "author_avatar")
    private String authorAvatar;
    @JSONField(name = "author_id")
    private String authorId;
    @JSONField(name = "subscribe_video_bean_list")
    private List<SubscribeVideoBean> subscribeVideoBeanList;

    public String getAuthor() {
        return author;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorId() {
        return authorId;
    }

    public List<SubscribeVideoBean> getSubscribeVideoBeanList() {
        return subscribeVideoBeanList;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setSubscribeVideoBeanList(List<SubscribeVideoBean> subscribeVideoBeanList) {
        this.subscribeVideoBeanList = subscribeVideoBeanList;
    }
}
