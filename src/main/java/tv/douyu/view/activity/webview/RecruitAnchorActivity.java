/*
 * Shows the anchor recruitment page with in-page back navigation enabled. A back press first
 * closes an open avatar picker window, and otherwise tells the page through a script call.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;

import tv.douyu.misc.util.WebPageType;

public class RecruitAnchorActivity extends H5WebActivity{
    /** Old name of start. */
    public static void openPage(Context context, WebPageType type) {
        start(context, type);
    }

    public static void start(Context context, WebPageType type) {
        Intent intent = new Intent(context, RecruitAnchorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());
        context.startActivity(intent);
    }

    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open avatar window takes the back press on its own; nothing else happens on that
        // press.
        if (avatarWindow != null && avatarWindow.isShowing()) {
            avatarWindow.dismiss();
        } else {
            super.onBackPressed();
            try{
                // Runs after the base back handling. Any exception from the script call is
                // swallowed, so it cannot break the back press.
                webView.loadUrl("javascript:backpressed()");
            }catch(Exception e){

            }

        }
    }
}
