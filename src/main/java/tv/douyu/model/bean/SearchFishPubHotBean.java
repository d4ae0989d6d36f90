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
}
