/*
 * Builds a user's large avatar URL from the configured prefix, preferring the stored image name
 * and falling back to a uid lookup. Returns null when there is no prefix or neither value is
 * given.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import tv.douyu.misc.config.AppConfig;

public class AvatarUrlManager {

	private static AvatarUrlManager instance = null;

	public static AvatarUrlManager getInstance() {
		if (instance == null) {
			instance = new AvatarUrlManager();
		}
		return instance;
	}

	private AvatarUrlManager() {
	}

	/**
	 * 显示大图
	 */
	public String getAvatarUrl(String avatarImg, String uid) {
		return buildAvatarUrl(avatarImg, uid);
	}

	/**
	 * Example: prefix "p/" and image "a1" give "p/upload/a1_big.jpg". With no image and uid "7",
	 * the result is "p/avatar.php?uid=7&size=big".
	 */
	public String buildAvatarUrl(String avatarImg, String uid) {
		String result = null;
		String urlPrefix = AppConfig.getInstance().getAvatarPrefixUrl();
		if (!TextUtils.isEmpty(urlPrefix)) {
			StringBuilder sb = new StringBuilder(urlPrefix);
			if (!TextUtils.isEmpty(avatarImg)) {
				sb.append("upload/");
				sb.append(avatarImg).append("_big.jpg");
				result = sb.toString();
			} else if (!TextUtils.isEmpty(uid)) {
				sb.append("avatar.php?uid=");
				sb.append(uid).append("&size=big");
				result = sb.toString();
			}
		}
		return result;
	}
}
