/*
 * Describes one category entry read from JSON and can open VideoListActivity for it. fastjson
 * fills the annotated fields; the id and name setters run input through TextUtil.toPlainText,
 * while the icon setters store it unchanged. type_cate and isTotal carry no @JSONField annotation.
 * startActivityForGameBean hands the whole bean to the next screen inside a Bundle.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.view.activity.VideoListActivity;

public class VideoGameBean implements Serializable {
    public static final int TYPE_CATE_ID_1 = 1;
    public static final int TYPE_CATE_ID_2 = 2;
    @JSONField(name = "cate_id")
    private String cate_id = "";
    @JSONField(name = "tag_name")
    private String cateName = "";
    @JSONField(name = "icon_src")
    private String icon_src = "";
    @JSONField(name = "icon_small_src")
    private String icon_small_src = "";
    @JSONField(name = "is_vertical")
    private String is_vertical;
    private boolean isTotal;
    /**
     * Starts at TYPE_CATE_ID_2, so an instance counts as type 2 unless setType_cate changes it.
     */
    private int type_cate = TYPE_CATE_ID_2;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = TextUtil.toPlainText(cate_id);
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = TextUtil.toPlainText(cateName);
    }

    public String getIcon_src() {
        return icon_src;
    }

    public void setIcon_src(String icon_src) {
        this.icon_src = icon_src;
    }

    public String getIcon_small_src() {
        return icon_small_src;
    }

    public void setIcon_small_src(String icon_small_src) {
        this.icon_small_src = icon_small_src;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public int getType_cate() {
        return type_cate;
    }

    public void setType_cate(int type_cate) {
        this.type_cate = type_cate;
    }

    /**
     * Puts this bean under the key "gameBean", which the receiving screen must use to read it
     * back, then passes the bundle to SwitchUtil with VideoListActivity.class.
     */
    public void startActivityForGameBean(Activity act) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", this);
        SwitchUtil.openActivityWithBundle(act, VideoListActivity.class, bundle);
    }

}
