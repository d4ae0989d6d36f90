/*
 * Holds a resource url, its md5 string and a protocol_id. That field keeps its underscore, so it
 * matches the JSON key without @JSONField.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class GiftEffectResInfoBean implements Serializable {

    private String md5;
    private String protocol_id;
    private String url;

    public String getMd5() {
        return md5;
    }

    public String getProtocol_id() {
        return protocol_id;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setProtocol_id(String protocol_id) {
        this.protocol_id = protocol_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
