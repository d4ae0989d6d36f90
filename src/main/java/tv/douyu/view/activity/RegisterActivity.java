package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 注册: the server's registration page, opened from the login screens. The page logs the new
 * account in by itself (auto_login in the url).
 */
public class RegisterActivity extends H5WebActivity {

    @Override
    protected String getWebViewTag() {
        return APIHelper.getInstance().getRegisterUrl();
    }

    @Override
    protected String getIntentTitle() {
        return getString(R.string.yuba_login_register_douyu);
    }

    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }
}
