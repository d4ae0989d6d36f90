/*
 * Draws a SeekBar turned on its side. Measuring and size changes swap width and height, and onDraw
 * rotates the canvas a quarter turn counter-clockwise so the bar runs vertically. Touches are
 * consumed but never change the progress, so the value can only be set from code.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class horizontalSeekbar extends SeekBar {

    public horizontalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public horizontalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public horizontalSeekbar(Context context) {
        super(context);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measures with the specs swapped, and the result is then swapped back so the
        // view takes the tall shape.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the rotation the drawing would fall outside the view; shifting it by the height
        // brings it back inside.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        // touches are consumed without changing the progress
        return true;
    }
}
