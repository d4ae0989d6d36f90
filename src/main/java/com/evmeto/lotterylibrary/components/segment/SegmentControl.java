/*
 * Draws a rounded stroked box split into equal-width segments, one per text, with the selected
 * segment filled and its text white. Texts come from a string resource or a literal android:text,
 * or from setText. onTouchEvent turns each finished tap into onControlClick and, when segments are
 * enabled, into a selection taken from the tap's x position. Width defaults to 80dp per segment
 * and height to 32dp, both subject to the parent's measure spec.
 */
package com.evmeto.lotterylibrary.components.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of segments with one selected, drawn in a stroked box; a tap selects a segment and tells
 * the listener. The segment texts come from the layout's android:text, split at '|' ("A|B").
 * While segments are disabled a tap only reaches onControlClick.
 */
public class SegmentControl extends View {

    /**
     * The lottery pages name the callbacks differently: a tap on a segment reaches onSegmentClick,
     * which passes it on to onSegmentSelected; any tap reaches onControlClick, which passes it on
     * to onSegmentReselected.
     */
    public interface OnSegmentControlClickListener {
        default void onSegmentClick(int index) {
            onSegmentSelected(index);
        }

        default void onSegmentSelected(int index) {
        }

        default void onControlClick() {
            onSegmentReselected();
        }

        default void onSegmentReselected() {
        }
    }

    /**
     * The namespace lets the constructor read the standard android:text attribute from the
     * AttributeSet directly.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private String[] texts = new String[0];
    /**
     * Not range-checked: an index outside 0 to texts.length-1 just leaves no segment filled in
     * onDraw.
     */
    private int selectedIndex;
    private int strokeColor = Color.parseColor("#ff7700");
    private boolean segmentEnabled = true;
    private OnSegmentControlClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            // A resource reference takes precedence over a literal value, so both @string
            // references and plain text work.
            String t = textRes != 0 ? context.getString(textRes) : attrs.getAttributeValue(ANDROID_NS, "text");
            if (t != null && t.length() > 0) {
                texts = t.split("\\|");
            }
        }
        // 14sp converted with scaledDensity, so the text follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String... texts) {
        // null is stored as an empty array so that onMeasure, onDraw and onTouchEvent can read
        // texts.length; requestLayout is needed because the measured width depends on the segment
        // count.
        this.texts = texts == null ? new String[0] : texts;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSegmentEnabled(boolean enabled) {
        segmentEnabled = enabled;
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int h = resolveSize((int) (32 * d), heightMeasureSpec);
        // For example, at density 2 with three texts the width is 80*2*3 = 480 pixels; with no
        // texts, Math.max keeps room for one segment.
        int w = resolveSize((int) (80 * d * Math.max(1, texts.length)), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                // Sent before the enabled check, so it fires on every tap, including a tap on the
                // selected segment.
                listener.onControlClick();
            }
            if (segmentEnabled && texts.length > 0 && getWidth() > 0) {
                // Finds the segment under the tap: with width 300, three texts and x 150, the
                // result is 150/100 = 1; the clamp covers x at or beyond either edge.
                int index = (int) (event.getX() / ((float) getWidth() / texts.length));
                index = Math.max(0, Math.min(texts.length - 1, index));
                // Tapping the segment that is already selected changes nothing and sends no
                // onSegmentClick.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSegmentClick(index);
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight();
        // The stroke is one dp, but never thinner than one pixel.
        float stroke = Math.max(1f, d);
        float r = 4 * d;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // Inset by half the stroke so the centred stroke stays fully inside the view.
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, r, r, paint);
        if (texts.length == 0) {
            return;
        }
        float seg = w / texts.length;
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically around h/2; ascent is negative, so ascent -20, descent 6 and
        // h 64 give a baseline of 32 + 7 = 39.
        float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            boolean selected = i == selectedIndex;
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(strokeColor);
                canvas.drawRect(i * seg, 0, (i + 1) * seg, h, paint);
            } else if (i > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                canvas.drawLine(i * seg, 0, i * seg, h, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selected ? Color.WHITE : strokeColor);
            canvas.drawText(texts[i], i * seg + seg / 2, baseline, paint);
        }
    }
}
