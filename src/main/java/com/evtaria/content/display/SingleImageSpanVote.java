/*
 * An inline image span built the same way as a plain image span: each constructor wraps a resource
 * or a given bitmap in a BitmapDrawable bounded to its intrinsic size. getSize reserves a line box
 * based on a quarter of the font height. draw places the image by the line's top and bottom rather
 * than by its baseline, with a different split on densities above 2.0 and a fixed 5-pixel lift.
 * The context is kept because draw queries the density on every call.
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

public class SingleImageSpanVote extends DynamicDrawableSpan {

    private Drawable drawable;
    /**
     * Kept for the density lookup in draw, so a span built with a null context depends on how
     * SystemUtil handles null.
     */
    private Context context;

    public SingleImageSpanVote(Context context, int drawableResId) {
        this(context, drawableResId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public SingleImageSpanVote(Context context, Bitmap bitmap) {
        this(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public SingleImageSpanVote(Context context, int drawableResId, int verticalAlignment) {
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
            // the exception and leaves bitmap null, so the span wraps an empty drawable.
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
        // Non-positive intrinsic sizes are clamped to 0, so an empty drawable gets 0x0 bounds.
        drawable.setBounds(0, 0, offsetx <= 0 ? 0 : offsetx, offsety <= 0 ? 0 : offsety);

    }

    public SingleImageSpanVote(Context context, Bitmap bitmap, int verticalAlignment) {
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
        canvas.save();
        // The image starts one third of the way down the spare space between the line's top and
        // bottom; top=0, bottom=60 and height 30 give 10.
        int transy = (bottom - top - b.getBounds().bottom) / 3 + top;
        // Above density 2.0 the spare space is halved instead, and bounds.top, which the
        // constructors set to 0, is also subtracted; the same numbers give 15.
        if(SystemUtil.getDensity(context) > 2.0)
            transy = (bottom - top - b.getBounds().bottom -b.getBounds().top) / 2 + top;

        // Both cases are then lifted by a fixed 5 pixels, so the examples end at 5 and 10.
        transy = transy - 5;
        canvas.translate(x, transy);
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
            // With a quarter of the font height, height 30 and fontHeight 60 give centerY 15 and
            // offset 15, so ascent -30 and descent 0: a box resting exactly on the baseline.
            int halfFontHeight = fontHeight / 4;

            int top = centerY - halfFontHeight;
            int buttom = centerY + halfFontHeight;

            fmi.ascent = -buttom;
            fmi.top = -buttom;
            fmi.bottom = top;
            fmi.descent = top;
        }
        // fmi is changed only when given; the width is bounds.right, which is the image width
        // because the bounds start at 0.
        return bounds.right;
    }
}
