/*
 * Bean pairing an id string with a mobile_broadcast_icon string, both null until set; GiftIcon
 * holds these in its gift_bc list.
 */
package tv.douyu.nf.core.bean;

public class GiftBcBean {
    private String mobile_broadcast_icon;
    private String id;

    public String getMobile_broadcast_icon() {
        return mobile_broadcast_icon;
    }

    public void setMobile_broadcast_icon(String mobile_broadcast_icon) {
        this.mobile_broadcast_icon = mobile_broadcast_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
