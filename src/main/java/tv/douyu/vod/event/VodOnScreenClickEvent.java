/*
 * Layer event with no fields; its class alone is the signal.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodOnScreenClickEvent extends DYAbsLayerEvent {
    // 点亮屏幕
}
