package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PromotionGameBean implements Serializable {

    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "app_name")
    private String appName;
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
}
