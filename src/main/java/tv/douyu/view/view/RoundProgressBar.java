/*
 * Draws a circular progress indicator: a ring arc in stroke style or a pie slice in fill style,
 * sweeping progress/max of a full turn and painted with a three-stop sweep gradient, plus an
 * optional centred percentage label. Progress arrives either through setProgress, which clamps to
 * max and posts a redraw, or through animateProgress, whose ValueAnimator hands each frame's 0–1
 * fraction to onAnimationUpdate. Colours, widths, max, label visibility and style are read from
 * layout attributes once in the constructor. onDraw reuses a single Paint, so it resets shader,
 * style and stroke width before drawing each part.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RoundProgressBar extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * One animator is reused by every animateProgress call; the constructor registers this view as
     * its update listener, so each frame arrives in onAnimationUpdate.
     */
    private ValueAnimator animator = new ValueAnimator();

    private Paint paint;
    //最小前景色
    private int circleColor;
    //渐变色
    private int progressColorStart;
    private int progressColorMiddle;
    private int progressColorEnd;


    private int textColor;
    private float textSize;
    private float roundWidth;
    //进度条宽度
    private float progressWidth;
    //总程度
    private int max;
    //当前进度
    private int progress;
    private boolean textVisible;
    //风格
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;
    /**
     * Compared against STYLE_STROKE and STYLE_FILL in onDraw; any other value draws no arc at all.
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // Attributes are read by position within R.styleable.RoundProgressBar, and each default
        // applies when the layout omits it, e.g. max 100, label shown, stroke style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = typedArray.getColor(0, Color.RED);
        progressColorStart = typedArray.getColor(1, Color.GREEN);
        progressColorMiddle = typedArray.getColor(2, Color.GREEN);
        progressColorEnd = typedArray.getColor(3, Color.GREEN);
        textColor = typedArray.getColor(6, Color.GREEN);
        textSize = typedArray.getDimension(7, 15);
        roundWidth = typedArray.getDimension(4, 5);
        progressWidth = typedArray.getDimension(5, 3);
        max = typedArray.getInteger(8, 100);
        textVisible = typedArray.getBoolean(9, true);
        style = typedArray.getInt(10, 0);
        typedArray.recycle();
        animator.addUpdateListener(this);
    }

    /**
     * 将进度从 from 动画到 to，取值范围 0~1
     *
     * @param time 动画时长（毫秒）
     */
    public void animateProgress(float from, float to, long time) {
        // A request made while an animation is still running is dropped, not queued.
        if (!animator.isRunning()) {
            if (from < 0) {
                from = 0;
            }
            if (from > 1.0f) {
                from = 1.0f;
            }

            if (to < 0) {
                to = 0;
            }
            if (to > 1.0f) {
                to = 1.0f;
            }
            // Both ends are first clamped to 0..1, and only increasing ranges animate; from 0.8 to
            // 0.3 returns with nothing changed.
            if (from >= to) {
                return;
            }
            animator.cancel();
            animator.setFloatValues(from, to);
            animator.setDuration(time);
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the drawing assumes a square view; the radius is inset by
        // half the ring width so the stroke stays inside the bounds.
        int centre = getWidth() / 2;
        //半径
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(circleColor);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        //画文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Truncating integer percentage: progress 33 with max 200 gives 16.5, shown as 16.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + "%");
        // The label appears only in stroke style, only when enabled, and never at 0%; x centres
        // the measured text and the baseline is pushed down by half the text size to sit near the
        // centre.
        if (textVisible && percent != 0 && style == 0) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
        }
        //设置进度的宽度
        paint.setStrokeWidth(progressWidth);
        //设置渐变色
        Shader mShader = new SweepGradient(centre, centre, new int[]{progressColorStart, progressColorMiddle, progressColorEnd}, new float[]{0f,0.5f ,1f});
        Matrix matrix = new Matrix();
        matrix.setRotate(-45f);
        mShader.setLocalMatrix(matrix);
        paint.setShader(mShader);
        int r = (int) (centre - roundWidth / 2);
        RectF oval = new RectF(centre - r, centre - r, centre + r, centre + r);
        //画出弧形
        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep angle: progress 25 of max 100 gives 25*360/100 = 90 degrees.
                canvas.drawArc(oval, -45, progress * 360 / max, false, paint);
                break;
            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Fill style skips drawing at zero progress; useCenter true closes the arc into a
                // pie slice.
                if (progress != 0)
                    canvas.drawArc(oval, -45, progress * 360 / max, true, paint);
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values are rejected; the current progress is neither re-clamped nor redrawn.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Values above max are clamped to max; postInvalidate lets this be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Arrays with fewer than three colours are ignored and extra entries are unused; the new
     * gradient shows on the next redraw.
     */
    public void setProgressColor(int[] mColors) {
        if (mColors.length >= 3) {
            this.progressColorStart = mColors[0];
            this.progressColorMiddle = mColors[1];
            this.progressColorEnd = mColors[2];
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onAnimationUpdate(ValueAnimator animation) {
        // The 0–1 fraction is scaled by 100 into progress, e.g. 0.42 becomes 42, and the view is
        // invalidated only when that value differs from the current progress.
        float value = (Float) animation.getAnimatedValue();
        if (value * 100 != getProgress()) {
            this.progress = (int) (value * 100);
            invalidate();
        }

    }
}
