/*
 * Shows a download reminder for the task keys passed in the intent and finishes when the dialog is
 * dismissed or when no keys arrive. Stopping records the current time and saves the installing
 * tasks; continuing restarts each listed task by key.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.view.dialog.DownloadRemindDialog;

public class DownloadRemindDialogActivity extends SoraActivity {

	/**
	 * Extra key for the string list of task keys.
	 */
	public static final String TASK_TAG_EXTRA = "arg_task_tag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final List<String> tags = intent.getStringArrayListExtra(TASK_TAG_EXTRA);
		// With no keys there is nothing to remind about, so the activity closes without a dialog.
		if(tags == null || tags.size() == 0){
			finish();
			return;
		}
		DownloadRemindDialog remindDialog = new DownloadRemindDialog(DownloadRemindDialogActivity.this);
		remindDialog.show();
		remindDialog.setListener(new DownloadRemindDialog.DialogListener() {
			
			@Override
			public void onDismissed() {
				finish();
			}
			
			@Override
			public void onStopClick() {
				GameDownloadManager.getInstance().saveLastDownTime(DownloadRemindDialogActivity.this, System.currentTimeMillis());
				GameDownloadManager.getInstance().saveInstallingTasks();
			}
			
			@Override
			public void onContinueClick() {
				// Restarts every passed task by its key through GameDownloadManager.
				for (String tag : tags) {
					GameDownloadManager.getInstance().startDownloadByKey(DownloadRemindDialogActivity.this, tag, true, true);
				}
			}
		});
	}
	
}
