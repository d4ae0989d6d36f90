/*
 * Pairs a UserInfoBean with an optional RankBean; the one-argument constructor leaves rank null,
 * so callers of getRank must handle null.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RankBean;

import tv.douyu.model.bean.UserInfoBean;

public class AllUserInfoEvent {

	private UserInfoBean userInfo;
	private RankBean rank;

	public AllUserInfoEvent(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public AllUserInfoEvent(UserInfoBean userInfo, RankBean rank) {
		this.userInfo = userInfo;
		this.rank = rank;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public RankBean getRank() {
		return rank;
	}

}
