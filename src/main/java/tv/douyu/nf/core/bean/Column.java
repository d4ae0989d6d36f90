package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class Column implements Serializable {

    private String cate_id;
    private String cate_name;
    private String push_nearby;
    private String short_name;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getPush_nearby() {
        return push_nearby;
    }

    public String getShort_name() {
        return short_name;
    }
}
