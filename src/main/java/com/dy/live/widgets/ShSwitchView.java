/*
 * A custom View whose whole state is one boolean, drawn in onDraw. A click flips it and notifies
 * the listener, while setOn sets it silently; both invalidate, so the next draw repaints. It
 * measures to 50 by 30 dp unless the parent forces a size.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * listener; setOn changes the state without telling anyone.
 */
public class ShSwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#ff7700");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    /**
     * One Paint is reused for both the track and the thumb, so its colour is set before each draw
     * call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled switch ignores taps and keeps its state.
                if (!isEnabled()) {
                    return;
                }
                on = !on;
                invalidate();
                // The listener runs after the flip, so isOn() called inside it already returns the
                // new value.
                if (listener != null) {
                    listener.onSwitchStateChange(on);
                }
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        if (this.on != on) {
            this.on = on;
            invalidate();
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the default size is 100 by 60 pixels.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track width is capped at 5/3 of its height. With a 60 px height the cap is 100, so a
        // wider view leaves empty space on the left, since the track is right-aligned.
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 5 / 3);
        float left = getWidth() - getPaddingRight() - w;
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The thumb radius is 2 px less than half the height, leaving a ring of track around it.
        // Its centre sits h/2 in from the right end when on and from the left end when off.
        float radius = h / 2 - 2;
        float cx = on ? rect.right - h / 2 : rect.left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
