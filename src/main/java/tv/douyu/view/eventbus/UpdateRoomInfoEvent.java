/*
 * Carries a RoomInfoBean that is public and also reachable through getRoomInfo and setRoomInfo, so
 * receivers may read or replace it.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomInfoBean;

public class UpdateRoomInfoEvent {

	public RoomInfoBean roomInfo;
	
	public UpdateRoomInfoEvent(RoomInfoBean roomInfo){
		this.roomInfo = roomInfo;
	}
	
	public RoomInfoBean getRoomInfo(){
		return this.roomInfo;
	}
	public void setRoomInfo(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}
}
