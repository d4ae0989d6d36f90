/*
 * Describes a promoted app: its id, name, content text, download link, icon link and package name,
 * all strings. Nothing here checks that downUrl or iconUrl hold usable links or that packageName
 * is set, so any of them can be null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PromotionGameBean implements Serializable {

    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "app_name")
    private String appName;
    /**
     * The only field without an annotation, so it keeps the key content as it stands, while the
     * other five are mapped from snake_case keys.
     */
    private String content;
    @JSONField(name = "down_url")
    private String downUrl;
    @JSONField(name = "icon_url")
    private String iconUrl;
    @JSONField(name = "package_name")
    private String packageName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
