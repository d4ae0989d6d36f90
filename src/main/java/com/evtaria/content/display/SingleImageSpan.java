/*
 * An inline image span for text: each constructor wraps a bitmap, either loaded from a drawable
 * resource or passed in, in a BitmapDrawable whose bounds take its intrinsic size. getSize reports
 * that width and an adjusted line box to the layout, and draw paints the image centred on the
 * text. Both methods read the bounds set at construction. The alignment goes to the superclass,
 * but the overridden draw and getSize place the image by their own arithmetic.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evtaria.content.utils.SystemUtil;

public class SingleImageSpan extends DynamicDrawableSpan {

    /**
     * Built once by a constructor and read through getDrawable by draw and getSize.
     */
    private Drawable drawable;
    private Context context;

    public SingleImageSpan(Context context, int drawableResId) {
        this(context, drawableResId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public SingleImageSpan(Context context, Bitmap bitmap) {
        this(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public SingleImageSpan(Context context, int drawableResId, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;

        BitmapFactory.Options options = new BitmapFactory.Options();
        float density = SystemUtil.getDensity(this.context);
        options.inSampleSize = 1;
        if (density == 2.0) {
            options.inSampleSize = 2;
        }

        Bitmap bitmap = null;
        try {
            // A null context, a missing resource or a drawable that is not a BitmapDrawable prints
            // the exception and leaves bitmap null, so the span is still built around an empty
            // drawable.
            bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(drawableResId)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        int offsetx = drawable.getIntrinsicWidth();
        int offsety = drawable.getIntrinsicHeight();
        // Non-positive intrinsic sizes are clamped to 0, giving empty bounds, and getSize then
        // returns 0.
        drawable.setBounds(0, 0, offsetx <= 0 ? 0 : offsetx, offsety <= 0 ? 0 : offsety);
    }

    public SingleImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;

        BitmapFactory.Options options = new BitmapFactory.Options();
        float density = SystemUtil.getDensity(this.context);
        options.inSampleSize = 1;
        if (density == 2.0) {
            options.inSampleSize = 2;
        }

        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        int offsetx = drawable.getIntrinsicWidth();
        int offsety = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, offsetx <= 0 ? 0 : offsetx, offsety <= 0 ? 0 : offsety);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        android.graphics.Paint.FontMetricsInt fontmericsline = paint.getFontMetricsInt();
        // Together with the next line this is y + (ascent + descent) / 2 - height / 2, which
        // centres the image on the midpoint between ascent and descent around baseline y; y=100,
        // ascent=-40, descent=10 and height 30 give (-40+210)/2 - 15 = 70, so the image spans 70
        // to 100.
        int transy = y + y + fontmericsline.descent;
        int transy1 = (fontmericsline.ascent + transy) / 2 - b.getBounds().bottom / 2;
        // Saving and restoring keeps the translation from shifting whatever the canvas draws after
        // this span.
        canvas.save();
        canvas.translate(x, transy1);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            int drawableHeight = bounds.bottom - bounds.top;
            int centerY = drawableHeight / 2;
            int halfFontHeight = fontHeight / 3;

            int top = centerY - halfFontHeight;
            int bottom = centerY + halfFontHeight;

            // The box is about as tall as the image but sits fontHeight/3 higher; height 30 and
            // fontHeight 60 give centerY 15 and offset 20, so ascent -35 and descent -5.
            fmi.ascent = -bottom;
            fmi.top = -bottom;
            fmi.bottom = top;
            fmi.descent = top;
        }
        // fmi is changed only when the layout passes one; the width is bounds.right, which equals
        // the image width because the bounds start at x=0.
        return bounds.right;
    }
}
