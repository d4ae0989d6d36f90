package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Holds one subscribed author. authorName, authorUid and avatarUrl are public fields, so callers
 * read avatarUrl, which has no getter, straight from the field.
 */
public class SubscribeAuthorBean implements Serializable {

    @JSONField(name = "author_name")
    public String authorName;
    @JSONField(name = "author_uid")
    public String authorUid;
    @JSONField(name = "avatar_url")
    public String avatarUrl;
    /**
     * isCheck() returns check, which only setCheck writes; setIsCheck writes the separate isCheck
     * field.
     */
    private boolean check;
    @JSONField(name = "is_check")
    private boolean isCheck;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
