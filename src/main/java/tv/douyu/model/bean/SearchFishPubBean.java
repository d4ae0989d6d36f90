/*
 * Holds one search result item parsed by fastjson, with create_time and create_user bound to
 * createTime and createUser through @JSONField and the other keys bound by their field names. The
 * getters and setters only copy the field, so nothing is checked or converted.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchFishPubBean implements Serializable {

    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "create_user")
    private String createUser;
    private String qid;
    private int tag;
    private String title;
    /**
     * views is a String, not a number, so the count arrives as text; tag is the only int and stays
     * 0 when its key is absent.
     */
    private String views;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getQid() {
        return qid;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
