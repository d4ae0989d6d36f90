package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * Layer event for a button action of the video player; the action is a plain int code.
 */
public class VodActionEvent extends DYAbsLayerEvent {
    private int action;

    public VodActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
