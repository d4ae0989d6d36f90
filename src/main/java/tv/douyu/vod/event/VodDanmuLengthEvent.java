/*
 * Layer event carrying a single int length, set by the constructor and exposed through a getter
 * and setter.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodDanmuLengthEvent extends DYAbsLayerEvent {
    private int length;

    public VodDanmuLengthEvent(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
