package tv.douyu.control.manager;

import tv.douyu.control.manager.gift.GiftManager;

/**
 * Sends a gift again once the user has passed the consume verification that held it back
 * (ConsumeVerificationManager calls it on success).
 */
public class ConsumeActionHelper {

    private final GiftManager giftManager;

    public ConsumeActionHelper(GiftManager giftManager) {
        this.giftManager = giftManager;
    }

    /** A gift sent from the gift panel: room, panel position, the panel's args and the send mode. */
    public void resendAction(String roomId, int giftPosition, Object[] args, int mode) {
        giftManager.sendGiftFromArgs(roomId, giftPosition, args, mode);
    }

    /** A gift sent by its id. */
    public void resendTaggedAction(String roomId, String giftId, int mode) {
        giftManager.sendGiftToRoom(roomId, giftId, mode);
    }
}
