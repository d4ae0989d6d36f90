/*
 * Plain Dialog that reports a gift-effect download in a fixed 259 by 152 dp window. It has two
 * states that the caller switches between. showProgressState shows the progress bar, the moving
 * cursor and the percentage text and blocks cancelling. showRetryState hides them and shows the
 * retry text and close button. Retry clicks call retryDownload on the GIftEffectDownloadUtil
 * singleton, and setProgress updates the bar during a download.
 */
package com.dy.live.widgets.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.dy.live.utils.GIftEffectDownloadUtil;

import tv.douyu.misc.util.Util;

public class GiftEffectDownloadDialog extends Dialog implements View.OnClickListener {

    private static final String PERCENT_SUFFIX = "%";

    //关闭按钮
    private ImageView closeButton;
    private TextView titleText;
    private TextView tipText;
    private TextView progressText;
    private TextView retryText;
    private ProgressBar progressBar;
    private ImageView cursorView;
    private RelativeLayout container;
    /**
     * Kept for the dp conversions that set the title's top margin.
     */
    private Context context;

    public GiftEffectDownloadDialog(Context context) {
        super(context, R.style.error_dialog);
        this.context = context;
        initViews();
    }

    public GiftEffectDownloadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_effect_download, null);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        titleText = (TextView) view.findViewById(R.id.gift_effect_download_title);
        tipText = (TextView) view.findViewById(R.id.gift_effect_download_tip);
        progressText = (TextView) view.findViewById(R.id.gift_effect_download_progress);
        retryText = (TextView) view.findViewById(R.id.gift_effect_download_retry);
        progressBar = (ProgressBar) view.findViewById(R.id.gift_effect_download_progressbar);
        cursorView = (ImageView) view.findViewById(R.id.gift_effect_download_cursor);
        container = (RelativeLayout) view.findViewById(R.id.gift_effect_download_container);

        // Both sides are given in dp and converted to pixels for the device.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dpToPx(getContext(), 259.0F),
                (int) Util.dpToPx(getContext(), 152.0F));
        getWindow().setContentView(view, params);
        setCanceledOnTouchOutside(false);
        retryText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the retry text and the close button register this listener.
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.gift_effect_download_retry:
                GIftEffectDownloadUtil.getInstance().retryDownload();
                break;
        }
    }

    public void setProgress(int progress) {
        // The measured width is 0 before the bar has been laid out, which leaves the cursor at x
        // 0.
        int maxWidth = progressBar.getMeasuredWidth();
        progressBar.setProgress(progress);
        // Progress is a 0 to 100 percentage: with a 400 px bar and progress 25, the cursor moves
        // 100 px and the text reads 25%.
        cursorView.setTranslationX(maxWidth * (progress * 1.0f / 100));
        progressText.setText(progress + PERCENT_SUFFIX);
    }

    public void showProgressState() {
        container.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        //关闭按钮
        closeButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        lp.setMargins(lp.leftMargin, ResUtil.dpToPx(context, 16.0F), lp.rightMargin, lp.bottomMargin);
        titleText.setLayoutParams(lp);

        // The back key cannot close the dialog while downloading, and the cursor, text and bar all
        // restart at 0.
        setCancelable(false);
        cursorView.setTranslationX(0);
        progressText.setText("0%");
        progressBar.setProgress(0);
    }

    public void showRetryState() {
        container.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        //关闭按钮
        closeButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // The title moves down from a 16 dp to a 35 dp top margin while the progress block is
        // hidden; progress values are not reset here.
        lp.setMargins(lp.leftMargin, ResUtil.dpToPx(context, 35.0F), lp.rightMargin, lp.bottomMargin);
        titleText.setLayoutParams(lp);
        // Cancelable again, so the back key can close the dialog in this state.
        setCancelable(true);
    }
}
