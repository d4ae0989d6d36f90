/*
 * Draws a two-state switch as a filled rounded track with a white round thumb, and flips it on
 * each click. The view registers itself as its own click listener, so a tap runs onClick, which
 * flips mIsOn through setOn and then reports the new state; setOn on its own only redraws.
 * onMeasure asks for 50 by 30 dp unless the parent's spec fixes the size, and onDraw reads mIsOn
 * for both the track colour and the side the thumb sits on.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: a rounded track with a round thumb; a tap toggles it. A tap is reported to the
 * OnSwitchStateChangeListener; a state its code sets (setOn) is not.
 */
public class SwitchButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#ff7700");
    private static final int COLOR_OFF = Color.parseColor("#dddddd");
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Current state; it starts false, so a new switch draws as off.
     */
    private boolean mIsOn;
    private OnSwitchStateChangeListener mListener;

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(View view, boolean isOn);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps toggle only through this registration; a later setOnClickListener call on this view
        // would replace it.
        setOnClickListener(this);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    public boolean isOn() {
        return mIsOn;
    }

    public void setOn(boolean on) {
        setOn(on, false);
    }

    /**
     * animated is accepted for the callers; the thumb moves at once.
     */
    public void setOn(boolean on, boolean animated) {
        // Setting the state it already has skips the redraw.
        if (mIsOn == on) {
            return;
        }
        mIsOn = on;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // setOn changes mIsOn before the listener reads it, so the listener receives the new
        // state.
        setOn(!mIsOn);
        if (mListener != null) {
            mListener.onSwitchStateChange(this, mIsOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default under WRAP_CONTENT, caps it by an AT_MOST size, and
        // takes an EXACTLY size as given; at density 2 the default is 100 by 60 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes the track ends full semicircles and is also the thumb's
        // outer radius; a 60 px tall view without padding gives a radius of 30.
        float radius = height / 2f;
        mRect.set(left, top, left + width, top + height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mIsOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb is smaller than the track end by 8% of the height, which leaves a coloured
        // ring; at 60 px the inset is 4.8 and the thumb radius is 25.2.
        float inset = height * 0.08f;
        // The thumb centre sits one radius in from the right edge when on, and from the left edge
        // when off.
        float cx = mIsOn ? left + width - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
