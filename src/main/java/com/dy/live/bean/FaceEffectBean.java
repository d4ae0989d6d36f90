/*
 * Describes one face-effect gift to display: price, gift name, effect name, id, sender name and
 * how long to show it. The GiftBean constructor copies these from gift data and passes price and
 * stay time through NumberUtils.d to get numbers. The sender name is not in the gift data and is
 * left for the caller to set.
 */
package com.dy.live.bean;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;

/**
 * 描述: 表情特效礼物的bean
 */
public class FaceEffectBean implements Serializable {

    /**
     * 礼物所需鱼丸的价值
     */
    private long price;

    /**
     * 礼物名
     */
    private String name;

    /**
     * 特效名称
     */
    private String effectName;

    /**
     * 礼物id
     */
    private String id;

    /**
     * Leaves every field null or 0, for code that fills the bean through setters.
     */
    public FaceEffectBean() {
    }

    /**
     * 观众名字
     */
    private String senderName;

    /**
     * 表情显示的时长
     */
    private long showTime;

    /**
     * 从礼物数据中读取价格、名称、特效名、id 和显示时长
     */
    public FaceEffectBean(GiftBean giftBean) {
        // giftBean must be non-null, or this first access throws NullPointerException. Price and
        // showTime are the only fields converted; the others are copied as they are.
        price = NumberUtils.d(giftBean.getPC());
        name = giftBean.getName();
        effectName = giftBean.getFaceIdent();
        id = giftBean.getId();
        showTime = NumberUtils.d(giftBean.getFaceStayTime());
    }

    public long getPrice() {
        return price;
    }

    /**
     * Takes an int although the field and getter are long; the int widens to long without loss.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getShowTime() {
        return showTime;
    }

    /**
     * showTime is the length of time the effect stays on screen, taken from the gift's face stay
     * time in the GiftBean constructor.
     */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    @Override
    public String toString() {
        return "FaceEffectBean{" +
                "price=" + price +
                ", name='" + name + '\'' +
                ", effectName='" + effectName + '\'' +
                ", id='" + id + '\'' +
                ", senderName='" + senderName + '\'' +
                ", showTime=" + showTime +
                '}';
    }
}
