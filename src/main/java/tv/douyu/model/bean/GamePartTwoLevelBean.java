/*
 * Describes a second-level game tag under a category, parsed by fastjson with the names in the
 * JSONField annotations. It also records which fragment class shows the tag, ChildLiveFragment
 * unless changed. Strings default to null and count to 0 when keys are absent. Trailing comments
 * give sample values, such as tag 58 under category 131. isChilds tells whether the tag has rooms,
 * and push_vertical_screen marks vertical rooms; both are kept as strings, not booleans.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;
import tv.douyu.view.fragment.ChildLiveFragment;

public class GamePartTwoLevelBean implements Serializable{
    @JSONField(name = "tag_id")
    private String tag_id = null;//58
    @JSONField(name = "short_name")
    private String short_name = null;//iOS
    @JSONField(name = "tag_name")
    private String tag_name = null;//iOS
    /**
     * Stays 0 when the key is missing, which cannot be told apart from a real count of zero.
     */
    @JSONField(name = "count")
    private int count;//21
    @JSONField(name = "cate_id")
    private String cate_id = null;//131
    @JSONField(name = "pic_url")
    private String pic_url = null;
    @JSONField(name = "icon_url")
    private String icon_url = null;
    @JSONField(name = "is_relate")
    private String is_relate = null;//0
    @JSONField(name = "is_del")
    private String is_del = null;//0

    @JSONField(name = "push_vertical_screen")
    private String push_vertical_screen = null;//1,表示游戏存在竖屏房间

    @JSONField(name = "is_childs")
    private String isChilds;// 是否存在房间，1：有数据, 0：无数据

    @JSONField(name = "push_nearby")
    private String push_nearby;// 1 表示该游戏开启了附近推荐

    /**
     * Defaults to ChildLiveFragment, while GamePartBean defaults to GameOneLevelFragment. The two
     * levels therefore open different fragment classes unless setCurrentFragment overrides them.
     */
    private Class<? extends SoraFragment> currentFragment = ChildLiveFragment.class;

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    /**
     * Prints every field except push_nearby, so the nearby flag does not appear in logs built from
     * this string.
     */
    @Override
    public String toString() {
        return "GamePartTwoLevelBean{" +
                "tag_id='" + tag_id + '\'' +
                ", short_name='" + short_name + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", count=" + count +
                ", cate_id='" + cate_id + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", is_relate='" + is_relate + '\'' +
                ", is_del='" + is_del + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", isChilds='" + isChilds + '\'' +
                ", currentFragment=" + currentFragment +
                '}';
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIs_relate() {
        return is_relate;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Accepts any SoraFragment subclass. The stored Class is serialized along with the bean.
     */
    public void setCurrentFragment(Class<? extends SoraFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Returns the raw string: "1" when the tag has data, "0" when it has none, or null if the key
     * was absent. It has to be compared as text rather than parsed as a boolean.
     */
    public String getIsChilds() {
        return isChilds;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }
}
