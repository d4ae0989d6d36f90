/*
 * Layer event reporting a send outcome as one boolean success flag, set at construction and
 * changeable through setSuccess.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodDanmuSendResultEvent extends DYAbsLayerEvent {
    private boolean success;

    public VodDanmuSendResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
