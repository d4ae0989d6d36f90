/*
 * Carries a RoomInfoBean in a public field set by the constructor.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomInfoBean;

public class UpdateOnLineEvent {

	public RoomInfoBean roomInfo;

	public UpdateOnLineEvent(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}
}
