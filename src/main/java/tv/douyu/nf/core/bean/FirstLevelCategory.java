/*
 * Bean for one first-level category holding its id, icon, name and a child list of
 * SecondLevelCategory. Getters return the stored references as they are, so the child list is
 * shared with callers and stays null until setTag2_list is called.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class FirstLevelCategory {

    /**
     * 标签类型分类Id
     */
    private String tag1_id;
    /**
     * 标签分类icon
     */
    private String tag1_icon;
    /**
     * 标签分类name
     */
    private String tag1_name;
    /**
     * 二级分类列表
     */
    private List<SecondLevelCategory> tag2_list;

    public String getTag1_id() {
        return tag1_id;
    }

    public void setTag1_id(String tag1_id) {
        this.tag1_id = tag1_id;
    }

    public String getTag1_name() {
        return tag1_name;
    }

    public void setTag1_name(String tag1_name) {
        this.tag1_name = tag1_name;
    }

    public List<SecondLevelCategory> getTag2_list() {
        return tag2_list;
    }

    public void setTag2_list(List<SecondLevelCategory> tag2_list) {
        this.tag2_list = tag2_list;
    }

    public String getTag1_icon() {
        return tag1_icon;
    }

    public void setTag1_icon(String tag1_icon) {
        this.tag1_icon = tag1_icon;
    }

    @Override
    public String toString() {
        // Including tag2_list calls List.toString, which in turn prints each SecondLevelCategory
        // through its own toString.
        return "FirstLevelCategory{" +
                "tag1_id='" + tag1_id + '\'' +
                ", tag1_icon='" + tag1_icon + '\'' +
                ", tag1_name='" + tag1_name + '\'' +
                ", tag2_list=" + tag2_list +
                '}';
    }
}
