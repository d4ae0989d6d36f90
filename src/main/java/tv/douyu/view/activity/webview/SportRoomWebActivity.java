/*
 * Shows a sports room's web page, described by a ShareRoomInfo passed under "shareRoomInfo". The
 * room's room_src is both the page loaded and the link shared. Its name supplies the fixed title
 * and the share text, and room_cover supplies the share image.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.model.bean.ShareRoomInfo;

public class SportRoomWebActivity extends CommonWebActivity {

	/**
	 * Must be non-null: getWebViewTag, getShareInfo and getIntentTitle read its fields without
	 * checks.
	 */
	private ShareRoomInfo roomInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The floating video window is hidden on every return to this screen, not just on the
		// first start.
		SoraApplication.getInstance().videoFloatManager.hide();
	}

	@Override
	protected void initManagers() {
		super.initManagers();
		roomInfo = (ShareRoomInfo) getIntent().getSerializableExtra("shareRoomInfo");
	}

	@Override
	protected String getWebViewTag() {
		return roomInfo.room_src;
	}

	@Override
	protected ShareActivityBean getShareInfo() {
		ShareActivityBean shareActivityBean = new ShareActivityBean();

		shareActivityBean.setTitle(roomInfo.name);
		// The room name is used as both the share title and the share content.
		shareActivityBean.setContent(roomInfo.name);
		shareActivityBean.setImg_url(roomInfo.room_cover);
		shareActivityBean.setLink_url(roomInfo.room_src);

		return shareActivityBean;
	}

	@Override
	protected String getIntentTitle() {
		return roomInfo.name;
	}

	@Override
	protected boolean shouldUpdateTitle() {
		// The room name stays as the title; page titles never replace it.
		return false;
	}

	public static void start13(Context context, ShareRoomInfo shareRoomInfo) {
		start(context, shareRoomInfo);
	}

	public static void start(Context context, ShareRoomInfo shareRoomInfo) {
		Intent intent = new Intent(context, SportRoomWebActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("shareRoomInfo", shareRoomInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
