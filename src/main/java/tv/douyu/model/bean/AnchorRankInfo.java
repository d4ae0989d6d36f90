/*
 * Holds a category name, a rank and a show flag read from JSON, all kept as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorRankInfo implements Serializable {

    @JSONField(name = "cate1_name")
    String cate1_name;
    @JSONField(name = "rank")
    String rank;
    /**
     * Defaults to "1" when the JSON lacks isShow. The fields are package-private, so classes in
     * other packages use the accessors.
     */
    @JSONField(name = "isShow")
    String isShow = "1";

    public String getCate1_name() {
        return cate1_name;
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
