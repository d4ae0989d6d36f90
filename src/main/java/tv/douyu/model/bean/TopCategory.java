/*
 * Describes one top-level category parsed by fastjson, with second_category_id_list,
 * second_category_list and short_name bound through @JSONField and id and name bound by their own
 * names.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class TopCategory implements Serializable {

    private String id;
    private String name;
    @JSONField(name = "second_category_id_list")
    private List<String> secondCategoryIdList;
    /**
     * secondCategoryList has a setter but no getter, so only the id list can be read back from
     * this class; both lists are null when their keys are missing.
     */
    @JSONField(name = "second_category_list")
    private List<String> secondCategoryList;
    @JSONField(name = "short_name")
    private String shortName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getSecondCategoryIdList() {
        return secondCategoryIdList;
    }

    public void setSecondCategoryList(List<String> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public String getShortName() {
        return shortName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondCategoryIdList(List<String> secondCategoryIdList) {
        this.secondCategoryIdList = secondCategoryIdList;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
