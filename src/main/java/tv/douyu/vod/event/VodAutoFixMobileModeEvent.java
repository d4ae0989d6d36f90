package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 单击手机模式的view，自动调整到原始比例的事件
 */
public class VodAutoFixMobileModeEvent extends DYAbsLayerEvent {
}
