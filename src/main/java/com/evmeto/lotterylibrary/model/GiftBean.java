package com.evmeto.lotterylibrary.model;

import java.io.Serializable;

/**
 * A gift a lottery may ask viewers to send, copied from the room's gift list.
 */
public class GiftBean implements Serializable {
    private String giftid;
    private String giftname;
    private String gifticon;
    /** Price; for type 1 (paid gifts) in cents. */
    private String giftvalue;
    /** 1 paid gift, 2 free gift. */
    private String type;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGifticon() {
        return gifticon;
    }

    public void setGifticon(String gifticon) {
        this.gifticon = gifticon;
    }

    public String getGiftvalue() {
        return giftvalue;
    }

    public void setGiftvalue(String giftvalue) {
        this.giftvalue = giftvalue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
