/*
 * Serializable tab title entry that holds a category id, a category name and the SoraFragment
 * subclass to show for that category.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;
import tv.douyu.view.fragment.HotLiveOnLevelFragment;

public class HotLiveTitleBean implements Serializable {

    private String cate_id = null;
    private String cate_name = null;
    /**
     * Defaults to HotLiveOnLevelFragment until setCurrentFragment replaces it; a Class object is
     * Serializable, so this field does not stop the bean from being serialized.
     */
    private Class<? extends SoraFragment> currentFragment = HotLiveOnLevelFragment.class;

    public HotLiveTitleBean() {
    }

    public void setCurrentFragment(Class<? extends SoraFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Prints all three fields, with null shown as the text null, for use in logs.
     */
    @Override
    public String toString() {
        return "HotLiveTitleBean{" +
                "cate_id='" + cate_id + '\'' +
                ", cate_name='" + cate_name + '\'' +
                ", currentFragment=" + currentFragment +
                '}';
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }
}
