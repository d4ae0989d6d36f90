package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;

import java.io.Serializable;

public class CustomHomeItem implements Serializable {

    private String order;
    @JSONField(name = "second_category_list")
    private ArrayList<SecondCategory> secondCategoryList;
    private String title;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public ArrayList<SecondCategory> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(ArrayList<SecondCategory> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
