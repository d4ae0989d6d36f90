/*
 * Layer event whose single public final flag, sendFromInput, is fixed at construction and read
 * directly.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/***
 * 发送弹幕事件
 */
public class VodCommentSendAction extends DYAbsLayerEvent {
	public final boolean sendFromInput;

	public VodCommentSendAction(boolean sendFromInput) {
		this.sendFromInput = sendFromInput;
	}
}
