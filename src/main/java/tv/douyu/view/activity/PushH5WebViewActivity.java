package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;

import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.view.activity.webview.AdWebActivity;

public class PushH5WebViewActivity extends AdWebActivity {
	/** Opens url in this page; Back from it leads into the app when it is the only screen. */
	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, PushH5WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if (DYActivityManager.getInstance().getStackSize() == 1) {
			startActivity(new Intent(this, SplashActivity.class));
		}
		finish();
	}
}
