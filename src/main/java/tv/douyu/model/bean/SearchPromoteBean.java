/*
 * Holds one promoted entry from a search response, parsed by fastjson. app_icon, app_id, game_name
 * and pkg_name are bound to camelCase fields through @JSONField, while icon, id, type and url bind
 * by their own names. All eight fields are Strings with plain getters and setters, so type arrives
 * as text, and no method here branches on it or checks that url or pkgName is present.
 */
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

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
