/*
 * Carries one RoomInfoBean in a public field set at construction.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomInfoBean;

public class UpdateRoomVideoEvent {

	public RoomInfoBean roomInfo;

	public UpdateRoomVideoEvent(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}
}
