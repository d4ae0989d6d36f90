// Stand-in for SegmentControl (com.sevenheaven.segmentcontrol): a row of segments, one selected, drawn
// in a stroked box; a tap selects the segment and tells the listener. Texts come from the layout's
// app:texts="A|B|C" (res-auto namespace), as in the library. a(int) is the listener's old name for
// onSegmentClick(int).
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        default void onSegmentClick(int index) {
            a(index);
        }

        default void a(int index) {
        }

        default void onControlClick() {
        }
    }

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private String[] texts = new String[0];
    private int selectedIndex;
    private int strokeColor = Color.parseColor("#ff7700");
    private boolean customPage;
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
            String t = attrs.getAttributeValue(RES_AUTO, "texts");
            if (t != null && t.length() > 0) {
                texts = t.split("\\|");
            }
        }
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String... texts) {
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

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    /** Custom pages draw the selected segment filled with the stroke colour's opposite (white text on the box). */
    public void setIsCustomPage(boolean customPage) {
        this.customPage = customPage;
        invalidate();
    }

    /** While disabled, taps still reach onControlClick but do not change the segment. */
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
        int w = resolveSize((int) (80 * d * Math.max(1, texts.length)), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onControlClick();
            }
            if (segmentEnabled && texts.length > 0 && getWidth() > 0) {
                int index = (int) (event.getX() / ((float) getWidth() / texts.length));
                index = Math.max(0, Math.min(texts.length - 1, index));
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
        float stroke = Math.max(1f, d);
        float r = 4 * d;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, r, r, paint);
        if (texts.length == 0) {
            return;
        }
        float seg = w / texts.length;
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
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
            paint.setColor(selected ? (customPage ? Color.parseColor("#ff7700") : Color.WHITE) : strokeColor);
            canvas.drawText(texts[i], i * seg + seg / 2, baseline, paint);
        }
    }
}
