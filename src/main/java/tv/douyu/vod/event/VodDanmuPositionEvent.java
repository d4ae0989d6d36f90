/*
 * Layer event carrying a danmu position as an int, with constants for the two named values.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodDanmuPositionEvent extends DYAbsLayerEvent {
    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;
    /**
     * This value is not checked against POSITION_TOP (0) or POSITION_BOTTOM (1), so any int passes
     * through.
     */
    private int position;

    public VodDanmuPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
