/*
 * Switches a screen between three caller-supplied states, loading, message and error, by toggling
 * three RelativeLayouts. Each show method calls hideAll first, so after it only its own layout is
 * visible. Every public method does nothing unless all three layouts are non-null; the inner image
 * and text views are not checked. The show…View and dismissLoadView methods forward to these.
 */
package tv.douyu.view.helper;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

public class LoadViewHelper {

    private Context context;
    RelativeLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;
    RelativeLayout messageLayout;
    ImageView messageImage;
    TextView messageHint;
    RelativeLayout errorLayout;
    TextView retryButton;
    TextView dnsHelpButton;

    /**
     * Read when retry is clicked, not when showError runs, so setOnErrorClick may come before or
     * after showError; while it is null, a retry click does nothing.
     */
    private OnErrorClick errorClickListener;

    public LoadViewHelper(Context context,RelativeLayout loadingLayout,ImageView loadingImage, TextView loadingText, RelativeLayout messageLayout, ImageView messageImage,
                          TextView messageHint, RelativeLayout errorLayout, TextView retryButton, TextView dnsHelpButton) {
        this.context = context;
        this.loadingLayout = loadingLayout;
        this.loadingImage = loadingImage;
        this.loadingText = loadingText;
        this.messageLayout = messageLayout;
        this.messageImage = messageImage;
        this.messageHint = messageHint;
        this.errorLayout = errorLayout;
        this.retryButton = retryButton;
        this.dnsHelpButton = dnsHelpButton;
    }


    /**
     * 展示网络加载中的提示信息
     */
    public void showLoading(String error_hint) {
        if (loadingLayout != null && messageLayout != null && errorLayout != null) {

            hideAll();

            loadingLayout.setVisibility(View.VISIBLE);
            // load_anim must be an animation-list drawable, because getDrawable() is cast to
            // AnimationDrawable; the animation is restarted on each call.
            loadingImage.setImageResource(R.drawable.load_anim);
            AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
            anim.start();
            loadingText.setText(error_hint);
        }
    }

    /**
     * 展示提示信息
     */
    public void showMessage(String error_hint) {
        if (loadingLayout != null && messageLayout != null && errorLayout != null) {
            hideAll();
            // messageImage is left untouched; only the hint is forced visible.
            messageHint.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            // The hint text goes into messageHint inside the visible messageLayout.
            messageHint.setText(error_hint);
        }
    }

    /**
     * 数据错误
     */
    public void showError() {
        if (loadingLayout != null && messageLayout != null && errorLayout != null) {
            hideAll();
            errorLayout.setVisibility(View.VISIBLE);
            // Both listeners are replaced on each showError call, so repeated calls never stack
            // handlers.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(errorClickListener != null){
                        errorClickListener.onRetry();
                    }
                }
            });
            dnsHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the context given to the constructor, which must still be able to start
                    // an activity at click time.
                    H5WebActivity.startWithType(context, WebPageType.DNS_HELPER);
                }
            });
        }
    }

    /**
     * 全都不显示
     */
    public void hideAll() {
        if (loadingLayout != null && messageLayout != null && errorLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadView(String hint) {
        showLoading(hint);
    }

    public void showEmptyView(String hint) {
        showMessage(hint);
    }

    public void showErrorView() {
        showError();
    }

    public void dismissLoadView() {
        hideAll();
    }

    public void setOnErrorClick(OnErrorClick onErrorClick){
        errorClickListener = onErrorClick ;
    }

    public interface OnErrorClick {
        void onRetry();
    }
}
