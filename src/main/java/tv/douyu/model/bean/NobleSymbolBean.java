/*
 * Holds one set of noble-symbol display data as plain strings, filled by fastjson from a JSON
 * object whose snake_case keys are mapped onto camelCase fields through the @JSONField names. It
 * implements Serializable so an instance can be passed or stored whole, and every getter returns
 * its field unchanged while every setter overwrites it, with no validation or conversion.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NobleSymbolBean implements Serializable {
    /**
     * Level arrives as a string, not a number, so callers compare or parse it themselves; a
     * missing key leaves it null.
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "symbol_name")
    private String symbolName;
    @JSONField(name = "hover_tips")
    private String hoverTips;
    @JSONField(name = "click_link")
    private String clickLink;
    @JSONField(name = "symbol_pic1")
    private String symbolPic1;
    @JSONField(name = "symbol_pic2")
    private String symbolPic2;
    @JSONField(name = "card_bg")
    private String cardBg;
    @JSONField(name = "card_bg1")
    private String cardBg1;
    @JSONField(name = "card_bg2")
    private String cardBg2;
    @JSONField(name = "symbol_pic3")
    private String symbolPic3;
    @JSONField(name = "symbol_pic4")
    private String symbolPic4;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getHoverTips() {
        return hoverTips;
    }

    public void setHoverTips(String hoverTips) {
        this.hoverTips = hoverTips;
    }

    public String getClickLink() {
        return clickLink;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public String getSymbolPic1() {
        return symbolPic1;
    }

    public void setSymbolPic1(String symbolPic1) {
        this.symbolPic1 = symbolPic1;
    }

    public String getSymbolPic2() {
        return symbolPic2;
    }

    public void setSymbolPic2(String symbolPic2) {
        this.symbolPic2 = symbolPic2;
    }

    public String getCardBg() {
        return cardBg;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    public String getCardBg1() {
        return cardBg1;
    }

    public void setCardBg1(String cardBg1) {
        this.cardBg1 = cardBg1;
    }

    public String getCardBg2() {
        return cardBg2;
    }

    public void setCardBg2(String cardBg2) {
        this.cardBg2 = cardBg2;
    }

    public String getSymbolPic3() {
        return symbolPic3;
    }

    public void setSymbolPic3(String symbolPic3) {
        this.symbolPic3 = symbolPic3;
    }

    public String getSymbolPic4() {
        return symbolPic4;
    }

    public void setSymbolPic4(String symbolPic4) {
        this.symbolPic4 = symbolPic4;
    }
}
