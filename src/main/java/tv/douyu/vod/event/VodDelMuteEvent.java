/*
 * Layer event with no fields; receivers act on its type alone.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodDelMuteEvent extends DYAbsLayerEvent{
        //取消静音iv上的提示
    }
