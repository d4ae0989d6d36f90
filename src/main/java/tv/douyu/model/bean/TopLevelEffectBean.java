/*
 * Holds two numbered sets of styling values, each with a background image, a content text and a
 * font colour, plus a name colour. fastjson binds bg_img1, bg_img2, font_color1, font_color2 and
 * name_color through @JSONField, and content1 and content2 by their field names.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopLevelEffectBean implements Serializable {

    @JSONField(name = "bg_img1")
    private String bgImg1;
    @JSONField(name = "bg_img2")
    private String bgImg2;
    private String content1;
    private String content2;
    /**
     * Colours are kept as Strings as received; nothing here parses or validates them, so a
     * malformed value only fails where a caller converts it.
     */
    @JSONField(name = "font_color1")
    private String fontColor1;
    @JSONField(name = "font_color2")
    private String fontColor2;
    @JSONField(name = "name_color")
    private String nameColor;

    public String getBgImg1() {
        return bgImg1;
    }

    public String getBgImg2() {
        return bgImg2;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getFontColor1() {
        return fontColor1;
    }

    public String getFontColor2() {
        return fontColor2;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setBgImg1(String bgImg1) {
        this.bgImg1 = bgImg1;
    }

    public void setBgImg2(String bgImg2) {
        this.bgImg2 = bgImg2;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setFontColor1(String fontColor1) {
        this.fontColor1 = fontColor1;
    }

    public void setFontColor2(String fontColor2) {
        this.fontColor2 = fontColor2;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }
}
