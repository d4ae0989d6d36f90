package tv.douyu.model.bean;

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
}
