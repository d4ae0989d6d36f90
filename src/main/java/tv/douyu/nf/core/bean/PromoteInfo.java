package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class PromoteInfo implements Serializable {

    private String app_icon;
    private String app_id;
    private String app_name;
    private String app_package_name;
    private String icon;
    private String id;
    private String left_text;
    private String type;
    private String url;

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLeft_text() {
        return left_text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
