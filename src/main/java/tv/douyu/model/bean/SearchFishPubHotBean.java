/*
 * Plain serializable holder of a qid, an int tag and a title; with no @JSONField annotations, each
 * key binds by field name and a missing tag stays 0.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchFishPubHotBean implements Serializable {

    private String qid;
    private int tag;
    private String title;

    public String getQid() {
        return qid;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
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
}
