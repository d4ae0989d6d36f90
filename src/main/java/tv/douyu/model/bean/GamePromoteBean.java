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
    @JSONField(name = "pkg_name")
    private String pkgName;
    @JSONField(name = "reco_lang")
    private String recoLang;
    @JSONField(name = "show_count")
    private String showCount;
    private int size;
    private String text;
    private String type;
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

    public String getShowCount() {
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
}
