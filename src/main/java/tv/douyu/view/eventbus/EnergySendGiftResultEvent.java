/*
 * Reports whether a gift send succeeded, optionally with the gift's name and icon strings.
 */
package tv.douyu.view.eventbus;

public class EnergySendGiftResultEvent {

    boolean success;

    String giftName;

    String giftIcon;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Leaves giftName and giftIcon null, so readers must handle null when only the success flag is
     * given.
     */
    public EnergySendGiftResultEvent(boolean success) {
        this.success = success;
    }

    public EnergySendGiftResultEvent(boolean success, String giftName, String giftIcon) {
        this.success = success;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }
}
