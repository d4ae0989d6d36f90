/*
 * Represents one game category or tag filled by fastjson, and opens the screen for it. Setters for
 * the id, name and image fields pass values through TextUtil.toPlainText, while push_nearby,
 * push_vertical_screen and showHot are stored as given. Identity is split: equals and hashCode
 * look only at tag_id, while isSame compares six text fields. Two beans can therefore be equal
 * without being the same. startActivityForGameBean chooses the target screen from
 * push_vertical_screen and typeId.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.activity.old.OldMZLiveActivity;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.LaunchUtils;

public class GameBean implements Serializable {

    @JSONField(name = "cate_id")
    private String cate_id = "";
    @JSONField(name = "tag_id")
    private String tag_id = "";
    @JSONField(name = "short_name")
    private String shortName = "";
    @JSONField(name = "tag_name")
    private String tagName = "";
    @JSONField(name = "pic_url")
    private String url = "";
    @JSONField(name = "game_src")
    private String src = "";
    @JSONField(name = "icon_url")
    private String icon = "";
    @JSONField(name = "online_room")
    private String online = "";
    @JSONField(name = "count")
    private int count;
    @JSONField(name = "push_nearby")
    private String push_nearby;//1 表示该游戏开启了附近推荐

    /**
     * Only the string "1" sends startActivityForGameBean down the LaunchUtils.launchMZFaceScore
     * path. It has no JSONField annotation, unlike most fields here.
     */
    private String push_vertical_screen;//push_vertical_screen 1 表示游戏有竖屏房间
    private boolean isTotal;//是否是全部游戏

    @JSONField(name = "has_corner_icon")
    private String showHot;//真表示显示热门下标，空表示隐藏

    /**
     * Defaults to TAG_ID. Any other value makes the non-vertical case in startActivityForGameBean
     * open OldMZLiveActivity instead of LiveSecondaryActivity.
     */
    private TypeID typeId = TypeID.TAG_ID;


    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public TypeID getTypeId() {
        return typeId;
    }

    public void setTypeId(TypeID typeId) {
        this.typeId = typeId;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = TextUtil.toPlainText(cate_id);
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = TextUtil.toPlainText(tag_id);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.toPlainText(url);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = TextUtil.toPlainText(src);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = TextUtil.toPlainText(icon);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = TextUtil.toPlainText(shortName);
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = TextUtil.toPlainText(tagName);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = TextUtil.toPlainText(online);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public String getShowHot() {
        return showHot;
    }

    public void setShowHot(String showHot) {
        this.showHot = showHot;
    }

    /**
     * Returns false for null. Otherwise all six fields (tag_id, cate_id, shortName, tagName, src
     * and icon) must match by String.equals. The fields url, online, count and the flags are
     * ignored.
     */
    public boolean isSame(GameBean gameBean) {
        boolean result = false;

        if (gameBean != null) {
            result = this.tag_id.equals(gameBean.tag_id)
                    && this.cate_id.equals(gameBean.cate_id)
                    && this.shortName.equals(gameBean.shortName)
                    && this.tagName.equals(gameBean.tagName)
                    && this.src.equals(gameBean.src)
                    && this.icon.equals(gameBean.icon);
        }

        return result;
    }

    public void startActivityForGameBean(Activity layoutCardClickJumpActivity) {
        Bundle but = new Bundle();
        but.putSerializable("gameBean", this);
        // In the vertical case both typeId branches call launchMZFaceScore with the tag name, tag
        // id, nearby flag, true and a Game converted from this bean.
        if ("1".equals(getPush_vertical_screen())) {
            if (getTypeId() == TypeID.TAG_ID) {
                LaunchUtils.launchMZFaceScore(layoutCardClickJumpActivity, getTagName(), getTag_id(), getPush_nearby(), true, DataConvert.convertGameBeanToGame(this));
            } else {
                LaunchUtils.launchMZFaceScore(layoutCardClickJumpActivity, getTagName(), getTag_id(), getPush_nearby(), true, DataConvert.convertGameBeanToGame(this));
            }
        } else {
            // In the non-vertical case, TAG_ID opens LiveSecondaryActivity with a converted Game.
            // Any other typeId opens OldMZLiveActivity with the bundle but, which holds this bean
            // under the key "gameBean".
            if (getTypeId() == TypeID.TAG_ID) {
                LiveSecondaryActivity.start(layoutCardClickJumpActivity, DataConvert.convertGameBeanToGame(this));
            } else {
                // Clears tag_id on this instance, through toPlainText, before OldMZLiveActivity is
                // opened. Later equals and hashCode calls on this bean read the value set here.
                setTag_id(null);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameBean", this);
                SwitchUtil.openActivityWithBundle(layoutCardClickJumpActivity, OldMZLiveActivity.class, but);
            }
        }
    }

    /**
     * Built from tag_id alone so it agrees with equals. Two beans with tag_id "58" hash alike
     * whatever their names are.
     */
    @Override
    public int hashCode() {
        return tag_id.hashCode();
    }

    /**
     * True for the same reference, or for another GameBean whose tag_id equals this one's; null
     * and other types give false. The argument's tag id is the receiver of equals, so it must be
     * non-null.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this) {
                result = true;
            } else {
                if (obj instanceof GameBean) {
                    if (((GameBean) obj).getTag_id().equals(getTag_id())) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prints every field except showHot.
     */
    @Override
    public String toString() {
        return "GameBean{" +
                "cate_id='" + cate_id + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", tagName='" + tagName + '\'' +
                ", url='" + url + '\'' +
                ", src='" + src + '\'' +
                ", icon='" + icon + '\'' +
                ", online='" + online + '\'' +
                ", count=" + count +
                ", push_nearby=" + push_nearby +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", isTotal=" + isTotal +
                ", typeId=" + typeId +
                '}';
    }

    /**
     * Kinds of id a bean can be keyed by. Only TAG_ID is tested inside this class.
     */
    public enum TypeID {
        SHORT_NAME,
        CATE_ID,
        TAG_ID
    }
}
