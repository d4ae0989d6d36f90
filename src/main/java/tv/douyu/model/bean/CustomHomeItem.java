/*
 * Describes one configurable block with an order number, a title and a list of SecondCategory
 * items read from second_category_list.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class CustomHomeItem implements Serializable {

    /**
     * Defaults to 0 when absent; nothing in this class sorts blocks by it.
     */
    private int order;
    @JSONField(name = "second_category_list")
    private List<SecondCategory> secondCategoryList;
    private String title;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<SecondCategory> getSecondCategoryList() {
        return secondCategoryList;
    }

    /**
     * The list is stored by reference, not copied, and stays null if the key is missing.
     */
    public void setSecondCategoryList(List<SecondCategory> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
