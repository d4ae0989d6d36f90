/*
 * Draws the wheel's top layer: a plate that alternates between two drawables on a timer, an
 * overlay button, and a needle rotated about the center. A Handler-posted runnable flips the plate
 * every glowInterval milliseconds; it is started on attach and stopped on detach. A decelerating
 * ValueAnimator moves needleDegree to a target, redrawing on each frame and reporting start and
 * end to the TableListener. Touches count as an overlay click only while clicking is enabled, a
 * listener and an overlay are set, and no spin runs.
 */
package com.evmeto.turntable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class TableCover extends View
{

    TableCover(Context context)
    {
        super(context);
        handler = new Handler();
        spinAnimator = new ValueAnimator();
        clickEnabled = true;
        spinning = false;
        flipped = false;
        glowInterval = 500L;
        glowing = false;
        // Each run toggles the plate and reposts itself while glowing; stopGlow removes the
        // pending post, which ends the chain.
        glowRunnable = new Runnable()
        {

            public void run()
            {
                flipped = !flipped;
                if (TableCover.this.glowing)
                    handler.postDelayed(this, glowInterval);
                invalidate();
            }

        };
        listener = null;
        downPoint = new PointF();
        setClickable(true);
        // 8 dp in pixels, which is 16 px at density 2; moving farther than this on either axis
        // cancels a press.
        touchSlop = 8F * context.getResources().getDisplayMetrics().density;
        spinAnimator.setInterpolator(new DecelerateInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The animated value is the needle angle in degrees, which canvas.rotate turns
                // clockwise.
                needleDegree = ((Float) animation.getAnimatedValue()).floatValue();
                invalidate();
            }
        });
        spinAnimator.addListener(new Animator.AnimatorListener()
        {

            // ValueAnimator.cancel also calls onAnimationEnd after this, so onSpinEnd is reported
            // for cancelled spins too.
            public void onAnimationCancel(Animator animator)
            {
                spinning = false;
            }

            public void onAnimationEnd(Animator animator)
            {
                if (listener != null)
                    listener.onSpinEnd();
                spinning = false;
                // Angles above 360 are folded into one turn so the next spin starts from a small
                // value; a 1530 degree finish leaves 90.
                if (needleDegree > 360F)
                    needleDegree = needleDegree % 360F;
            }

            public void onAnimationRepeat(Animator animator)
            {
            }

            public void onAnimationStart(Animator animator)
            {
                if (listener != null)
                    listener.onSpinStart();
            }
        });
    }

    float getNeedleDegree()
    {
        return needleDegree;
    }

    boolean isSpinning()
    {
        return spinning;
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        startGlow();
    }

    protected void onDetachedFromWindow()
    {
        stopGlow();
        stopSpin();
        super.onDetachedFromWindow();
    }

    /**
     * Layers are drawn as plate, then overlay, then needle. The needle's rotation about the center
     * is undone by restoreToCount, so it applies only to the needle.
     */
    protected void onDraw(Canvas canvas)
    {
        if (flipped)
        {
            if (plateAlter != null)
                plateAlter.draw(canvas);
        } else
        if (plate != null)
            plate.draw(canvas);
        if (overlay != null)
            overlay.draw(canvas);
        if (needle != null)
        {
            int nLayer = canvas.save();
            canvas.rotate(needleDegree, (float)centerX, (float)centerY);
            needle.draw(canvas);
            canvas.restoreToCount(nLayer);
        }
    }

    /**
     * Drawable bounds are set here, so drawables set later get their size only on the next
     * measure. Everything is laid out in a square of the measured width, centered at half that
     * width. Overlay and needle each get a half side of radius times their fraction, so width 600
     * and fraction 0.4 give a square from 180 to 420.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取宽度和高度
        int measuredWidth = getMeasuredWidth();
        int radius = measuredWidth / 2;
        centerY = centerX = radius;

        if (plate != null)
            plate.setBounds(0, 0, measuredWidth, measuredWidth);
        if (plateAlter != null)
            plateAlter.setBounds(0, 0, measuredWidth, measuredWidth);

        if (overlay != null)
        {
            int i = (int)((float)radius * overlayFraction);
            overlay.setBounds(centerX - i, centerY - i, centerX + i, centerY + i);
        }
        if (needle != null)
        {
            int i = (int)((float)radius * needleFraction);
            needle.setBounds(centerX - i, centerY - i, centerX + i, centerY + i);
        }
    }

    /**
     * A press starts on ACTION_DOWN and ends if the finger moves beyond touchSlop. On ACTION_UP it
     * becomes a click if the down point lies within the overlay's bounds; that up event is
     * consumed, while other events also go through View's own handling.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!clickEnabled || listener == null || overlay == null || spinning)
            return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();

        //判断点击动作
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downPoint.set(x, y);
            pressed = true;
        } else
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if (Math.abs(x - downPoint.x) > touchSlop || Math.abs(y - downPoint.y) > touchSlop)
                pressed = false;
        } else
        if (event.getAction() == MotionEvent.ACTION_UP && pressed)
        {
            if (overlay.getBounds().contains((int)downPoint.x, (int)downPoint.y))
                listener.onOverlayClick();
            pressed = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    void setPlate(Drawable plate)
    {
        this.plate = plate;
    }

    void setPlateAlter(Drawable plateAlter)
    {
        this.plateAlter = plateAlter;
    }

    void setOverlay(Drawable overlay)
    {
        this.overlay = overlay;
    }

    void setClickEnabled(boolean clickEnabled)
    {
        this.clickEnabled = clickEnabled;
    }

    void setOverlayFraction(float overlayFraction)
    {
        this.overlayFraction = overlayFraction;
    }

    /**
     * Intervals under 100 ms are ignored. Restarting applies the new interval at once rather than
     * after the pending post, and it also starts the glow if it was stopped.
     */
    void setGlowInterval(long glowInterval)
    {
        if (glowInterval < 100L)
            return;
        stopGlow();
        this.glowInterval = glowInterval;
        startGlow();
    }

    void setNeedle(Drawable needle)
    {
        this.needle = needle;
    }

    void setNeedleFraction(float needleFraction)
    {
        this.needleFraction = needleFraction;
    }

    /**
     * A running spin is cancelled first so its next frame cannot overwrite the new angle.
     */
    void setNeedleDegree(float needleDegree)
    {
        stopSpin();
        this.needleDegree = needleDegree;
        invalidate();
    }

    void setListener(TableListener listener)
    {
        this.listener = listener;
    }

    void startGlow()
    {
        if (!glowing)
        {
            glowing = true;
            handler.removeCallbacks(glowRunnable);
            handler.post(glowRunnable);
        }
    }

    /**
     * Ignored while a spin runs; otherwise it animates from the current angle to degree over
     * duration ms. spinning is set before start, so a listener's onSpinStart already sees it.
     */
    void spinTo(float degree, long duration)
    {
        if (spinning)
        {
            return;
        } else
        {
            spinAnimator.cancel();
            spinning = true;
            spinAnimator.setFloatValues(new float[] {
                    needleDegree, degree
            });
            spinAnimator.setDuration(duration);
            spinAnimator.start();
            return;
        }
    }

    void stopGlow()
    {
        if (glowing)
        {
            handler.removeCallbacks(glowRunnable);
            glowing = false;
        }
    }

    void stopSpin()
    {
        if (spinning)
        {
            spinAnimator.cancel();
            spinning = false;
        }
    }

    private final Handler handler;
    private final ValueAnimator spinAnimator;
    private boolean clickEnabled;
    private int centerX;
    private int centerY;
    private boolean pressed;
    private boolean flipped;
    private Drawable plate;
    private Drawable plateAlter;
    /**
     * Needle angle in degrees; it can exceed 360 while spinning.
     */
    private float needleDegree;
    private float needleFraction;
    private Drawable needle;
    private float overlayFraction;
    private Drawable overlay;
    private long glowInterval;
    private final Runnable glowRunnable;
    private boolean glowing;
    private boolean spinning;
    private TableListener listener;
    private PointF downPoint;
    private final float touchSlop;
}
