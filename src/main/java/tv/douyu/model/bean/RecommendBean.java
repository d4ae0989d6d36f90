/*
 * Describes a recommended item with id, title, depict text, icon, android_id and a download url,
 * plus a downloaded flag. The flag has its own is-getter and setter, so it can change without
 * touching the other fields.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    private String android_id;
    private String depict;
    private String down_an_url;
    /**
     * The only non-string field; it starts false.
     */
    private boolean downloaded;
    private String icon;
    private String id;
    private String title;

    public String getAndroid_id() {
        return android_id;
    }

    public String getDepict() {
        return depict;
    }

    public String getDown_an_url() {
        return down_an_url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public void setDown_an_url(String down_an_url) {
        this.down_an_url = down_an_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
