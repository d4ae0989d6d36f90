package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.SpannableStringBuilder;

/**
 * 弹幕飞屏的Bean类
 *
 */
public class DanmuBroadcastInfo extends ChatBean {

    private SpannableStringBuilder message;
    /**
     * Starts as true, so a new instance counts as shown until it is set otherwise.
     */
    private boolean shown = true;

    public DanmuBroadcastInfo(SpannableStringBuilder content) {
        super(content);
    }

    public SpannableStringBuilder getMessage() {
        return message;
    }

    public void setMessage(SpannableStringBuilder message) {
        this.message = message;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    private boolean blocked;
    private boolean colorful;
    @JSONField(name = "colorful_color")
    private int colorfulColor;
    @JSONField(name = "common_danmu")
    private boolean commonDanmu;
    private boolean fans;
    @JSONField(name = "fans_danmu")
    private boolean fansDanmu;
    @JSONField(name = "header_text")
    private SpannableStringBuilder headerText;
    private boolean noble;
    @JSONField(name = "noble_danmu")
    private boolean nobleDanmu;
    @JSONField(name = "noble_level")
    private String nobleLevel;

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isColorful() {
        return colorful;
    }

    public void setColorfulColor(int colorfulColor) {
        this.colorfulColor = colorfulColor;
    }

    public void setCommonDanmu(boolean commonDanmu) {
        this.commonDanmu = commonDanmu;
    }

    public boolean isFans() {
        return fans;
    }

    public void setFansDanmu(boolean fansDanmu) {
        this.fansDanmu = fansDanmu;
    }

    public SpannableStringBuilder getHeaderText() {
        return headerText;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNobleDanmu(boolean nobleDanmu) {
        this.nobleDanmu = nobleDanmu;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }
}
