/*
 * Describes a gift effect: an id, three mobile icon addresses, an effect address and a gift id,
 * each bound to its JSON key.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftEffectBean {

    /**
     * The four icon-related fields start as empty strings, while effectUrl and giftId below start
     * as null.
     */
    @JSONField(name = "id")
    public String effectId = "";

    @JSONField(name = "mobile_broadcast_icon")
    public String broadcastIcon = "";

    @JSONField(name = "m_gift_icon")
    public String giftIcon = "";

    @JSONField(name = "m_gift_open_icon")
    public String giftOpenIcon = "";

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getBroadcastIcon() {
        return broadcastIcon;
    }

    public void setBroadcastIcon(String broadcastIcon) {
        this.broadcastIcon = broadcastIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftOpenIcon() {
        return giftOpenIcon;
    }

    public void setGiftOpenIcon(String giftOpenIcon) {
        this.giftOpenIcon = giftOpenIcon;
    }

    /**
     * effectUrl has no accessor and giftId has only a getter; both are public, so they are read
     * and written directly.
     */
    @JSONField(name = "effect_url")
    public String effectUrl;
    @JSONField(name = "gift_id")
    public String giftId;

    public String getGiftId() {
        return giftId;
    }
}
