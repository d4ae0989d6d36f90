/*
 * Draws a white, anti-aliased, 3-pixel stroked circle outline centred in the view. The radius is
 * not fixed: onMeasure derives it from the height spec on every measure pass, and onDraw reads it,
 * so a draw before any measure uses a radius of 0.
 */
package com.evmeto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    Paint paint;
    private int radius;
    private int strokeWidth;
    private Context context;

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        // Stroke width doubles as the inset that keeps the outline inside the view's top and
        // bottom edges in onMeasure.
        strokeWidth = 3;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Half the measured height less twice the stroke width: a 100 px tall spec gives 50 - 6 =
        // 44.
        radius = heightSpecSize / 2 - strokeWidth * 2;
    }
}
