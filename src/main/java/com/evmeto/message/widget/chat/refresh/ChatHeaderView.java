/*
 * A pull-to-refresh header showing a frame-animated loading image, centered horizontally. The
 * refresh container drives it through the RefreshTrigger callbacks: onStart starts the animation
 * and onComplete stops it, while the move, refresh, release and reset callbacks do nothing.
 */
package com.evmeto.message.widget.chat.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class ChatHeaderView extends RelativeLayout implements RefreshTrigger {

    private ImageView mIvLoading;

    private AnimationDrawable mAnimationDrawable;

    public ChatHeaderView(Context context) {
        this(context, null);
    }

    public ChatHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setGravity(CENTER_HORIZONTAL);
    }

    private void initView() {
        mIvLoading = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.bottomMargin = (int) Util.dip2px(getContext(), 20.0F);
        mIvLoading.setBackgroundResource(R.drawable.im_loading_more);
        // The im_loading_more background must be an animation-list drawable for this cast to
        // succeed.
        mAnimationDrawable = (AnimationDrawable) mIvLoading.getBackground();
        addView(mIvLoading);
    }


    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        // The null and isRunning checks make repeated onStart calls harmless.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Stopped only if running, so onComplete without a prior onStart does nothing.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onReset() {

    }
}
