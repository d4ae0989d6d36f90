/*
 * Factory for TranslateAnimations. Each call returns a new animation and no state is shared. Every
 * animation sets fillAfter, so the view stays at its end position. slideInFromTop moves in
 * absolute pixels, the others in fractions of the parent's size, and the two slide-outs wait out a
 * start offset before moving.
 */
package tv.douyu.view.helper;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class LiveEffectAnimation {


    /**
     * Slide in from top animation.
     *
     * @param height 传入的动画效果的高度
     * @return toptobottom动画效果
     */
    public TranslateAnimation slideInFromTop(int height) {
        // Starts height pixels above the resting position and decelerates down to it over 500 ms;
        // for example, height 120 starts at y = -120.
        TranslateAnimation inFromRight = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -height,
                TranslateAnimation.ABSOLUTE, 0.0f
        );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new DecelerateInterpolator());
        inFromRight.setFillAfter(true);
        return inFromRight;
    }

    public TranslateAnimation slideOutToLeft() {
        TranslateAnimation outRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.2f
        );
        // Waits 2500 ms from its own start, then moves one parent width left and 0.2 of the parent
        // height down over 1000 ms.
        outRight.setStartOffset(2500);
        outRight.setDuration(1000);
        outRight.setInterpolator(new AccelerateInterpolator());
        outRight.setFillAfter(true);
        return outRight;
    }

    public TranslateAnimation slideInFromRight() {
        TranslateAnimation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setDuration(1500);
        inFromRight.setInterpolator(new DecelerateInterpolator());
        inFromRight.setFillAfter(true);
        return inFromRight;
    }

    public TranslateAnimation slideOutToRight() {
        // Ends five parent widths right and one parent height down. For example, with a 720-wide
        // parent x reaches 3600, after a 4500 ms wait and a 1500 ms move.
        TranslateAnimation outRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 5.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f
        );
        outRight.setStartOffset(4500);
        outRight.setDuration(1500);
        outRight.setInterpolator(new AccelerateInterpolator());
        outRight.setFillAfter(true);
        return outRight;
    }


    public TranslateAnimation slideInFromLeft() {
        TranslateAnimation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        // slideInFromRight and slideInFromLeft start the same 0.2 parent height above rest but
        // take 1500 ms and 3500 ms respectively.
        inFromRight.setDuration(3500);
        inFromRight.setInterpolator(new DecelerateInterpolator());
        inFromRight.setFillAfter(true);
        return inFromRight;
    }
}
