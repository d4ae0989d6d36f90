/*
 * Holds a RoomRtmpInfo in a public field; getRtmpInfo returns that field, which can also be
 * reassigned directly.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomRtmpInfo;

/**
 * 首充弹窗通知事件
 */
public class FristRechargeDialogEvent {

    public RoomRtmpInfo rtmpInfo;

    public FristRechargeDialogEvent(RoomRtmpInfo rtmpInfo) {
        this.rtmpInfo = rtmpInfo;
    }

    public RoomRtmpInfo getRtmpInfo() {
        return rtmpInfo;
    }
}
