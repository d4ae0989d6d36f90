/*
 * Home layout configuration read from JSON. It holds lists of top-level and second-level
 * categories and a second list of second-level categories under its own key. It also holds the ids
 * of all second-level categories as one comma-separated string, split into a list only when read.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomHomeConfig implements Serializable {

    @JSONField(name = "cate1_list")
    private List<TopCategory> topCategoryList;
    @JSONField(name = "cate2_list")
    private List<SecondCategory> secondCategoryList;
    @JSONField(name = "cate2_list_d")
    private List<SecondCategory> replenishSecondCategoryList;
    @JSONField(name = "cate2_id_all")
    private String allCate2Ids;

    public List<TopCategory> getTopCategoryList() {
        return topCategoryList;
    }

    public void setTopCategoryList(List<TopCategory> topCategoryList) {
        this.topCategoryList = topCategoryList;
    }

    public List<SecondCategory> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(List<SecondCategory> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public List<SecondCategory> getReplenishSecondCategoryList() {
        return replenishSecondCategoryList;
    }

    public void setReplenishSecondCategoryList(List<SecondCategory> replenishSecondCategoryList) {
        this.replenishSecondCategoryList = replenishSecondCategoryList;
    }

    /**
     * Builds a new list on every call: "3,7" gives ["3","7"], null or "" gives an empty list, and
     * "3,,7" keeps the empty middle entry. The getter returns a list while the setter takes the
     * raw string.
     */
    public List<String> getAllCate2Ids() {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(allCate2Ids)) {
            String[] strings = allCate2Ids.split(",");
            for (String cate2Id : strings) {
                ids.add(cate2Id);
            }
        }
        return ids;
    }

    public void setAllCate2Ids(String allCate2Ids) {
        this.allCate2Ids = allCate2Ids;
    }
}
