package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 播放下一个事件
 */
public class VodNextEvent extends DYAbsLayerEvent {
}
