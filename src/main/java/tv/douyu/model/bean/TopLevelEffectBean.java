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
}
