/*
 * Image span that draws a resource scaled to 70% and places it against the text line. Scaling
 * happens once in the constructor, getDrawable returns that scaled drawable, and both draw and
 * getSize read its bounds.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class LianMaiImageSpan extends ImageSpan {

    private Drawable mDrawable;
    private Context mContext;

    public LianMaiImageSpan(Context context, int resourceId) {
        this(context, resourceId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public LianMaiImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        mContext = context;
        mDrawable = mContext.getResources().getDrawable(resourceId);
        // A 40x40 drawable gets 28x28 bounds; the clamps keep the bounds non-negative when the
        // intrinsic size is -1, meaning none.
        int width = (int) (mDrawable.getIntrinsicWidth() * 0.7);
        int height = (int) (mDrawable.getIntrinsicHeight() * 0.7);
        if (width <= 0) {
            width = 0;
        }
        if (height <= 0) {
            height = 0;
        }
        mDrawable.setBounds(0, 0, width, height);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Places the image a third of the leftover line space below top: top 0, bottom 60 and
        // image height 28 give 32 / 3 = 10.
        int transY = ((bottom - top) - b.getBounds().bottom) / 3 + top;
        int canvasheight = canvas.getHeight();
        int bottomAddDis = bottom + (int) Util.dip2px(MessageApplication.context, 12);
        // When the line bottom plus 12 dp equals the canvas height exactly, the image is pushed
        // down a further third of chat_padding_bottom.
        if (bottomAddDis == canvasheight) {
            transY = transY + (int) mContext.getResources().getDimension(R.dimen.chat_padding_bottom) / 3;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Sets the line metrics so the text box is centred on the image: image height 28 and
            // font height 40 give ascent -34 and descent -6.
            int centerY = drHeight / 2 - fontHeight / 2;

            fm.ascent = -drHeight / 2 - fontHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY;
            fm.descent = centerY;
        }

        // The span's width is the scaled drawable's width.
        return rect.right;
    }
}
