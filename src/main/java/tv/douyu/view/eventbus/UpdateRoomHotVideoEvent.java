/*
 * Carries a list of VideoInfoBean in a public field, stored by reference.
 */
package tv.douyu.view.eventbus;

import java.util.List;

import tv.douyu.model.bean.VideoInfoBean;

public class UpdateRoomHotVideoEvent {

	public List<VideoInfoBean> videos;

	public UpdateRoomHotVideoEvent(List<VideoInfoBean> videos) {
		this.videos = videos;
	}
}
