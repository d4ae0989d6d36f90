/*
 * Shows the energy-task settings or agreement page. On the settings page, leaving is guarded by a
 * token check. When the check fails, the back press is handed to the page's own script instead of
 * closing the activity.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.misc.util.WebPageType;

public class EnergyTaskSettingActivity extends H5WebActivity {
    public static void startSetting(Context context) {
        Intent intent = new Intent(context, EnergyTaskSettingActivity.class);
        intent.putExtra("type", WebPageType.ENERGY_TASK_SETTING);
        // The title is set to a blank placeholder and auto_title to true, so the page's own title
        // takes over once the page loads.
        intent.putExtra("title", "  ");//占位标题
        intent.putExtra("auto_title", true);
        context.startActivity(intent);
    }

    public static void startAgreement(Context context) {
        Intent intent = new Intent(context, EnergyTaskSettingActivity.class);
        intent.putExtra("type", WebPageType.ENERGY_TASK_AGREEMENT);
        intent.putExtra("title", "  ");//占位标题
        intent.putExtra("auto_title", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Only the settings page is guarded; the agreement page and an intent without "type" take
        // the plain back path.
        if(getIntent()!=null&&getIntent().getSerializableExtra("type")!=null&&getIntent().getSerializableExtra("type")==WebPageType.ENERGY_TASK_SETTING){
            // checkToken is passed 1, the current server time in seconds as a string, and null.
            // When it passes, the normal back handling runs.
            if(new TokenManager().checkToken(1, SoraApplication.getInstance().getServerTimeSeconds() + "", null)) {
                super.onBackPressed();
            }else{
                // The page's window.goBack() script decides what happens next, and the activity
                // stays open.
                webView.loadUrl("javascript:window.goBack()");
            }
        }else {
            super.onBackPressed();
        }
    }
}
