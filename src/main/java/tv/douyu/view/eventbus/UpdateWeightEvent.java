/*
 * Wraps a RoomInfoBean in a public field assigned by the constructor.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomInfoBean;

public class UpdateWeightEvent {

	public RoomInfoBean roomInfo;

	public UpdateWeightEvent(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}
}
