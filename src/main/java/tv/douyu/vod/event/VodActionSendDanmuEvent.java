/*
 * Layer event carrying one danmu text string, set by the constructor and read or replaced through
 * the getter and setter.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodActionSendDanmuEvent extends DYAbsLayerEvent {
    private String danmuText;

    public VodActionSendDanmuEvent(String danmuText) {
        this.danmuText = danmuText;
    }

    public String getDanmuText() {
        return danmuText;
    }

    public void setDanmuText(String danmuText) {
        this.danmuText = danmuText;
    }
}
