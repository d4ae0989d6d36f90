/*
 * Serializable holder for one promoted app or link entry: nine plain String properties with
 * getters and setters and no logic, so every unset value reads back as null.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class PromoteInfo implements Serializable {

    /**
     * The app_ fields describe an app (icon, id, name, package name), while icon, left_text, type
     * and url sit beside them for the entry itself; all are free text, with no parsing or checking
     * here.
     */
    private String app_icon;
    private String app_id;
    private String app_name;
    private String app_package_name;
    private String icon;
    private String id;
    private String left_text;
    /**
     * Kept as a String, so any comparison against a kind of entry is done by callers on the raw
     * text.
     */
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

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
