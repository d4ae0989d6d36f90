/*
 * Describes one top-level video tab: the category id and name from JSON, plus the fragment class
 * that displays the tab.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.view.fragment.VideoOneLevelFragment;

public class VideoTabBean implements Serializable {
    @JSONField(name = "cid1")
    public String cateId = null;
    @JSONField(name = "cate1_name")
    public String cateName = null;
    /**
     * This field is not read from JSON. It defaults to VideoOneLevelFragment and changes only
     * through setCurrentFragment.
     */
    private Class<? extends SoraFragment> currentFragment = VideoOneLevelFragment.class;

    public void setCurrentFragment(Class<? extends SoraFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }


    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        // String.valueOf turns whatever toPlainText returns into a String, so a null result
        // becomes the text null.
        return String.valueOf(TextUtil.toPlainText(cateName));
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }
}
