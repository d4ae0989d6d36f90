/*
 * Sizes and draws an image span so that the image's middle lines up with the middle of the text
 * line, not with the baseline. getSize and draw both read the drawable's bounds, which the
 * constructor fills in when they are empty.
 */
package com.evtaria.content.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan centred on the text line instead of sitting on the baseline. A drawable without
 * bounds gets its intrinsic size.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
        // Bounds the caller already set are kept; only empty bounds become the intrinsic size.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        // fm is null when only the width is asked for, and the line metrics are then left alone.
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = bounds.height();
            // Example: ascent -20 and descent 5 give fontHeight 25 and centerY -8, so a 30-high
            // image sets ascent -23 and descent 7.
            int centerY = fontMetrics.ascent + fontHeight / 2;
            fm.ascent = centerY - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.descent = centerY + drawableHeight / 2;
            fm.bottom = fm.descent;
        }
        // With bounds starting at 0, as the constructor sets them, right is the image width.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Example: baseline 100, ascent -20 and descent 5 give 100 + (-15 / 2) = 93, and a 30-high
        // image is drawn from 78.
        int centerY = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        int transY = centerY - drawable.getBounds().height() / 2;
        // save and restore keep the translation from moving the text drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
