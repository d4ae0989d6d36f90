/*
 * Carries an enabled flag and an optional FansGiftBean; getGiftBean and getFansGiftBean read the
 * same field.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.FansGiftBean;

public class FansGiftEvent {

    private boolean enabled;
    private FansGiftBean giftBean;

    /**
     * Leaves giftBean null, so readers must handle null when only the flag is given.
     */
    public FansGiftEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public FansGiftEvent(boolean enabled, FansGiftBean giftBean) {
        this.enabled = enabled;
        this.giftBean = giftBean;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public FansGiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(FansGiftBean giftBean) {
        this.giftBean = giftBean;
    }

    private boolean showRedDot;

    public FansGiftBean getFansGiftBean() {
        return giftBean;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}
