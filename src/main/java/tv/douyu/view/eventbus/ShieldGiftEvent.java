/*
 * Carries one boolean, set from the constructor argument and read through getGiftShielded; no
 * setter exists.
 */
package tv.douyu.view.eventbus;

/**
 * 文件说明：屏蔽礼物事件
 */
public class ShieldGiftEvent {

    private boolean giftShielded = false;

    public ShieldGiftEvent(boolean gesture) {
        this.giftShielded = gesture;
    }

    public boolean getGiftShielded() {
        return giftShielded;
    }


}
