/*
 * Wraps an inflated loading layout in a centered LinearLayout and toggles its visibility together
 * with the image's frame animation. The layout holds text, an animated image and a container. show
 * starts the animation and makes the view visible, but only when it is not already visible and the
 * image has an AnimationDrawable. hide stops a running animation and sets the view GONE.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.message.R;
import com.evmeto.message.theme.ThemeTextView;

public class LoadingCollectView extends LinearLayout
{
    public LinearLayout mLlLoading;

    public ThemeTextView mTvLoading;
    public ImageView mIvLoading;
    public AnimationDrawable mLoadingDrawable;

    public LoadingCollectView(final Context context)
    {
        this(context, null);
    }

    public LoadingCollectView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingCollectView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        requestDisallowInterceptTouchEvent(true);

        initView();
    }

    private void initView()
    {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.im_view_collect_loading, null);

        mTvLoading = (ThemeTextView) view.findViewById(R.id.tv_collect_loading);

        mIvLoading = (ImageView) view.findViewById(R.id.iv_collect_loading);
        // The cast relies on the layout giving this image an AnimationDrawable background. A null
        // background leaves mLoadingDrawable null, and show then does nothing.
        mLoadingDrawable = (AnimationDrawable) mIvLoading.getBackground();
        mLlLoading = (LinearLayout) view.findViewById(R.id.ll_collect_loading);

        setGravity(Gravity.CENTER);
        addView(view);
    }

    public void setTheme(String theme)
    {
        mTvLoading.setTheme(theme);
    }

    public void show()
    {
        if (!isVisiable() && mLoadingDrawable != null)
        {
            mLoadingDrawable.start();
            setVisibility(View.VISIBLE);
        }
    }

    public void hide()
    {
        if (isVisiable())
        {
            if (mLoadingDrawable != null && mLoadingDrawable.isRunning())
            {
                mLoadingDrawable.stop();
            }
            // GONE rather than INVISIBLE, so the view takes no layout space while hidden.
            setVisibility(View.GONE);
        }
    }

    public boolean isVisiable()
    {
        return getVisibility() == View.VISIBLE;
    }
}
