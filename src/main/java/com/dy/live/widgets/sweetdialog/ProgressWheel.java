package com.dy.live.widgets.sweetdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endlessly spinning arc, the loading indicator of the live and ranking panels.
 */
public class ProgressWheel extends View {

    private static final float DEGREES_PER_SECOND = 230f;
    private static final float ARC_SWEEP = 270f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int barWidth;
    private int rimWidth;
    private float angle;
    private long lastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = (int) (4 * density);
        rimWidth = (int) (4 * density);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.parseColor("#ff7700"));
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.TRANSPARENT);
        rimPaint.setStrokeWidth(rimWidth);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public int getBarColor() {
        return barPaint.getColor();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        barPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        rimPaint.setStrokeWidth(rimWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(barWidth, rimWidth) / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        long now = SystemClock.uptimeMillis();
        if (lastTime != 0) {
            angle = (angle + (now - lastTime) * DEGREES_PER_SECOND / 1000f) % 360;
        }
        lastTime = now;
        canvas.drawArc(bounds, angle - 90, ARC_SWEEP, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
