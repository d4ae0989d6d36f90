/*
 * Pairs a category id with a list of BtViewPagerModel entries, both public fields that are also
 * reachable through getters and setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGameTypeModel implements Serializable {
    @JSONField(name = "cate_id")
    public String cate_id;
    /**
     * Starts as an empty list, so getDetail is non-null unless setDetail is given null; fastjson
     * binds it to the key written in the annotation, not to one named detail.
     */
    @JSONField(name = " tv.douyu.model.bean.BtViewPagerModel")
    public ArrayList<BtViewPagerModel> detail = new ArrayList<BtViewPagerModel>();

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public ArrayList<BtViewPagerModel> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<BtViewPagerModel> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "MyGameTypeModel{" +
                "cate_id='" + cate_id + '\'' +
                ", detail=" + detail +
                '}';
    }
}
