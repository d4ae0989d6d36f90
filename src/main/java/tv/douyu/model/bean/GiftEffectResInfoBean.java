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
}
