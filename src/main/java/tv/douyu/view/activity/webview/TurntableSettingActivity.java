/*
 * Hosts the turntable settings page. The right title button switches the same WebView to the
 * description page. tableCompleted records that switch, so back can restore the settings screen.
 * Leaving from the settings page is guarded by a token check, and a failed check hands the back
 * press to the page script.
 */
package tv.douyu.view.activity.webview;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;

public class TurntableSettingActivity extends H5WebActivity {
    /**
     * True while the description page is showing; cleared when back returns to the settings page.
     */
    private boolean tableCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right button is labelled as the description link as soon as the screen is created.
        setRightButtonText(getString(R.string.web_title_turntable_description));
    }

    public static void start(Context context, WebPageType type) {
        Intent intent = new Intent(context, TurntableSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected boolean isRightButtonEnabled() {
        return true;
    }

    @Override
    protected boolean isShowRefreshButton() {
        return false;
    }

    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }

    @Override
    protected void onRightClick() {
        // The flag is set before the load, and the button hidden, so only one description view can
        // be entered at a time.
        tableCompleted = true;
        setRightButtonVisible(false);
        WebUtils.loadUrl(webView, APIHelper.getInstance().getTurntableDescriptionUrl());
    }

    @Override
    public void onBackPressed() {
        // Coming back from the description restores the app label title and the right button
        // before the base back handling runs.
        if(tableCompleted) {
            tableCompleted = false;
            setTxt_title(getString(R.string.app_label));
            setRightButtonVisible(true);
            super.onBackPressed();
        }else{
            // Same guard as the energy task settings: a passing token check allows the normal
            // back.
            if(new TokenManager().checkToken(1,SoraApplication.getInstance().getServerTimeSeconds()+"",null)) {
                super.onBackPressed();
            }else{
                // The page's getTableStatus() script handles the press, and the activity stays
                // open.
                webView.loadUrl("javascript:getTableStatus()");
            }
        }
    }
}
