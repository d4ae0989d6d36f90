/*
 * An ImageSpan that reserves an uneven line box and draws the image a third of the way down the
 * line's spare space. The caller must set the drawable's bounds before layout, because both
 * methods size and place the image from them.
 */
package com.evtaria.content.display;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            int drawableHeight = bounds.bottom - bounds.top;
            // The centre is taken at a third of the image height, extending fontHeight/2 below it
            // and fontHeight/4 above it; height 30 and fontHeight 60 give ascent -25 and descent
            // -20.
            int centerY = drawableHeight / 3;
            int halfFontHeight = fontHeight/2;
            int top = centerY - halfFontHeight;
            int bottom = centerY +fontHeight/4;

            fmi.ascent = -bottom;
            fmi.top = -bottom;
            fmi.bottom = top;
            fmi.descent = top;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // With top=0, bottom=60 and height 30, the image starts at 10.
        int transY = (bottom - top - b.getBounds().bottom) / 3 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
