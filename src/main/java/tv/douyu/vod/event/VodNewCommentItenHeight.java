/*
 * Layer event whose final int height is package-private, so only code in this package can read it.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodNewCommentItenHeight extends DYAbsLayerEvent {
    final int height;
    public VodNewCommentItenHeight(int height) {
        this.height = height;
    }
}
