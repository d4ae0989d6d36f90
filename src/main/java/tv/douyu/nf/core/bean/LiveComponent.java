/*
 * Holds one component record of four string fields. Only the title changes on the way out:
 * getTitle passes the stored value through TextClean.stripHtml on every read, while setTitle keeps
 * the raw text.
 */
package tv.douyu.nf.core.bean;

import tv.douyu.nf.core.utils.TextClean;

public class LiveComponent {

    private String cate2_id;
    private String component_id;
    private String title;
    private String is_tab;

    public String getCate2_id() {
        return cate2_id;
    }

    public void setCate2_id(String cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    public String getTitle() {
        // Stripping happens at read time, so the field itself may still hold markup, and each call
        // strips it again.
        return TextClean.stripHtml(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_tab() {
        return is_tab;
    }

    public void setIs_tab(String is_tab) {
        this.is_tab = is_tab;
    }

}
