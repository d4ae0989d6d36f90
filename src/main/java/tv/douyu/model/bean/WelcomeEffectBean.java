/*
 * Holds the styling data for a welcome effect as parsed by fastjson: a level, a display type, a
 * name, a picture, two text lines each with its own colour, deep and light background colours, two
 * background pictures, a nickname colour, and a background picture and colour for the open notice.
 * Every value is kept as the String from the JSON with plain accessors, so colours and numbers are
 * not parsed or checked here. Serializable lets an instance be handed between components as a
 * single object, and toString dumps every field for logging.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 欢迎特效
 */

public class WelcomeEffectBean implements Serializable {

    /**
     * Level arrives as text, so ordering levels needs parsing first; comparing Strings would put
     * "10" before "9".
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "display_type")
    private String displayType;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "wlcm_pic")
    private String wlcmPic;
    /**
     * Its colour comes separately in wlcmText1Color, and wlcmText2 pairs with wlcmText2Color in
     * the same way.
     */
    @JSONField(name = "wlcm_text1")
    private String wlcmText1;//文字
    @JSONField(name = "wlcm_text2")
    private String wlcmText2;
    /**
     * Background colours are stored without a format check, so a malformed value reaches whatever
     * code later parses it.
     */
    @JSONField(name = "bg_deep_color")
    private String bgDeepColor;
    @JSONField(name = "bg_light_color")
    private String bgLightColor;
    /**
     * Both background pictures are kept as given, and nothing here says which one is used when.
     */
    @JSONField(name = "bg_pic1")
    private String bgPic1;
    @JSONField(name = "bg_pic2")
    private String bgPic2;
    @JSONField(name = "wlcm_text1_color")
    private String wlcmText1Color;
    @JSONField(name = "wlcm_text2_color")
    private String wlcmText2Color;
    /**
     * Stored like the other colours, as unparsed text.
     */
    @JSONField(name = "nick_name_color")
    private String nickNameColor;
    /**
     * Pairs with openNotifyBgColor below, a picture and a colour for the same notice background.
     */
    @JSONField(name = "open_notify_bg")
    private String openNotifyBg;
    @JSONField(name = "open_notify_bgcolor")
    private String openNotifyBgColor;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWlcmPic() {
        return wlcmPic;
    }

    public void setWlcmPic(String wlcmPic) {
        this.wlcmPic = wlcmPic;
    }

    public String getWlcmText1() {
        return wlcmText1;
    }

    public void setWlcmText1(String wlcmText1) {
        this.wlcmText1 = wlcmText1;
    }

    public String getWlcmText2() {
        return wlcmText2;
    }

    public void setWlcmText2(String wlcmText2) {
        this.wlcmText2 = wlcmText2;
    }

    public String getBgDeepColor() {
        return bgDeepColor;
    }

    public void setBgDeepColor(String bgDeepColor) {
        this.bgDeepColor = bgDeepColor;
    }

    public String getBgLightColor() {
        return bgLightColor;
    }

    public void setBgLightColor(String bgLightColor) {
        this.bgLightColor = bgLightColor;
    }

    public String getBgPic1() {
        return bgPic1;
    }

    public void setBgPic1(String bgPic1) {
        this.bgPic1 = bgPic1;
    }

    public String getBgPic2() {
        return bgPic2;
    }

    public void setBgPic2(String bgPic2) {
        this.bgPic2 = bgPic2;
    }

    public String getWlcmText1Color() {
        return wlcmText1Color;
    }

    public void setWlcmText1Color(String wlcmText1Color) {
        this.wlcmText1Color = wlcmText1Color;
    }

    public String getWlcmText2Color() {
        return wlcmText2Color;
    }

    public void setWlcmText2Color(String wlcmText2Color) {
        this.wlcmText2Color = wlcmText2Color;
    }

    public String getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        this.nickNameColor = nickNameColor;
    }

    public String getOpenNotifyBg() {
        return openNotifyBg;
    }

    public void setOpenNotifyBg(String openNotifyBg) {
        this.openNotifyBg = openNotifyBg;
    }

    public String getOpenNotifyBgColor() {
        return openNotifyBgColor;
    }

    public void setOpenNotifyBgColor(String openNotifyBgColor) {
        this.openNotifyBgColor = openNotifyBgColor;
    }

    /**
     * Prints fields in declaration order, each wrapped in single quotes. String concatenation
     * turns a null field into 'null' and an empty one into '', so a log shows whether a key was
     * missing or empty. A new field must be added here by hand or it is left out of the output.
     */
    @Override
    public String toString() {
        return "WelcomeEffectBean{" +
                "level='" + level + '\'' +
                ", displayType='" + displayType + '\'' +
                ", name='" + name + '\'' +
                ", wlcmPic='" + wlcmPic + '\'' +
                ", wlcmText1='" + wlcmText1 + '\'' +
                ", wlcmText2='" + wlcmText2 + '\'' +
                ", bgDeepColor='" + bgDeepColor + '\'' +
                ", bgLightColor='" + bgLightColor + '\'' +
                ", bgPic1='" + bgPic1 + '\'' +
                ", bgPic2='" + bgPic2 + '\'' +
                ", wlcmText1Color='" + wlcmText1Color + '\'' +
                ", wlcmText2Color='" + wlcmText2Color + '\'' +
                ", nickNameColor='" + nickNameColor + '\'' +
                ", openNotifyBg='" + openNotifyBg + '\'' +
                ", openNotifyBgColor='" + openNotifyBgColor + '\'' +
                '}';
    }
}
