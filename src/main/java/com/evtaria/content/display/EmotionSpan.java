/*
 * Image span that draws a named emoticon bitmap, scaled to 80 percent and centred vertically in
 * its line. The constructor loads and sizes the drawable once. getSize reserves the drawable's
 * width and stretches the line metrics around it, and draw paints it at the matching offset.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;

public class EmotionSpan extends DynamicDrawableSpan {

    private Drawable drawable;
    private Context context;

    public EmotionSpan(Context context, String emotionName) {
        this(context, emotionName, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public EmotionSpan(Context context, String emotionName, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;
        Bitmap bitmap = EmoticonTableHelper.getInstance().getEmoticonBitmap(this.context, emotionName);
        if (context != null) {
            // With resources, the bitmap drawable takes the display density into account; the
            // other branch is used only when the context is null.
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        // Scales the icon to 80 percent, so 60 by 60 becomes 48 by 48; negative sizes are clamped
        // to zero.
        int intrinsicWidth = (int) (drawable.getIntrinsicWidth() * 0.8);
        int intrinsicHeight = (int) (drawable.getIntrinsicHeight() * 0.8);
        drawable.setBounds(0, 0, intrinsicWidth > 0 ? intrinsicWidth : 0, intrinsicHeight > 0 ? intrinsicHeight : 0);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres the icon between top and bottom: a 60 px line starting at top 0 with a 48 px
        // icon gives an offset of 6.
        int transY = (bottom-top-b.getBounds().bottom)/2+top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint pp, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = pp.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Splits the icon height around the text centre; with an icon of 48 and a font height
            // of 20, ascent becomes -34 and descent 14, making a 48 px line.
            fm.ascent = -(drHeight / 2 + fontHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fontHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;
    }
}
