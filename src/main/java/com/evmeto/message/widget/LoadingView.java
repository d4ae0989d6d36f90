/*
 * Builds a full-screen FrameLayout overlay and attaches it to the given activity's window decor
 * view at construction. It holds two hidden layers: a general loading view with a frame animation,
 * and a request loading view with a text line and two alternate content groups. The show and hide
 * methods flip layer visibility, and the flags isShowing and isRequestShowing turn repeated calls
 * into no-ops. Both request variants share one layer and one flag, so only one can show at a time,
 * and either hide method closes it.
 */
package com.evmeto.message.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.message.R;

public class LoadingView extends FrameLayout
{
    private View mView;

    private AnimationDrawable animationDrawable;

    /**
     * Tracks whether the animated layer is shown, so each start of the animation is paired with
     * one stop.
     */
    private boolean isShowing;

    /**
     * Shared by showReQuestLoading and showOtherLoading; while it is true, neither show call
     * changes anything.
     */
    private boolean isRequestShowing;

    private View mRequestView;

    private TextView mTvRequest;

    private LinearLayout mReuestLoading1;

    private LinearLayout mReuestLoading2;

    public LoadingView(Activity activity)
    {
        super(activity);
        initLoading(activity);
    }

    public void initLoading(Activity activity)
    {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mView = LayoutInflater.from(activity).inflate(R.layout.im_view_loading, decorView, false);
        ImageView mIvLoading = (ImageView) mView.findViewById(R.id.loading_progress);
        animationDrawable = (AnimationDrawable) mIvLoading.getBackground();
        mView.setVisibility(View.GONE);
        // Each layer fills the overlay. mRequestView is added later, so it is drawn above mView.
        addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRequestView = LayoutInflater.from(activity).inflate(R.layout.im_view_request_loading, decorView, false);
        mReuestLoading1 = (LinearLayout) mRequestView.findViewById(R.id.ll_request_loading1);
        mReuestLoading2 = (LinearLayout) mRequestView.findViewById(R.id.ll_request_loading2);
        mTvRequest = (TextView) mRequestView.findViewById(R.id.tv_request_loading);
        mRequestView.setVisibility(View.GONE);
        addView(mRequestView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // Attaching to the decor view places the overlay over the whole window, including the
        // activity's content.
        viewGroup.addView(this);
    }

    public void showReQuestLoading(Activity activity, String message)
    {
        if (!isRequestShowing)
        {
            checkLoadingView(activity);

            mReuestLoading1.setVisibility(View.VISIBLE);
            mReuestLoading2.setVisibility(View.GONE);
            mRequestView.setVisibility(View.VISIBLE);
            // A null or empty message falls back to a fixed default text.
            mTvRequest.setText(TextUtils.isEmpty(message) ? "请稍候..." : message);
            isRequestShowing = true;
        }
    }

    public void showOtherLoading(Activity activity)
    {
        if (!isRequestShowing)
        {
            // This variant shows the second content group and leaves the text line unchanged.
            mReuestLoading1.setVisibility(View.GONE);
            mReuestLoading2.setVisibility(View.VISIBLE);

            checkLoadingView(activity);
            mRequestView.setVisibility(View.VISIBLE);
            isRequestShowing = true;
        }
    }

    public void hideOtherLoading(Activity activity)
    {
        if (isRequestShowing)
        {
            checkLoadingView(activity);
            mRequestView.setVisibility(View.GONE);
            isRequestShowing = false;
        }
    }

    /**
     * Same steps as hideOtherLoading; either method closes whichever request variant is showing.
     */
    public void hideRequestLoading(Activity activity)
    {
        if (isRequestShowing)
        {
            checkLoadingView(activity);
            mRequestView.setVisibility(View.GONE);
            isRequestShowing = false;
        }
    }

    public void showLoading(Activity activity)
    {
        if (!isShowing)
        {
            checkLoadingView(activity);
            animationDrawable.start();
            mView.setVisibility(View.VISIBLE);
            isShowing = true;
        }
    }

    public void hideLoading(Activity activity)
    {
        if (isShowing)
        {
            checkLoadingView(activity);
            animationDrawable.stop();
            mView.setVisibility(View.GONE);
            isShowing = false;
        }
    }

    private void checkLoadingView(Activity activity)
    {
        if (mView == null)
        {
            initLoading(activity);
        }
    }

}
