/*
 * Captures a short clip from the player's video view and hands it to a preview screen.
 * startRecording requires a nickname and a verified phone, otherwise it opens login or a
 * bind-phone dialog. onRecordResult then either discards a short clip or launches the preview with
 * the room, path, orientation, user level and text. Launching sets the processing flag and mutes
 * the player, and onActivityResult clears both, so these calls must come in that order.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Intent;

import com.evmeto.player.widget.DYVideoView;
import com.dy.video.activity.MomentPreviewActivity;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MomentPreviewTransBean;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;

public class MomentPreviewManager {
	private AbsPlayerActivity activity;
	private DYVideoView videoView;
	private String roomId;
	private String videoPath;
	private String content;
	private boolean vertical;
	private MyAlertDialog dialog;
	/**
	 * True from launching the preview until onActivityResult sees request code 11001; while set,
	 * further long clips are ignored.
	 */
	private boolean processing = false;
	
	public MomentPreviewManager(AbsPlayerActivity activity, DYVideoView videoView){
		this.activity = activity;
		this.videoView = videoView;
	}
	
	/** Same as startRecording. */
	public void show(String roomId, String content, boolean vertical) {
		startRecording(roomId, content, vertical);
	}
	
	public void startRecording(String roomId, String content, boolean vertical) {
		this.content = content;
		this.vertical = vertical;
		if (videoView != null) {
			if (UserInfoManger.getInstance().hasNickname()) {
				if (UserInfoManger.getInstance().isPhoneVerified()) {
					// A fresh file path per attempt; onRecordResult deletes or forwards this same
					// path.
					this.videoPath = FileUtil.buildPhotoFilePath();
					this.roomId = roomId;
					videoView.captureCache(videoPath);
					MasterLog.g("moment-preview-", "精彩60s start");
				} else {
					showBindMobileDialog();
				}
			} else {
				// Without a nickname the login flow starts instead, and no capture begins.
				LoginDialogManager.getInstance().startLoginWithFac(activity, activity.getClass().getName(), "");
			}
		}
	}
	
	private void showBindMobileDialog() {
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new MyAlertDialog(activity);
			dialog.setMessage(activity.getString(R.string.bind_mobile));
			dialog.showPositiveButton(activity.getString(R.string.goto_bind_mobile));
			dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

				@Override
				public void onPositive() {
					Intent mIntent = new Intent(activity, MobileBindActivity.class);
					// Tells the bind screen which player screen opened it; other activity types
					// send no extra.
					if (activity instanceof PlayerActivity) {
						mIntent.putExtra("fromActivityName", PlayerActivity.class.getName());
					} else if (activity instanceof MobilePlayerActivity) {
						mIntent.putExtra("fromActivityName", MobilePlayerActivity.class.getName());
					}
					activity.startActivity(mIntent);
					dialog.dismiss();
				}


				@Override
				public void onNegative() {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			// Showing is skipped on a finishing activity, but the dialog is still kept in the
			// field.
			if (activity != null && !activity.isFinishing()) {
				dialog.show();
			}
		}
	}
	
	public void onRecordResult(int resultCode, int duration) {
		switch (resultCode) {
        case 100001:
        	// Clips shorter than 10 are deleted and never reach the preview; this check runs
        	// before the processing check.
        	if (duration < 10) {
        		ToastUtils.showToast(R.string.video_recorde_tip);
        		File mp4File = new File(videoPath);
        		if (mp4File.exists()) {
            		mp4File.delete();
            		MasterLog.g("moment-preview-", "视频长度太短， 删除了...");
            	}
        		break;
        	} else {
        		//已经大于10s
        		if(processing) {
        			MasterLog.g("moment-preview-", "点了很快，还在处理上一个...");
        			break;
        		}
        	}
        	MomentPreviewTransBean momentPreviewTransBean = new MomentPreviewTransBean();
        	momentPreviewTransBean.setRoomId(roomId);
        	momentPreviewTransBean.setVideoPath(videoPath);
        	momentPreviewTransBean.setVertical(vertical);
        	momentPreviewTransBean.setUserLvl(UserInfoManger.getInstance().getLeverText());
        	// content is inserted into a format string resource to form the clip text.
        	momentPreviewTransBean.setVideoContent(String.format(activity.getString(R.string.moment_preview_video_content), content));
        	// The live player stays muted while the preview screen handles the clip.
        	activity.setVideoMuted(true);
        	processing = true;
        	MomentPreviewActivity.launch(activity, momentPreviewTransBean);
        	break;
        case 100003:
        	ToastUtils.showToast(activity.getString(R.string.momen_prev_error_tip));
        	MasterLog.f("moment-preview-", "录制视频出错...");
        	break;
        case 100004:
        	ToastUtils.showToast(activity.getString(R.string.moment_prev_error_io_tip));
        	MasterLog.f("moment-preview-", "视频写入sd卡失败了...");
        	break;
        }
	}
	
	/**
	 * Only request code 11001 is handled; any other result leaves processing set and the player
	 * muted.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11001) {
			processing = false;
			MasterLog.g("moment-preview-", "MomentPreviewManager onActivityResult");
			activity.setVideoMuted(false);
		}
	}
	
}
