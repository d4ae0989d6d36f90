/*
 * Hosts LoginDialog. onCreate copies the intent extras into the dialog's arguments, shows the
 * dialog, sends the show_login dot and registers two listeners. A dismissal of the dialog finishes
 * this activity, and a user cancel also posts LoginCanceledMsgEvent. Activity results go to the
 * dialog so OAuth sign-in can complete.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.eventbus.LoginCanceledMsgEvent;

public class LoginDialogActivity extends SoraActivity {
	private static final String TAG = "LoginDialogActivity";

	/**
	 * The field initialiser creates the dialog when the activity is constructed, so it is never
	 * null afterwards.
	 */
	private LoginDialog loginDialog = new LoginDialog();;
	
    private String fromActivityName;

	private String fac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Serializable regTransBean = null;
		// Stays 0 when the extra is missing, and 0 triggers no relaunch event after login.
		int probablyLoginType = 0;
		if (intent != null) {
			fromActivityName = intent.getStringExtra("fromActivityName");
			fac = intent.getStringExtra("fac");
			regTransBean = intent.getSerializableExtra("reg_tran_bean");
			probablyLoginType = intent.getIntExtra("KEY_LOGIN_TYPE", 0);
		}
		Bundle data = new Bundle();
		data.putString("fromActivityName", fromActivityName);
		data.putString("fac", fac);
		data.putSerializable("reg_tran_bean", regTransBean);
		data.putInt("KEY_LOGIN_TYPE", probablyLoginType);
		loginDialog.setArguments(data);
		loginDialog.show(getSupportFragmentManager(), "LoginDialog");
		PointManager.getInstance().sendDotWithRid("show_login|com_module|1", DotUtil.buildKeyValueJson("fac", fac));
		// Listeners are set after show. show only commits a fragment transaction, so they are in
		// place before any button can be tapped.
		loginDialog.setDismissListener(new LoginDialog.DialogDismissListener() {
			@Override
			public void onDismiss() {
				MasterLog.g("Alden onDismiss");
				finish();
			}
		});
		
		loginDialog.setCancelListener(new LoginDialog.DialogCancelListener() {
			
			@Override
			public void onCancel2() {
				MasterLog.g("LoginDialogActivity", "Alden onCancel");
				EventBus.getDefault().post(new LoginCanceledMsgEvent());
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loginDialog != null) {
			loginDialog.handleActivityResult(requestCode, resultCode, data);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
