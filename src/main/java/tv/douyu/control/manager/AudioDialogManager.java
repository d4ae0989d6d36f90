/*
 * Shows two voice-room dialogs: a message dialog with a single acknowledge button, and an invite
 * dialog raised on the top activity. Before an invite, showInvite checks for a live top activity
 * and that the app is in front, not back at home, not live and not offline. It also skips the room
 * the voice client is already in. It then asks the server for the room status and shows the dialog
 * only on success. One invite dialog is kept in a field, so a second invite is dropped while the
 * first is showing.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.view.dialog.AudioInviteDialog;
import tv.douyu.view.dialog.MyAlertDialog;

public class AudioDialogManager {
	private static AudioDialogManager instance = null;
	private AudioInviteDialog inviteDialog;

	public static AudioDialogManager getInstance() {
		if (instance == null) {
			instance = new AudioDialogManager();
		}
		return instance;
	}

	private AudioDialogManager() {
	}
	/** Same as showMessageDialog. */
	public void showTipDialog(Activity activity, String message) {
		showMessageDialog(activity, message);
	}

	public void showMessageDialog(Activity activity, String message) {
		// Does nothing for a null or finishing activity. Both callbacks are empty, so no button
		// does extra work.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		MyAlertDialog dialog = new MyAlertDialog(activity);
		dialog.setMessage((CharSequence) message);
		dialog.setNegativeButtonText(CommonUtils.getStringById(R.string.audio_room_i_know));
		dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
			@Override
			public void onPositive() {

			}

			@Override
			public void onNegative() {

			}
		});
		dialog.show();
	}

	public void showInviteDialog(String roomId, String nickName, String thumb) {
		showInvite(roomId, nickName, thumb);
	}

	public void showInvite(String roomId, String nickName, String thumb) {
		Activity activity = DYActivityManager.getInstance().getTopActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Context c = activity.getApplicationContext();

		if (SoraApplication.getInstance().isBackToHome
				|| SoraApplication.getInstance().isLiveRunning
				|| SoraApplication.getInstance().isOffline) {
			return;
		}

		// An invite for the room the voice client is already in is ignored.
		if (VoiceControlClient.getInstance(c).isInRoom()
				&& TextUtils.equals(VoiceControlClient.getInstance(c).getRoomId(), roomId)) {
			return;
		}

		if (!Util.isAppInForeground(c)) {
			return;
		}

		final String tempNickName, tempThumb, tempRoomId;
		tempNickName = nickName;
		tempThumb = thumb;
		tempRoomId = roomId;
		APIHelper.getInstance().requestAudioRoomStatus(roomId, new DefaultStringCallback() {
			@Override
			public void onSuccess3(String data) {
				// The activity may finish while the request is in flight, so it is checked again.
				if (activity.isFinishing()) {
					return;
				}
				if (inviteDialog == null || !inviteDialog.isShowing()) {
					// Uses the top activity captured before the request; a finished one was
					// skipped above.
					inviteDialog = new AudioInviteDialog(activity);
					inviteDialog.setCanceledOnTouchOutside(false);
					inviteDialog.showInvite(tempRoomId, tempNickName, tempThumb);
					inviteDialog.setOwnerActivity(activity);
					inviteDialog.show();
				}
			}

			@Override
			public void onFailure2(String errorCode, String msg) {
				super.onFailure2(errorCode, msg);
				// Failures are only logged, and no dialog is shown.
				MasterLog.c("showAudioDialogIfNeeded errorCode--->"+errorCode);
			}
		});
	}
}
