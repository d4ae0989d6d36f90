/*
 * Layer event with no fields; receivers act on its type alone.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

public class VodCommentScrollToTopEvent extends DYAbsLayerEvent {
    // 滚动评论列表到顶部
}
