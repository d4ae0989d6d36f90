/*
 * Layer event holding one collected flag, fixed by the constructor and readable or replaceable
 * through isCollected and setCollected.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 视频收藏成功
 */
public class VodCollectEvent extends DYAbsLayerEvent {
    private boolean collected;

    public VodCollectEvent(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
