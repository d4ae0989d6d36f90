package tv.douyu.control.manager;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * Sends a fish-ball (yuwan) gift again over the danmu connection once the user has passed the
 * consume verification that held it back.
 */
public class ConsumeMessageHelper {

    /** Gives the room's current danmu manager, which the screen may create or replace later. */
    public interface DanmuSource {
        DanmuManager getDanmuManager();
    }

    private final DanmuSource source;

    public ConsumeMessageHelper(DanmuSource source) {
        this.source = source;
    }

    /** giftKey: the yuwan gift id the server refused until verification. */
    public void resendMessage(String giftKey) {
        DanmuManager danmuManager = source.getDanmuManager();
        if (danmuManager != null) {
            danmuManager.sendFishBallDanmu(giftKey);
        }
    }
}
