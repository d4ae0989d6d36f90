/*
 * Broadcast danmu line that reuses the chat line builder for its header and keeps its body in a
 * separate message builder. The wrapper methods delegate to the parent's append calls and share
 * its rules. Header images and badges go into the inherited content, while applyMessageIcons
 * parses emoticons in whatever builder it is handed. Flags such as fans and noble come from JSON
 * or setters, and shown starts true.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * 弹幕飞屏的Bean类
 *
 */
public class DanmuBroadcastInfo extends ChatBean {

    /**
     * Kept apart from the inherited content; no method here appends to it.
     */
    private SpannableStringBuilder message;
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



    public void setFans(boolean fans) {
        this.fans = fans;
    }


    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public void setContentText(String text, int color) {
        // Empty text appends nothing. Any other text is added to the header with a colour span.
        appendColoredText(text, color);
    }

    public void addRoleIcons(Context context, String roomGroup, String platformGroup, float scale) {
        // roomGroup fills the user argument and platformGroup the room one, so a platformGroup of
        // "5" overrides any role from roomGroup.
        appendRoleBadge(context, roomGroup, platformGroup, scale);
    }

    public void addTitleIcon(Context context, String title, float scale) {
        // The title is treated as a medal id, so an empty value or "0" adds nothing.
        appendMedal(context, title, scale);
    }

    public void addLevelIcon(String alt, String iconUrl, float scale) {
        // Adds a placeholder picture that shows only after applyHeaderIcons loads it; an empty
        // iconUrl adds nothing.
        appendPicture(alt, iconUrl, scale);
    }

    public SpannableStringBuilder buildSpannable() {
        // Returns the inherited builder itself, not a copy, so later appends show through.
        return getContent();
    }

    /** Loads the network pictures of the header line into the text view. */
    public void applyHeaderIcons(Context context, TextView textView) {
        loadPictures(context, textView);
    }

    /** Turns the emoticon tags of the message into pictures in the text view. */
    public void applyMessageIcons(Context context, float scale, SpannableStringBuilder message, TextView textView) {
        // Passes no adapter, so only textView is refreshed after each emoticon.
        parseEmoticons(context, scale, message, textView);
    }
}
