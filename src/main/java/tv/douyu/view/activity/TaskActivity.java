/*
 * Web page for sign-in and tasks, hosted in the H5WebActivity web view, with a two-tab bar that
 * switches between the sign-in URL and the task URL from APIHelper. A looping loading animation is
 * added in onPostCreate. SignInClient shows it and hides the tab bar whenever a page starts, and
 * 300 ms after a page finishes hides it again and either builds the tab bar on first use or shows
 * it. isTaskTab records the selected tab so a click on the active tab does nothing. The page
 * reloads after the verification and sign-in callbacks, and once on resume when the shared
 * isRecordingEnabled flag is set.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dy.live.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * 签到与任务页面
 */
public class TaskActivity extends H5WebActivity implements View.OnClickListener, SignVerificationFragment.SignCallBack, TaskVerificationFragment.TaskCallBack{

    /**
     * False means the sign-in tab is active, matching the selection set in addSignInTab.
     */
    private boolean isTaskTab;
    TextView signInTab;
    TextView taskTab;
    View signInView;
    View loadingView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loading view is added to mainLayout once here and afterwards only shown or hidden by
        // SignInClient.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);

        ImageView mLoading = ImageView.class.cast(ButterKnife.findById(loadingView, R.id.imageViewLoading));
        mLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = AnimationDrawable.class.cast(mLoading.getDrawable());
        animationDrawable.start();
        mainLayout.addView(loadingView);
    }

    /**
     * Called only from onPageFinished while signInView is still null, so the bar is inflated once;
     * the web view is then laid out below the view with id R.id.lin_tab instead of filling
     * mainLayout.
     */
    void addSignInTab() {
        /**添加签到和任务标签栏*/
        signInView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_in_tab, null);
        // The bar is full width and UIUtils.dip2px(50) high.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(MATCH_PARENT, (int) UIUtils.dip2px(getActivity(), 50.0F));
        signInView.setLayoutParams(lParams);

        mainLayout.addView(signInView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW,R.id.lin_tab);
        webView.setLayoutParams(lp);

        signInTab = ButterKnife.findById(signInView,R.id.tv_signin);
        taskTab = ButterKnife.findById(signInView, R.id.tv_task);

        signInTab.setOnClickListener(this);
        taskTab.setOnClickListener(this);
        signInTab.setSelected(true);

    }

    @Override
    protected String getWebViewTag() {
        // Returns the sign-in URL to the base class, the same URL the sign-in tab uses.
        return APIHelper.getInstance().getSignInfoUrl();
    }

    @Override
    protected void reload() {
        // Reloads whatever page is current, so after a tab switch a reload stays on that tab.
        webView.reload();
    }

    @Override
    protected boolean isWebBackEnabled() {
        return super.isWebBackEnabled();
    }

    @Override
    protected boolean isProgressBarEnabled() {
        // The base progress bar is turned off; the loading animation from onPostCreate is used
        // instead.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", EncryptionUtil.buildUserDeviceHeader());
        switch (view.getId()) {
            case R.id.tv_signin:
                // Acts only when leaving the task tab: it passes the sign-in URL to WebUtils.a and
                // switches selection, tab drawables and bar colour back to the sign-in style.
                if (isTaskTab) {
                    isTaskTab = false;
                    WebUtils.a(webView, APIHelper.getInstance().getSignInfoUrl());
                    signInTab.setSelected(true);
                    taskTab.setSelected(false);
                    signInTab.setBackground(getResources().getDrawable(R.drawable.selector_signin_left_bgcolor));
                    taskTab.setBackground(getResources().getDrawable(R.drawable.selector_signin_right_bgcolor));
                    signInView.setBackgroundColor(getResources().getColor(R.color.signin_text_purple));
                }
                break;
            case R.id.tv_task:
                // Mirror of the sign-in case, using the task URL, the second drawable set and a
                // white bar.
                if (!isTaskTab) {
                    isTaskTab = true;
                    WebUtils.a(webView, APIHelper.getInstance().getTaskUrl());
                    signInTab.setSelected(false);
                    taskTab.setSelected(true);
                    signInTab.setBackground(getResources().getDrawable(R.drawable.selector_signin_left_bgcolor2));
                    taskTab.setBackground(getResources().getDrawable(R.drawable.selector_signin_right_bgcolor2));
                    signInView.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**记录APP页面起始*/
        UMengUtils.startPageTracking(this, "任务");
        // The application-wide flag causes one reload and is cleared, so later resumes do not
        // reload again.
        if (SoraApplication.getInstance().isRecordingEnabled){
            reload();
            SoraApplication.getInstance().isRecordingEnabled = false;
        }
    }

    @Override
    public void onVerified() {
        reload();
    }

    @Override
    public void onSignSuccess() {
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**记录APP页面结束*/
        UMengUtils.endPageTracking(this, "任务");
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient createWebViewClient() {
        return new SignInClient();
    }

    private class SignInClient extends AbstractDYWebActivity.DYWebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // signInView stays null until the first page has finished, hence the check.
            if(signInView != null) {
                signInView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(loadingView != null) {
                // The Handler is created on the thread running this callback; after 300 ms the
                // loading view is hidden and the tab bar is built the first time or shown again,
                // so the tabs appear only after the first page load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        if (signInView == null) {
                            addSignInTab();
                        }else {
                            signInView.setVisibility(View.VISIBLE);
                        }
                    }
                },300);
            }
        }
    }
}
