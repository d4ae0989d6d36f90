/*
 * Describes one second-level category by id, name and icon strings, and is Serializable so it can
 * travel through Java serialization.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes that id, and data serialized earlier will no longer read back.
 */
public class SecondLevelCategory implements Serializable {

    /**
     * The label "全部" ("all"); the class itself never compares tag2_name against it.
     */
    public static final String ALL_TAG = "全部";

    /**
     * 二级分类的别号id
     */
    private String tag2_id;

    /**
     * 二级分类的别号名称
     */
    private String tag2_name;

    /**
     * 二级分类的别号图标
     */
    private String tag2_icon;

    /**
     * The no-argument form leaves all three fields null, for code that fills them through the
     * setters.
     */
    public SecondLevelCategory(){}

    public SecondLevelCategory(String tag2_id, String tag2_name, String tag2_icon) {
        this.tag2_id = tag2_id;
        this.tag2_name = tag2_name;
        this.tag2_icon = tag2_icon;
    }

    public String getTag2_id() {
        return tag2_id;
    }

    public void setTag2_id(String tag2_id) {
        this.tag2_id = tag2_id;
    }

    public String getTag2_name() {
        return tag2_name;
    }

    public void setTag2_name(String tag2_name) {
        this.tag2_name = tag2_name;
    }

    public String getTag2_icon() {
        return tag2_icon;
    }

    public void setTag2_icon(String tag2_icon) {
        this.tag2_icon = tag2_icon;
    }

    @Override
    public String toString() {
        return "SecondLevelCategory{" +
                "tag2_id='" + tag2_id + '\'' +
                ", tag2_name='" + tag2_name + '\'' +
                ", tag2_icon='" + tag2_icon + '\'' +
                '}';
    }
}
