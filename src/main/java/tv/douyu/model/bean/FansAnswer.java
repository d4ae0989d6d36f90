/*
 * Holds three string ids, acid, aid and qid, each read from the key of the same name and null
 * until set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class FansAnswer implements Serializable {

    private String acid;
    private String aid;
    private String qid;

    public String getAcid() {
        return acid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getQid() {
        return qid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
