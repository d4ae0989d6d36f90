package tv.douyu.view.activity;

import android.content.Intent;

import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.view.activity.webview.AdWebActivity;

public class PushH5WebViewActivity extends AdWebActivity {
	@Override
	public void onBackPressed() {
		if (DYActivityManager.getInstance().getStackSize() == 1) {
			startActivity(new Intent(this, SplashActivity.class));
		}
		finish();
	}
}
