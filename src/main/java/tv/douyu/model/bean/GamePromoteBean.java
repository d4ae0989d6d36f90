/*
 * Describes one promoted game: identifiers, display texts, a package name, a URL and two numbers.
 * Only showCount and size are ints, and both default to 0 when absent. Every other field is a
 * String that stays null when its key is missing. Multi-word keys are bound through @JSONField,
 * while single-word keys map by field name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GamePromoteBean implements Serializable {

    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "btn_text")
    private String btnText;
    @JSONField(name = "cate_name")
    private String cateName;
    @JSONField(name = "game_name")
    private String gameName;
    private String icon;
    private String id;
    /**
     * Read from pkg_name and kept as text exactly as received.
     */
    @JSONField(name = "pkg_name")
    private String pkgName;
    /**
     * Read from reco_lang and stored as received.
     */
    @JSONField(name = "reco_lang")
    private String recoLang;
    /**
     * Parsed as an int, so an absent key and an explicit 0 look the same here.
     */
    @JSONField(name = "show_count")
    private int showCount;
    /**
     * Also an int with the same 0 default; no unit is recorded in this class.
     */
    private int size;
    private String text;
    private String type;
    /**
     * Stored as given, with no check of its form.
     */
    private String url;

    public String getAppId() {
        return appId;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCateName() {
        return cateName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRecoLang() {
        return recoLang;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRecoLang(String recoLang) {
        this.recoLang = recoLang;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
