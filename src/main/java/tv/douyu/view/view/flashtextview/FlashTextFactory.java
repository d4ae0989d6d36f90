/*
 * Holds at most one running animator and the view it drives. start first ends any earlier flash,
 * then feeds values from 0 to 1 to setFlashProgress in a loop; stop cancels the animator and turns
 * the view's flash off.
 */
package tv.douyu.view.view.flashtextview;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Sweeps a light band across a FlashTextView again and again, each sweep lasting the duration
 * set, until stop.
 */
public class FlashTextFactory {

    private long duration = 1000;
    private ValueAnimator animator;
    private FlashTextView target;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(final FlashTextView view) {
        // Ending the previous flash first keeps only one animator running and clears the flash on
        // a view that is being replaced.
        stop();
        target = view;
        view.setFlashing(true);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // With infinite repeats each sweep restarts at 0, so the band jumps back to the left after
        // every pass.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setFlashProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            // Turning flashing off clears the text shader, so the text draws in its plain colour
            // again.
            target.setFlashing(false);
            target = null;
        }
    }
}
