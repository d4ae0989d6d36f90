/*
 * Opens the password-change web page for a result and watches page loads for the success address.
 * When that address finishes loading, the user session flag is set. After a two-second delay, the
 * activity reports RESULT_OK and closes, so the caller's onActivityResult receives reqCode with
 * success.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.WebPageType;

public class ChangePwdActivity extends H5WebActivity{

    public static void start9(Activity context, WebPageType type, int reqCode) {
        startForResult(context, type, reqCode);
    }

    public static void startForResult(final Activity context, WebPageType type, int reqCode) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        // The page type selects the address that H5WebActivity loads, and its title becomes the
        // bar title.
        intent.putExtra("type", type);
        intent.putExtra("title", type.getTitle());

        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected DYWebViewClient createWebViewClient() {
        return new ChangePwdWebViewClient();
    }

    protected class ChangePwdWebViewClient extends DYWebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only an exact string match with the success URL counts; redirects with extra query
            // text do not trigger it.
            if (APIHelper.getInstance().getChangePwdSuccessUrl().equals(url)){
                UserInfoManger.getInstance().setSessionFlag(true);
                // The 2000 ms delay keeps the success page visible briefly before the result is
                // delivered and the screen closes.
                imageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 2000);
            }
        }
    }
}
