/*
 * Custom layout that shows a blinking frame animation and a countdown text, forwards taps on its
 * lot button or its lot frame to one listener, and hides itself when the countdown ends. initViews
 * inflates the layout, starts the blink and sets the font. startCountdown then restarts the blink
 * if needed and runs a ValueAnimator whose values are the remaining seconds. release stops both
 * and drops them; it runs on detach and when the count reaches zero, so a later startCountdown
 * rebuilds the animator and restarts the blink from the background drawable.
 */
package com.evmeto.lotterylibrary.components.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lotterylibrary.R;
import com.evmeto.lotterylibrary.util.CommonUtils;

public class UserLotView extends RelativeLayout {

    private ImageView blinkImage;
    private GradientTextView timeText;
    private Button lotButton;
    private FrameLayout lotLayout;

    /**
     * Held so the blink can be stopped. It is null after stopBlink, which is what startCountdown
     * checks before restarting it.
     */
    private AnimationDrawable blinkDrawable;
    private UserlotClickListener clickListener = null;
    /**
     * Null until the first countdown and again after cancelCountdown; prepareCountdown builds a
     * new one whenever it is null.
     */
    private ValueAnimator countdownAnimator = null;

    public UserLotView(Context context) {
        super(context);
        initViews(context);
    }

    public UserLotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.rl_userview, this);
        blinkImage = (ImageView) findViewById(R.id.iv_blink);
        timeText = (GradientTextView) findViewById(R.id.tv_time);
        lotButton = (Button) findViewById(R.id.btn_lot);
        lotLayout = (FrameLayout) findViewById(R.id.fl_lot);

        startBlinkAndSetFont();
        bindClickListeners();
    }

    /**
     * The background is cast to AnimationDrawable so it can be started here and stopped later by
     * stopBlink.
     */
    private void startBlinkAndSetFont() {
        blinkImage.setBackgroundResource(R.drawable.countdownblink_transition);
        blinkDrawable = (AnimationDrawable) blinkImage.getBackground();
        blinkDrawable.start();

        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/bebas.ttf");
        timeText.setTypeface(typeFace);
    }

    /**
     * The button and the surrounding frame both report the same onLotClick. Taps are ignored while
     * no listener is set.
     */
    private void bindClickListeners() {
        lotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLotClick();
                }
            }
        });
        lotLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLotClick();
                }
            }
        });
    }

    /**
     * duration is in seconds: the animator runs from duration down to 0 over duration * 1000 ms.
     * With 60 it shows 60 at the start, 30 after 30 s and 0 at the end.
     */
    private void prepareCountdown(int duration) {
        //调整倒计时动画
        if (countdownAnimator == null) {
            // The animator is built only once; a later call reuses it and applies the new
            // duration to its values and length.
            countdownAnimator = ValueAnimator.ofInt(duration, 0);
            countdownAnimator.setDuration(duration * 1000);
            // Linear interpolation keeps the shown count in step with real time instead of the
            // default ease-in/ease-out curve.
            countdownAnimator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return input;
                }
            });

            countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer count = (Integer) animation.getAnimatedValue();
                    timeText.setText(CommonUtils.formatDuration(count));
                    // At zero the view releases its blink and animator and turns invisible, so it
                    // keeps its space in the layout.
                    if (count <= 0) {
                        release();
                        setVisibility(INVISIBLE);
                    }
                }
            });
        } else {
            // Cancelling before changing the values means the next start runs the countdown from
            // the new duration.
            if (countdownAnimator.isRunning()) {
                countdownAnimator.cancel();
            }
            countdownAnimator.setIntValues(duration, 0);
            countdownAnimator.setDuration(duration * 1000);
        }
    }

    private void cancelCountdown() {
        if (countdownAnimator != null) {
            if (countdownAnimator.isRunning()) {
                countdownAnimator.cancel();
            }
            // Dropping the reference makes the next prepareCountdown build a fresh animator with
            // its update listener.
            countdownAnimator = null;
        }
    }

    private void stopBlink() {
        if (blinkDrawable != null) {
            blinkDrawable.stop();
            blinkDrawable = null;
        }
    }

    public void release() {
        stopBlink();
        cancelCountdown();
    }

    /** Same as startCountdown. */
    public void startDisableCountDown(int duration) {
        startCountdown(duration);
    }

    /** Same as release. */
    public void reset() {
        release();
    }

    public void startCountdown(int duration) {
        // After release the blink reference is null, so it is taken again from the background set
        // in startBlinkAndSetFont and restarted.
        if (blinkDrawable == null) {
            blinkDrawable = (AnimationDrawable) blinkImage.getBackground();
            blinkDrawable.start();
        }
        prepareCountdown(duration);
        // prepareCountdown always leaves countdownAnimator non-null, so start runs on a built
        // animator.
        countdownAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink and the countdown when the view leaves the window, so the animator no
        // longer updates it.
        release();
    }

    public interface UserlotClickListener {
        void onLotClick();
    }

    public void setOnLotClickListener(UserlotClickListener listener) {
        this.clickListener = listener;
    }

    public UserlotClickListener getOnLotClickListener() {
        return this.clickListener;
    }
}
