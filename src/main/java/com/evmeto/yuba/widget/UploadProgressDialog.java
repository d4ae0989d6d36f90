/*
 * Keeps the latest percent and cancel-button visibility in fields so callers may set them before
 * the views exist; onCreate builds the layout and then applies both. showProgress maps the percent
 * onto a bar with 10000 steps and a text label, and does nothing until the views are built.
 */
package com.evmeto.yuba.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Modal progress of a post or comment upload (0 to 100 percent, two decimals). The optional
 * cancel button dismisses the dialog; callers stop the upload in their dismiss listener.
 */
public class UploadProgressDialog extends Dialog {

    private final Context mContext;
    private ProgressBar mProgressBar;
    private TextView mTvPercent;
    private TextView mBtnCancel;
    private double mProgress;
    /**
     * Stored so isShowCancelButton works before onCreate; the button starts hidden by default.
     */
    private int mCancelVisibility = View.GONE;

    public UploadProgressDialog(Context context) {
        super(context);
        this.mContext = context;
        // Neither the back key nor a tap outside closes the dialog, leaving the cancel button or
        // the caller's own dismiss as the ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(mContext);
        title.setText("正在上传...");
        title.setTextColor(0xff333333);
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // 10000 steps give the bar 0.01 percent resolution, matching the two decimals of the
        // label.
        mProgressBar.setMax(10000);
        mTvPercent = new TextView(mContext);
        mTvPercent.setTextColor(0xff999999);
        mBtnCancel = new TextView(mContext);
        mBtnCancel.setText("取消");
        mBtnCancel.setTextColor(0xffff7700);
        mBtnCancel.setPadding(padding, padding / 2, padding, 0);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        root.addView(title);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mTvPercent);
        root.addView(mBtnCancel);
        setContentView(root);
        showProgress();
        mBtnCancel.setVisibility(mCancelVisibility);
    }

    /**
     * @param progress percent, 0 to 100
     */
    public void setProgress(double progress) {
        // Clamps out-of-range input, e.g. -5 shows as 0 and 120 as 100.
        mProgress = Math.max(0, Math.min(100, progress));
        showProgress();
    }

    /**
     * @param visibility View.VISIBLE shows the cancel button; 0 is View.VISIBLE as well
     */
    public void isShowCancelButton(int visibility) {
        mCancelVisibility = visibility;
        if (mBtnCancel != null) {
            mBtnCancel.setVisibility(visibility);
        }
    }

    private void showProgress() {
        // Views are null before onCreate; the stored value is drawn later when onCreate calls this
        // method.
        if (mProgressBar == null) {
            return;
        }
        // Percent times 100, rounded to a step, e.g. 37.456 gives 3746 of 10000.
        mProgressBar.setProgress((int) Math.round(mProgress * 100));
        // Locale.US keeps a dot as the decimal mark and %% prints a literal percent sign, so
        // 37.456 shows as "37.46%".
        mTvPercent.setText(String.format(Locale.US, "%.2f%%", mProgress));
    }
}
