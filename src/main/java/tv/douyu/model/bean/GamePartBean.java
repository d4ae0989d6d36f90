/*
 * Describes a first-level game section parsed by fastjson, plus two client-side values: which
 * fragment shows the section, and whether it is selected. Every String field starts as null, so an
 * absent JSON key stays null; the trailing comments show sample values. currentFragment defaults
 * to GameOneLevelFragment and can be replaced through setCurrentFragment. The class reference is
 * serialized together with the rest of the bean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;
import tv.douyu.view.fragment.GameOneLevelFragment;

public class GamePartBean implements Serializable{

    @JSONField(name = "tag_id")
    private String tag_id = null;//1
    @JSONField(name = "cate_id")
    private String cate_id = null;//1
    @JSONField(name = "cate_name")
    private String cate_name = null;//全部游戏
    @JSONField(name = "short_name")
    private String short_name = null;//hot
    @JSONField(name = "orderdisplay")
    private String orderdisplay = null;//0
    @JSONField(name = "is_relate")
    private String is_relate = null;//1
    @JSONField(name = "is_del")
    private String is_del = null;//0

    @JSONField(name = "push_vertical_screen")
    private String push_vertical_screen = null;//1

    /**
     * Holds a fragment class, not an instance. Since Class is Serializable, the choice survives
     * Java serialization of the bean.
     */
    private Class<? extends SoraFragment> currentFragment = GameOneLevelFragment.class;

    /**
     * Here push_nearby is an int that stays 0 when the key is missing. In GamePartTwoLevelBean and
     * GameBean it is a String.
     */
    @JSONField(name = "push_nearby")
    private int push_nearby;//1 表示该游戏开启了附近推荐

    /**
     * Selection flag with no JSONField annotation. It defaults to false and is left out of
     * toString.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPush_nearby() {
        return push_nearby;
    }


    public void setPush_nearby(int push_nearby) {
        this.push_nearby = push_nearby;
    }

    public void setCurrentFragment(Class<? extends SoraFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Lists every field except isSelected. currentFragment prints through Class.toString, for
     * example class tv.douyu.view.fragment.GameOneLevelFragment.
     */
    @Override
    public String toString() {
        return "GamePartBean{" +
                "tag_id='" + tag_id + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", cate_name='" + cate_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", orderdisplay='" + orderdisplay + '\'' +
                ", is_relate='" + is_relate + '\'' +
                ", is_del='" + is_del + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", currentFragment=" + currentFragment +
                ", push_nearby=" + push_nearby +
                '}';
    }


    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }


    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setOrderdisplay(String orderdisplay) {
        this.orderdisplay = orderdisplay;
    }

    public void setIs_relate(String is_relate) {
        this.is_relate = is_relate;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getOrderdisplay() {
        return orderdisplay;
    }

    public String getIs_relate() {
        return is_relate;
    }

    public String getIs_del() {
        return is_del;
    }

    public Class<? extends SoraFragment> getCurrentFragment() {
        return currentFragment;
    }
}
