/*
 * Layer event carrying an int scroll offset; the constructor argument always replaces the zero
 * initializer.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodViewScrollEvent extends DYAbsLayerEvent {
    private int offset = 0;

    public VodViewScrollEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
