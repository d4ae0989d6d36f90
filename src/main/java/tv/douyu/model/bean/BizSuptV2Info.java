/*
 * Describes one mini-game item inside a BizSuptV2Bean's mglist, as parsed by fastjson: an app id,
 * an image, a link, a game name and a package name, all stored as plain strings without checks.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BizSuptV2Info implements Serializable {

    /**
     * Each JSON key uses snake_case while the fields use camelCase, so the annotations are what
     * bind each key to its field.
     */
    @JSONField(name = "app_id")
    private String appId;

    @JSONField(name = "mg_image")
    private String mgImage;

    @JSONField(name = "mg_url")
    private String mgUrl;

    @JSONField(name = "game_name")
    private String gameName;

    @JSONField(name = "pkg_name")
    private String pkgName;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMgImage() {
        return mgImage;
    }

    public void setMgImage(String mgImage) {
        this.mgImage = mgImage;
    }

    public String getMgUrl() {
        return mgUrl;
    }

    public void setMgUrl(String mgUrl) {
        this.mgUrl = mgUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Used when the parent BizSuptV2Bean prints its mglist.
     */
    @Override
    public String toString() {
        return "BizSuptV2Info{" +
                "appId='" + appId + '\'' +
                ", mgImage='" + mgImage + '\'' +
                ", mgUrl='" + mgUrl + '\'' +
                ", gameName='" + gameName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
