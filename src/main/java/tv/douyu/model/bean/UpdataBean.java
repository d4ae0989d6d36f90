/*
 * Holds a name, URL and description set through the constructor or the setters. getUrl passes the
 * url through TextUtil.toPlainText on every call while the stored value stays raw.
 */
package tv.douyu.model.bean;

import tv.douyu.misc.util.TextUtil;

public class UpdataBean {
    private String name;
    private String url;
    private String description;

    public UpdataBean(String name, String url, String description) {
        this.name = name;
        this.url = url;
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return TextUtil.toPlainText(url);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Defers to Object's toString, so the output shows the class name and hash rather than the
     * fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
