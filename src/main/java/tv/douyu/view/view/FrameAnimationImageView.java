/*
 * Image view that plays frame animations from drawable resources and tracks whether one is
 * running. Both play methods set the resource, start its AnimationDrawable and post a runnable
 * that clears the flag, and in the listener version calls onEnd, after the sum of the frame
 * durations from getAnimateDuration. setImageResource also sets the flag from whether the new
 * drawable is an AnimationDrawable.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 支持帧动画的ImageView
 */
public class FrameAnimationImageView extends AppCompatImageView {

    /**
     * True from a play call until its posted delay runs out; any AnimationDrawable set through
     * setImageResource also sets it, even if never started.
     */
    private boolean animating;

    /**
     * Package-private, so only code in this package can supply a listener.
     */
    interface OnFrameAnimationListener{
        void onStart();
        void onEnd();
    }

    public FrameAnimationImageView(Context context) {
        super(context);
    }

    public FrameAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        animating = getDrawable() instanceof AnimationDrawable;
    }

    /**
     * 播放帧动画
     *
     * @param resId 动画资源ID
     */
    public void playAnimation(int resId) {
        // setImageResource right after this overrides the value from the drawable type; the
        // resource must be an AnimationDrawable or the cast below throws.
        animating = true;
        setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        animationDrawable.start();
        int animDuration = getAnimateDuration();
        // The Handler uses the calling thread's looper, so the reset runs on that thread after one
        // pass of all frames.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }, animDuration);
    }

    /**
     * Sums the frame durations, e.g. 10 frames of 50 ms give 500 ms; a looping drawable still
     * counts only one pass.
     */
    private int getAnimateDuration() {
        AnimationDrawable drawable = (AnimationDrawable) getDrawable();
        int duration = 0;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            duration += drawable.getDuration(i);
        }
        return duration;
    }

    /**
     * 播放帧动画，可获取动画播放的开始和结束的监听
     * @param resId 动画资源ID
     * @param listener 开始和结束的监听，可为null
     */
    public void playAnimationWithListener(int resId, final OnFrameAnimationListener listener) {
        animating = true;
        setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        animationDrawable.start();
        // onStart runs synchronously right after start(), and onEnd runs after the summed
        // duration.
        if (listener != null)
            listener.onStart();
        int animDuration = getAnimateDuration();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if (listener != null)
                    listener.onEnd();
            }
        }, animDuration);
    }

    public boolean isAnimating() {
        return animating;
    }

}
