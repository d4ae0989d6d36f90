/*
 * Describes one second-level video tab: its recommend value, its own id and name, its cid1 value
 * and the fragment class used to show it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.view.fragment.ChildVideoFragment;

public class VideoTabChildItemBean implements Serializable {
    @JSONField(name = "recommend")
    public String recommend;
    @JSONField(name = "cid2")
    public String cate2Id = null;
    @JSONField(name = "cate2_name")
    public String cate2Name = null;
    /**
     * catIe1d receives the JSON key cid1, the same key that VideoTabBean reads into cateId.
     */
    @JSONField(name = "cid1")
    public String catIe1d = null;

    /**
     * Defaults to ChildVideoFragment; JSON never sets it, only setCurrentFragment does.
     */
    private Class<? extends SoraFragment> currentFragment = ChildVideoFragment.class;


    public void setCurrentFragment(Class<? extends SoraFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }

    public String getCate2Id() {
        return cate2Id;
    }

    public String getCate2Name() {
        // Works like VideoTabBean.getCateName: String.valueOf wraps the converted name, so null
        // comes back as the text null.
        return String.valueOf(TextUtil.toPlainText(cate2Name));
    }

    public String getCatIe1d() {
        return catIe1d;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }

    public String getRecommend() {
        return recommend;
    }

    @Override
    public String toString() {
        // Includes the fragment class, so log lines show which fragment the item is set to open.
        return "VideoTabChildItemBean{" +
                "recommend='" + recommend + '\'' +
                ", cate2Id='" + cate2Id + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", catIe1d='" + catIe1d + '\'' +
                ", currentFragment=" + currentFragment +
                '}';
    }
}
