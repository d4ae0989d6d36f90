/*
 * Layer event holding one subscribed flag, set at construction and exposed through isSubscribed
 * and setSubscribed.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 订阅事件
 */
public class VodSubscribeEvent extends DYAbsLayerEvent {
    private boolean subscribed;

    public VodSubscribeEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
