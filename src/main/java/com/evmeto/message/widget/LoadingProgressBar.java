/*
 * Shows a progress bar with a percentage label, driven by runnables posted on this view every 80
 * ms. start runs a simulated climb in steps of 11 until it reaches maxProgress or finish sets
 * mFinish. finish jumps the display to 100 and hides the view 500 ms later. setProgress instead
 * moves mProgress one step per tick toward a target and hides the view once it reaches
 * maxProgress. Both paths share mProgress, so whichever updated it last decides the displayed
 * value.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;

public class LoadingProgressBar extends RelativeLayout
{
    private ProgressBar pbLoading;

    private TextView tvLoading;

    /**
     * Delay in milliseconds between progress ticks.
     */
    private int time = 80;

    private int mProgress;

    private int maxProgress = 99;

    private boolean mFinish;

    private int mCurrentProgress;

    public LoadingProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        requestDisallowInterceptTouchEvent(true);

        initView();
    }

    public LoadingProgressBar(final Context context)
    {
        this(context, null);
    }

    public LoadingProgressBar(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initView()
    {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.im_view_loading_progressbar, null);

        pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);

        tvLoading = (TextView) view.findViewById(R.id.tv_loading);

        setGravity(Gravity.CENTER);
        addView(view);
    }

    public void start()
    {
        mProgress = 0;
        pbLoading.setProgress(mProgress);
        mFinish = false;
        setVisibility(View.VISIBLE);
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // With the defaults (max 99, step 11) the label reads 11%, 22% ... 99% over nine
                // ticks, about 720 ms, and then stops. finish ends the climb earlier by setting
                // mFinish.
                if (mProgress < maxProgress && !mFinish)
                {
                    mProgress += 11;
                    tvLoading.setText("loading " + mProgress + "%");
                    pbLoading.setProgress(mProgress);
                    postDelayed(this, time);
                }
            }
        }, time);
    }

    public void finish()
    {
        // Acts only while the view is visible; if it is already hidden, the flag, label and bar
        // stay unchanged.
        if (isVisible())
        {
            mFinish = true;
            if (pbLoading != null)
            {
                tvLoading.setText("loading 100%");
                pbLoading.setProgress(100);
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setVisibility(View.GONE);
                        mProgress = 0;
                    }
                }, 500);
            }
        }
    }

    public synchronized void setProgress(int progress)
    {
        setVisibility(View.VISIBLE);
        mCurrentProgress = progress;
        if (pbLoading != null)
        {
            postDelayed(runnableTask, time);
        }
    }

    private Runnable runnableTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (mProgress < mCurrentProgress)
            {
                mProgress++;
                // Scales mProgress against maxProgress: at 33 of 99 the label shows (int)(33 / 99
                // * 100) = 33%, and it reaches 100% exactly when mProgress hits maxProgress.
                tvLoading.setText("loading " + (int) ((mProgress * 1.0f / maxProgress * 1.0f) * 100) + "%");
                pbLoading.setProgress(mProgress);
                if (mProgress == maxProgress)
                {
                    setVisibility(View.GONE);
                } else
                {
                    postDelayed(this, time);
                }

            }
        }
    };

    public void setMaxProgress(int max)
    {
        maxProgress = max;
        pbLoading.setMax(max);
    }

    private boolean isVisible()
    {
        return getVisibility() == View.VISIBLE;
    }
}
