package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchPromoteBean implements Serializable {

    @JSONField(name = "app_icon")
    private String appIcon;
    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "game_name")
    private String gameName;
    private String icon;
    private String id;
    @JSONField(name = "pkg_name")
    private String pkgName;
    private String type;
    private String url;

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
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

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
