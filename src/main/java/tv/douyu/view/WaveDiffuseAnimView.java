/*
 * A View that plays a wave animation loaded from resources and tints its background, which must be
 * a GradientDrawable, with colourOn while running and transparent when stopped. The running flag
 * makes repeated start and stop calls harmless, and the animation is loaded once and then reused.
 * When the startOnMeasure attribute is true, the first measure pass starts the animation by
 * itself.
 */
package tv.douyu.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class WaveDiffuseAnimView extends View {

    private int duration = 2000;
    private Animation animation;
    private boolean startOnMeasure = true;
    private boolean running = false;
    /**
     * Zero alpha, so unless the attribute supplies a colour, the background stays invisible even
     * while running.
     */
    private int colourOn = 0x00FFFFFF;
    private int colourOff = Color.TRANSPARENT;

    public WaveDiffuseAnimView(Context context) {
        this(context, null);
    }

    public WaveDiffuseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.waveDiffuseView);
        if (typedArray != null) {
            // attribute indices within R.styleable.waveDiffuseView
            colourOn = typedArray.getColor(0, colourOn);
            // Defaults to false when the attribute is absent, overriding the field's initial true.
            startOnMeasure = typedArray.getBoolean(2, false);
            duration = typedArray.getInt(3, duration);
            typedArray.recycle();
        }
        // Starts in the stopped colour.
        setColour(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (startOnMeasure) {
            // Cleared before starting because measure passes repeat, and later ones must not
            // restart the animation.
            startOnMeasure = false;
            start();
        }
    }

    /** Same as start. */
    public void startWave() {
        start();
    }

    /** Same as stop. */
    public void stopWave() {
        stop();
    }

    /** Same as start. */
    public void startAnim() {
        start();
    }

    /** Same as stop. */
    public void stopAnim() {
        stop();
    }

    public void start() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getContext(),
                                                     R.anim.anim_wave_diffuse);
            // The duration is applied only on first load; changes to the field after that are not
            // seen.
            animation.setDuration(duration);
        }
        Log.e("wave", "isStart = " + running + ", hasStarted = " + animation.hasStarted() + ", hasEnded = " + animation.hasEnded());

        if (!running) {
            // Marked as running before the animation starts, so a second call returns without
            // restarting it.
            running = true;
            setColour(false);
            startAnimation(animation);
        }
    }

    public void stop() {
        if (animation != null && running) {
            running = false;
            animation.cancel();
            // Cancelling and clearing together remove the animation from the view and return it to
            // its unmoved state.
            clearAnimation();
            setColour(true);
        }
    }

    private void setColour(boolean animComplete) {
        // With no background the colour change is skipped; any other drawable type fails this
        // cast.
        GradientDrawable drawable = (GradientDrawable) getBackground();
        if (drawable != null) {
            if (animComplete) {
                drawable.setColor(colourOff);
            } else {
                drawable.setColor(colourOn);
            }
        }
    }
}
