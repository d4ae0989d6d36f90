/*
 * Describes one category entry in search results, bound from JSON by fastjson with each field
 * mapped to a snake_case or camelCase key. Every field is a string that starts null, so an absent
 * key stays null and callers must check before use.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchCateBean implements Serializable {
    @JSONField(name = "short_name")
    private String shortName = null;
    @JSONField(name = "tag_name")
    private String tagName = null;
    @JSONField(name = "pic_url")
    private String picUrl = null;
    @JSONField(name = "icon_url")
    private String iconUrl = null;
    @JSONField(name = "tag_id")
    private String tagId = null;
    /**
     * Kept as text even though it holds a count; nothing here parses it.
     */
    @JSONField(name = "shownum")
    private String showNum = null; //搜索时显示的数量?
    /**
     * Per its note only "1" means the label is shown. No method here tests it, so callers compare
     * the raw string.
     */
    @JSONField(name = "noRed")
    private String noRed = null; //是否显示有其他直播间的字样 (1:有 其他值:无)
    /**
     * 选中分区直播默认坚屏配置 1：坚屏
     */
    @JSONField(name = "push_vertical_screen")
    private String pushVerticalScreen = null;
    /**
     * Compare pushVerticalScreen against this value with a null-safe check, because the field is
     * null when the key is absent.
     */
    public static final String SCREEN_VERTICAL = "1";

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getNoRed() {
        return noRed;
    }

    public void setNoRed(String noRed) {
        this.noRed = noRed;
    }

    public String getPushVerticalScreen() {
        return pushVerticalScreen;
    }

    public void setPushVerticalScreen(String pushVerticalScreen) {
        this.pushVerticalScreen = pushVerticalScreen;
    }
}
