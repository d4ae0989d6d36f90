/*
 * Holds one url string for a subarea web page, null until set.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class SubareaWeb implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
