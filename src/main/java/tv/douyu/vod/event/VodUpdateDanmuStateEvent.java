/*
 * Layer event with no fields; its class alone is the signal.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodUpdateDanmuStateEvent extends DYAbsLayerEvent {
    //更新全/半屏弹幕的打开或关闭状态 只限于在视频详情页有效
}
